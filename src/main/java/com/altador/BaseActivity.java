/*
 * Base for the app's screens. It keeps a static list, backStack, of live screen instances, and
 * each instance carries a screenId. Subclasses build themselves through setupActivity, which adds
 * the instance to the list, inflates and binds the layout, then runs initData, initViews and
 * initListeners in that order. The finish helpers walk the list newest first and call
 * onBackPressed on the matching screens. onBackPressed only calls finish, and finish and onDestroy
 * drop the instance from the list. restartToMain empties the list and relaunches AcMain.
 */
package com.altador;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import app.log.DebugLog;
import app.progress.ProgressHelper;
import butterknife.ButterKnife;

import java.util.ArrayList;

public abstract class BaseActivity extends androidx.appcompat.app.AppCompatActivity implements View.OnClickListener{
    public Handler handler = null;
    public Bundle extras = null;
    public Intent launchIntent = null;
    public int screenId = 0;
    protected boolean trackInStack = true;

    public static ArrayList<Object> backStack = new ArrayList<>();
    private static long lastClickTime;

    /**
     * Returns true when called less than 400 ms after the last accepted click, and only accepted
     * clicks move the timestamp, so calls at 0, 300 and 450 ms return false, true, false; the
     * timestamp is static, so all screens share it.
     */
    public static boolean isRapidClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < 400L) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * Calls super.onCreate itself, so a subclass's onCreate uses this in its place.
     */
    protected void setupActivity(Bundle savedInstanceState, int layoutId) {
        super.onCreate(savedInstanceState);

        extras = getIntent().getExtras();
        handler = new Handler();

        // restartToMain replaces the list, so it is checked and recreated here before this
        // instance is added.
        if (backStack == null){
            backStack = new ArrayList<>();
        }
        // With trackInStack false the screen stays out of the list, so finishAllActivities and
        // finishByIds never reach it.
        if (trackInStack) backStack.add(this);
        DebugLog.info("gP_lstStoreActivity create : "+ backStack);

        // Any id set before setupActivity is overwritten here; a screen that needs a non-zero id
        // must set it from initData or later.
        screenId = 0;
        setContentView(layoutId);
        ButterKnife.bind(this);
        // The three init hooks run after ButterKnife.bind, so bound views are ready in all of
        // them.
        initData();
        initViews();
        initListeners();

        ProgressHelper.dismiss();
    }

    public abstract void initViews();
    public abstract void initListeners();
    public abstract void initData();

    public void postToHandler(Runnable runnable){
        handler.post(runnable);
    }

    // Other names the screens use for posting to the main thread.
    public void runOnUi(Runnable runnable){
        postToHandler(runnable);
    }

    public void runOnMainThread(Runnable runnable){
        postToHandler(runnable);
    }

    public void setScreenId(int screenId) {
        this.screenId = screenId;
    }

    public void setNavigationMode(int screenId) {
        setScreenId(screenId);
    }

    public int getScreenId() {
        return screenId;
    }

    /**
     * Removing here keeps the list in step when a screen is finished directly rather than through
     * the finish helpers.
     */
    @Override
    public synchronized void finish(){
        // This removes this instance from the list.
        if (backStack != null && trackInStack) backStack.remove(this);
        super.finish();
    }

    /**
     * Finishes every tracked activity, newest first.
     */
    public synchronized void finishAllActivities() {
        if (backStack != null) {
            int iMax = backStack.size();
            // The count is taken before the loop, walking newest first. Each finish drops the last
            // entry, so the index read is always the current tail, unless a screen that restarts
            // to the main screen on its way out has emptied the list.
            for (int i=0; i<iMax; i++) {
                if (iMax -1 -i >= backStack.size()) continue;
                BaseActivity activity = (BaseActivity) backStack.get(iMax -1 -i);
                DebugLog.info("gP_lstStoreActivity :"+ activity.getClass().getName());
                activity.onBackPressed();
            }
        }
    }

    /**
     * Ids 4 to 1 are finished, so screens with id 0 stay open.
     */
    public void finishSubScreens(){
        finishByIds(new int[]{4, 3, 2, 1});
    }

    /*
	FINISH ACTIVITY BY ID
	 */

    public void finishCurrentFlow(){
        finishByIds(new int[]{4});
    }

    // Other names the forms use for ending their flow after a receipt or a cancelled confirmation.
    public void closeScreen(){
        finishCurrentFlow();
    }

    public void closeTransaction(){
        finishCurrentFlow();
    }

    public void finishTransaction(){
        finishCurrentFlow();
    }

    public void goBack(){
        finishCurrentFlow();
    }

    public void backToMenu(){
        finishCurrentFlow();
    }

    public void sessionTimeoutToMainMenu(){
        finishCurrentFlow();
    }
    public void finishAllScreens(){
        finishByIds(new int[]{4, 3, 2, 1, 0});
    }
    /**
     * Each tracked screen's id is matched against ac_ids; with the stack [main id 0, list id 2,
     * form id 4] and ids {4}, only the form's onBackPressed runs.
     */
    private synchronized void finishByIds(int[] ac_ids){
        if (backStack != null) {
            int iMax = backStack.size();
            DebugLog.info("gP_lstStoreActivity remove backstack:" + iMax + "->" + backStack);

            for (int i=0; i<iMax; i++) {
                // A screen that restarts to the main screen on its way out empties the list.
                if (iMax -1 -i >= backStack.size()) continue;
                BaseActivity activity = (BaseActivity) backStack.get(iMax -1 -i);
                DebugLog.info("gP_lstStoreActivity :"+ activity.getClass().getName());
                for (int j = 0; j < ac_ids.length; j++) {
                    if (activity.getScreenId() == ac_ids[j]) {
                        DebugLog.info("gP_lstStoreActivity finish:" + activity.getClass().getName() + " " + activity.getScreenId());
                        activity.onBackPressed();
                    }
                }
            }
            if (backStack != null) {
                DebugLog.info("gP_lstStoreActivity :"+ backStack.size());
                DebugLog.info("gP_lstStoreActivity :"+ backStack);
            }
        }
    }

    /**
     * Clearing the old list and then replacing it means screens still open no longer appear in
     * backStack, which the size checks in the finish loops allow for.
     */
    public void restartToMain(){
        backStack.clear();
        backStack = new ArrayList<>();

        launchIntent = new Intent(this, AcMain.class);
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // clear backstack
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(launchIntent);
    }

    /**
     * Back goes straight to finish, which the finish helpers rely on to close each matched screen.
     */
    @Override
    public synchronized void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Also covers a screen destroyed without finish being called; during a configuration
        // change the new instance adds itself again in setupActivity.
        if (backStack != null && (isFinishing() || isChangingConfigurations())) backStack.remove(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}

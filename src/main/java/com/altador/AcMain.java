/*
 * Runs the app's entry menu: onCreate initialises the app runtime and keeps its device-check
 * result, which can open a rooted-device dialog there and SIM error dialogs in initListeners. The
 * first row goes to the login screen when the session is registered and to the terms screen
 * otherwise, and onResume refreshes that row's label. A broadcast receiver registered on the first
 * resume, and each resume itself, recolour the alert icon from the stored info and promo counts.
 * Dialog 4097 closes the screen; other dialog types go to the base class.
 */
package com.altador;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.dialog.DialogHelper;
import app.log.DebugLog;
import app.model.Payload;

public class AcMain extends BaseNavActivity {
    @BindView(R.id.rlt_btn_3rd)
    public RelativeLayout rlOpenAccount;
    @BindView(R.id.tv_label1)
    public TextView g_comTv_Login;

    @BindView(R.id.iv_info)
    public ImageView iv_infoPromoAlert;

    /**
     * Parsed from the is_rooted string resource in onCreate and compared with deviceCheckResult;
     * the default 0 is replaced before that comparison.
     */
    private int rootedFlag = 0;
    private int deviceCheckResult;
    private AlertReceiver alertReceiver;

    /**
     * Refreshes the alert icon whenever the "com.altador.AcMain" action is broadcast; registered in
     * onResume.
     */
    public class AlertReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
           AcMain.this.updateAlertIcon();
        }
    }

    /**
     * Shows alert_off only when both counts are zero; for example, INFO_COUNT 0 and PROMO_COUNT 2
     * gives alert_on. Missing keys read as 0.
     */
    private void updateAlertIcon() {
        int infoCount = PrefsHelper.readInt("INFO_COUNT", 0);
        int promoCount = PrefsHelper.readInt("PROMO_COUNT", 0);

        DebugLog.info("AcMain infoCount:" + infoCount);
        DebugLog.info("AcMain promoCount:" + promoCount);

        if (infoCount == 0 && promoCount == 0) {
            iv_infoPromoAlert.setImageResource(R.drawable.alert_off);
        } else {
            iv_infoPromoAlert.setImageResource(R.drawable.alert_on);
        }
    }

    void openLoginScreen() {
        launchIntent = new Intent();
        launchIntent.setClass(this, AcLogin.class);
        startActivity(launchIntent);
    }

    @OnClick(R.id.rlt_btn_3rd)
    public void openAccount(View p_view) {
        if (ClickGuard.isRapidClick()) return;

        launchIntent = new Intent(this, AcOpenAccount1.class);
        startActivity(launchIntent);
}

    @OnClick(R.id.fab_sidemenu)
    public void openFloatingSideMenu(View p_view) {
        if (ClickGuard.isRapidClick()) return;

        DialogHelper.showSideMenu(this);
    }

    @OnClick(R.id.iv_info)
    public void openInfoPromo(View p_view) {
        if (ClickGuard.isRapidClick()) return;

        launchIntent = new Intent(this, AcInfoPromo.class);
        startActivity(launchIntent);
    }

    /**
     * isRegistered decides the route: a registered session goes straight to the PIN login, and an
     * unregistered one goes to the terms screen, which first writes "0" under the "login"
     * preference that AcLogin.initData sets to "1".
     */
    @OnClick(R.id.rlt_btn_1st)
    public void provisionLogin(View p_view) {
        if (ClickGuard.isRapidClick()) return;

        if (AppRuntime.userSession.isRegistered()) {
            openLoginScreen();
        } else {
            openTnCScreen();
        }
    }

    void openTnCScreen() {
        PrefsHelper.writeString("login","0");
        launchIntent = new Intent();
        launchIntent.setClass(this, AcTnC.class);
        startActivity(launchIntent);
    }

    void openSettingsScreen() {
        launchIntent = new Intent(this, AcSetting.class);
        startActivity(launchIntent);
    }

    @OnClick(R.id.rlt_btn_2nd)
    public void setting(View p_view) {
        if (ClickGuard.isRapidClick()) return;
        openSettingsScreen();
    }

    @Override
    public void onDialogAction(int p_dialogType, Object p_item) {
        if (p_dialogType == 4097) {
            DialogHelper.dismissDialogs();
            finish();
        } else
            super.onDialogAction(p_dialogType, p_item);
    }

    @Override
    public void notifySuccess(Payload p_payload, Object p_tag) {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchSuper(ev);
    }

    @Override
    public void onClick(View p_view) {
        if (ClickGuard.isRapidClick()) return;
        super.onClick(p_view);
    }

    @Override
    protected void onCreate(Bundle p_savedInstanceState) {
        // The device check runs first, before the layout is set up, and its result is kept for the
        // rooted check below and for the SIM checks in initListeners.
        deviceCheckResult = AppRuntime.initApp(this);
        super.setupActivity(p_savedInstanceState, R.layout.l_main);

        /*Checking for rooted Device*/
        rootedFlag = Integer.parseInt(getString(R.string.is_rooted));
        if (deviceCheckResult == rootedFlag) {

            DialogHelper.showTwoButtonDialog(this, 4114, getString(R.string.e_device_error_title), getString(R.string.e_device_error_message)
                    , getString(R.string.b_call), getString(R.string.close), this);
        }
    }

    @Override
    protected void onDestroy() {
        AppRuntime.shutdownConnections();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        if (AppRuntime.userSession.isRegistered()) {
            g_comTv_Login.setText(getString(R.string.login));
        } else {
            g_comTv_Login.setText(getString(R.string.activate));
        }
        rlOpenAccount.setVisibility(View.GONE);
        // Each resume sets the label text by registration state, hides the open-account row and
        // clears AppRuntime.pendingCount before the base resume runs.
        AppRuntime.pendingCount = 0;

        super.onResume();

        // While notification-listener access is missing, dialog 4128 asks for it on every resume;
        // its answer is not matched in onDialogAction here and goes to the base class.
        boolean isNotificationServiceEnabled = isNotificationListenerEnabled();
        if (!isNotificationServiceEnabled){
            DebugLog.info("isNotificationServiceEnabled: false");
            String mesStr = "Silahkan memberikan access notifikasi untuk Contoso Banking";
            DialogHelper.showTwoButtonDialog(this, 4128, getString(R.string.app_name), mesStr, getString(R.string.no), getString(R.string.yes), this);
        }

        // The null check registers the receiver only on the first resume of this instance, so
        // later resumes do not add duplicate registrations.
        if (alertReceiver == null) {
            alertReceiver = new AlertReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.altador.AcMain");
            registerReceiver(alertReceiver, filter);
        }
        updateAlertIcon();
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initListeners() {
        if (AppRuntime.userSession.isRegistered()) {
            g_comTv_Login.setText(getString(R.string.login));
        } else {
            g_comTv_Login.setText(getString(R.string.activate));
        }

        /*Error message on device checking*/
        if (deviceCheckResult == 1 || deviceCheckResult == 2) {
            String title = getString(R.string.e_t_sim_checked);
            String msg = getString(R.string.e_insert_sim);
            DialogHelper.showOneButtonDialog(this, 4097, title, msg, getString(R.string.close), this);
        } else if (deviceCheckResult == 5) {
            String title = getString(R.string.e_t_sim_checked);
            String msg = getString(R.string.e_sim_card_not_match);
            DialogHelper.showOneButtonDialog(this, 4097, title, msg, getString(R.string.close), this);
        }
    }

    @Override
    public void initData() {
        setScreenId(0);
    }

}

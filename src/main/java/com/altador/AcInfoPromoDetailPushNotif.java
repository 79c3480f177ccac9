/*
 * Opens a single message from a notification code in the intent extras, fetches its detail and
 * marks it read. onCreate turns off trackInStack and calls AppRuntime.initAppLight when no
 * networkMonitor exists. initData reads the type and code, and initViews shows a progress dialog
 * and requests the detail. notifySuccess fills the views and records the code under the info or
 * promo read flags, according to the returned type. Back and the nav bar's left item both go to
 * exitScreen.
 */
package com.altador;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import app.banking.model.MailResponse;
import app.dialog.DialogHelper;
import app.log.DebugLog;
import app.progress.ProgressHelper;

public class AcInfoPromoDetailPushNotif extends BaseNavActivity {
    private String type = "1";
    private String notifCode = "";

    @Override
    public void onDialogAction(int dialogId, Object data) {
        if (dialogId == 4097) {
            DialogHelper.dismissDialogs();
        } else {
            super.onDialogAction(dialogId, data);
        }
    }

    @Override
    public void notifySuccess(String code, Object response) {
        ProgressHelper.dismiss();
        if (code.equals("GET_MAIL_DETAIL")) {
            final MailResponse mailResponse = (MailResponse) response;
            DebugLog.info("mailList.getMails().size():" + mailResponse.toString());
            mailResponse.getMail().getTitle();
            final String message = mailResponse.getMail().getMessage();
            // The type from the response replaces the one from the extras. "1" adds the code to
            // the info read flags and "2" adds it to the promotion flags, each after loading that
            // flag set; any other value flags nothing.
            type = mailResponse.getMail().getType().toString();
            // Same marker handling as AcInfoPromoDetail.initViews, applied to the fetched message.
            if (message.toLowerCase().contains("error") && message.split(":!:").length >= 3) {
                String[] errmessage = message.split(":!:");
                g_tvMessage.setText(errmessage[1].replaceAll(":@:", "\n").replaceAll(":!:", " ") + " " + errmessage[2].replaceAll(":@:", "\n").replaceAll(":!:", " "));
            } else {
                g_tvMessage.setText(message.replaceAll(":@:", "\n").replaceAll(":-:", "\n\nInfo "));
            }
            g_tvTitle.setText(mailResponse.getMail().getTitle().replaceAll(":@:", "\n").replaceAll(":!:", " "));
            if (type.equals("1")) {
                loadInfoReadFlags();
                addInfoReadFlag(mailResponse.getMail().getNotifCode());
            }
            if (type.equals("2")) {
                loadPromotionReadFlags();
                addPromotionReadFlag(mailResponse.getMail().getNotifCode());
            }
        }
    }

    @Override
    public synchronized void onBackPressed() {
        // Back skips the base handling entirely and goes to exitScreen.
        exitScreen();
    }

    @Override
    public void onClick(View v) {
        // Only a view tagged with navLeftTag reacts; other clicks are ignored here, not passed to
        // the base class.
        if (v.getTag() != null && v.getTag().equals(navLeftTag)) {
            exitScreen();
        }
        
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int layoutId = R.layout.l_info_promo_detail;
        // Set before setupActivity, so it is already false when the base setup runs.
        trackInStack = false;
        // initViews calls networkMonitor directly, so initAppLight runs first when none exists.
        if (AppRuntime.networkMonitor == null) {
            AppRuntime.initAppLight(this);
        }
        super.setupActivity(savedInstanceState, layoutId);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initViews() {
        	ProgressHelper.show(this, "Loading", this);
            AppRuntime.networkMonitor.getMailDetail(notifCode);
    }

    @Override
    public void initListeners() {}

    @Override
    public void initData() {
        getIntent().getExtras().getString("title", "TITLE");
        getIntent().getExtras().getString("body", "MESSAGE");
        type = getIntent().getExtras().getString("type", "1");
        // A missing notif_code is requested as "EMPTY".
        notifCode = getIntent().getExtras().getString("notif_code", "EMPTY");
        DebugLog.info("type :"+type+", notifCode:"+notifCode);
        setScreenId(4);
        setupNavBar(0, getString(R.string.back), getString(type.equals("1") ? R.string.info : R.string.promo), false);
        getIntent().removeExtra("title");
    }

    @BindView(R.id.tv_title) public TextView g_tvTitle;
    @BindView(R.id.tv_message) public TextView g_tvMessage;
}

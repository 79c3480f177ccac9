/*
 * Fetches one message by the notif_code extra and shows its title and body. initData reads the
 * type and code and sets the nav bar title. initViews installs a MailService bound to this
 * activity as AppRuntime.networkMonitor when none exists, then requests the detail behind a
 * progress dialog. notifySuccess dismisses the dialog and fills the views. Only ":@:" is turned
 * into a line break here, and no read flag is recorded.
 */
package com.altador;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import app.core.MailService;
import app.banking.model.MailResponse;
import app.dialog.DialogHelper;
import app.log.DebugLog;
import app.progress.ProgressHelper;

public class AcInfoPromoDetailPushNotifTemp extends BaseNavActivity {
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
            // The match ignores case, e.g. "Error:!:Failed:!:Retry" shows "Failed Retry".
            if (message.toLowerCase().contains("error")) {
                String[] errmessage = message.split(":!:");
                // Parts 1 and 2 are shown without marker replacement, so the message needs at
                // least three ":!:" parts; otherwise it is shown as in the other branch.
                g_tvMessage.setText(errmessage.length > 2 ? errmessage[1]+" "+errmessage[2] : message.replaceAll(":@:", "\n"));
            } else {
                g_tvMessage.setText(message.replaceAll(":@:", "\n"));
            }
            g_tvTitle.setText(mailResponse.getMail().getTitle().replaceAll(":@:", "\n"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int layoutId = R.layout.l_info_promo_detail;
        super.setupActivity(savedInstanceState, layoutId);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initViews() {
        // Both branches send the same request; the first also leaves the new MailService in
        // AppRuntime.networkMonitor for other code using that field.
        if (AppRuntime.networkMonitor == null) {
            AppRuntime.networkMonitor = new MailService(AcInfoPromoDetailPushNotifTemp.this);
            ProgressHelper.show(this, "Loading", this);
            AppRuntime.networkMonitor.getMailDetail(notifCode);
        } else {
            ProgressHelper.show(this, "Loading", this);
            AppRuntime.networkMonitor.getMailDetail(notifCode);
        }
    }

    @Override
    public void initListeners() {}

    @Override
    public void initData() {
        getIntent().getExtras().getString("title", "TITLE");
        getIntent().getExtras().getString("body", "MESSAGE");
        // The type only picks the nav bar title here; a missing notif_code becomes "EMPTY".
        type = getIntent().getExtras().getString("type", "1");
        notifCode = getIntent().getExtras().getString("notif_code", "EMPTY");
        DebugLog.info("type :"+type+", notifCode:"+notifCode);
        setScreenId(4);
        setupNavBar(0, getString(R.string.back), getString(type.equals("1") ? R.string.info : R.string.promo), false);
    }

    @BindView(R.id.tv_title) public TextView g_tvTitle;
    @BindView(R.id.tv_message) public TextView g_tvMessage;
}

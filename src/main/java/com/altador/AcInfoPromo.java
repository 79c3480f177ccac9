/*
 * Home screen for the info and promo sections. Two icons show a red badge when the counts stored
 * under INFO_COUNT and PROMO_COUNT are nonzero, and tapping one requests that section's mails.
 * openInfo and openPromo set infoType and ask AppRuntime.networkMonitor for the list.
 * notifySuccess either shows an empty-list dialog, or stores the response in
 * AppRuntime.cachedObjectA and opens AcInfoList or AcPromoList with the type. A BadgeReceiver
 * registered in onResume and unregistered in onPause refreshes the icons on each broadcast.
 */
package com.altador;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import app.banking.model.MailList;
import app.banking.model.MailPage;
import app.banking.model.PromoRequest;
import app.dialog.DialogHelper;
import app.log.DebugLog;
import app.progress.ProgressHelper;

import java.util.ArrayList;

public class AcInfoPromo extends BaseNavActivity {
    /**
     * Set by the click handlers before each request ("1" info, "2" promo) and passed on as the
     * "type" extra in notifySuccess.
     */
    private String infoType;

    /**
     * A zero count keeps the plain icon; any other count, e.g. 3, shows the red-notification
     * variant.
     */
    private void refreshBadges() {
        int infoCount = PrefsHelper.readInt("INFO_COUNT", 0);
        int promoCount = PrefsHelper.readInt("PROMO_COUNT", 0);
        DebugLog.info("AcInfoPromo infoCount:" + infoCount);
        DebugLog.info("AcInfoPromo promoCount:" + promoCount);
        iv_Info.setImageResource(infoCount == 0 ? R.drawable.icon_info : R.drawable.icon_info_red_notif);
        iv_Promo.setImageResource(promoCount == 0 ? R.drawable.icon_promo : R.drawable.icon_promo_red_notif);
    }

    private BadgeReceiver badgeReceiver;

    @Override
    public void onDialogAction(int dialogId, Object data) {
        // 4097 and the empty-list dialog 4101 just close the dialogs; other ids, such as 4128 from
        // onResume, go to the base class.
        if (dialogId == 4097 || dialogId == 4101) {
            DialogHelper.dismissDialogs();
        } else {
            super.onDialogAction(dialogId, data);
        }
    }

    @Override
    public void notifySuccess(String code, Object response) {
        ProgressHelper.dismiss();
        if (code.equals("GET_MAIL_LIST")) {
            final MailList mailList = (MailList) response;
            DebugLog.info("mailList.getMails().size():" + mailList.getMails().size());
            // An empty list shows dialog 4101 and opens nothing; otherwise the list is handed over
            // through cachedObjectA, which AcInfoList reads in initViews.
            if (mailList.getMails().size() <= 0) {
                DialogHelper.showOneButtonDialog(this, 4101, getString(R.string.app_name), getString(R.string.e_info), getString(R.string.close), this);
            } else {
                launchIntent = new Intent(this, AcInfoList.class);
                launchIntent.putExtra("type", infoType);
                AppRuntime.cachedObjectA = mailList;
                startActivity(launchIntent);
            }
        } else if (code.equals("GET_MAIL_PROMO")) {
            final MailPage mailPromo = (MailPage) response;
            DebugLog.info("mailPromo.getMails().size():" + mailPromo.getMails().size());
            if (mailPromo.getMails().size() <= 0) {
                DialogHelper.showOneButtonDialog(this, 4101, getString(R.string.app_name), getString(R.string.e_promo), getString(R.string.close), this);
            } else {
                launchIntent = new Intent(this, AcPromoList.class);
                launchIntent.putExtra("type", infoType);
                // The promo page is handed to AcPromoList through the same shared cachedObjectA
                // slot.
                AppRuntime.cachedObjectA = mailPromo;
                startActivity(launchIntent);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int layoutId = R.layout.l_info_promo;
        super.setupActivity(savedInstanceState, layoutId);


    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so only the receiver created on the latest
        // resume is registered.
        unregisterReceiver(badgeReceiver);
        badgeReceiver = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The access prompt appears on every resume while the listener is not enabled.
        if (!isNotificationListenerEnabled()) {
            DebugLog.info("isNotificationServiceEnabled: false");
            DialogHelper.showTwoButtonDialog(this, 4128, getString(R.string.app_name), "Silahkan memberikan access notifikasi untuk Acme App", getString(R.string.no), getString(R.string.yes), AcInfoPromo.this);
        }

        // Broadcasts with action "com.altador.AcInfoPromo" refresh the badges. The icons are also
        // refreshed right away, since broadcasts sent while paused were not received.
        badgeReceiver = new BadgeReceiver();
        IntentFilter infoFilter = new IntentFilter();
        infoFilter.addAction("com.altador.AcInfoPromo");
        registerReceiver(badgeReceiver, infoFilter);
        refreshBadges();
    }

    @OnClick(R.id.iv_info) public void openInfo(View v) {
        if (!BaseActivity.isRapidClick()) {
            infoType = "1";
            ProgressHelper.show(this, "Loading", this);
            // A logged-in session sends AppRuntime.fcmToken with the request; otherwise an empty
            // string is sent.
            if (AppRuntime.userSession.isLoggedIn()) {
                AppRuntime.networkMonitor.getMailList(infoType, AppRuntime.fcmToken);
            } else {
                AppRuntime.networkMonitor.getMailList(infoType, "");
            }
        }
    }

    @OnClick(R.id.iv_promo) public void openPromo(View v) {
        if (!BaseActivity.isRapidClick()) {
            new PromoRequest(new ArrayList<>());
            infoType = "2";
            ProgressHelper.show(this, "Loading", this);
            AppRuntime.networkMonitor.getMailPromo("", 1);
        }
    }

    @Override
    public void initViews() {
        ((ImageView)findViewById(R.id.lineToolbar)).setVisibility(View.GONE);
        loadPromotionReadFlags();
    }

    @Override
    public void initListeners() {}

    @Override
    public void initData() {
        setScreenId(3);
        setupNavBar(0, getString(R.string.back), "", false);
    }

    /**
     * Matches broadcasts with the "com.altador.AcInfoPromo" action; as an inner class it calls
     * refreshBadges on this activity.
     */
    public class BadgeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshBadges();
        }
    }

    /**
     * Bound by ButterKnife to iv_info and iv_promo; refreshBadges swaps their images.
     */
    @BindView(R.id.iv_info) public ImageView iv_Info;
    @BindView(R.id.iv_promo) public ImageView iv_Promo;
}

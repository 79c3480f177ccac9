/*
 * Covers the session life cycle through AppDriver and its simulated host. That includes activation
 * with push registration, login and logout, wrong password and PIN handling, the idle time-out,
 * dropped connections, and password and PIN changes, plus two info pages. Tests read and set
 * AppRuntime fields and PrefsHelper preferences directly, to steer a flow or check its outcome.
 */
package com.altador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import com.altador.transaction.AcChangePin;
import com.altador.transaction.AcInfoFaq;
import com.altador.transaction.AcLayananList;
import com.altador.transaction.AcRequestList;
import com.altador.transaction.AcTransactionList;
import com.altador.transaction.AcTransferList;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() throws Exception {
        app.close();
    }

    /**
     * A back press on the dashboard ends the session and returns to AcMain.
     */
    private void logout() {
        app.screen.onBackPressed();
        app.next(AcMain.class);
    }


    @Test
    public void activationRegistersTheAppAndRegistersItsPushToken() {
        // the token Firebase hands the app on a real phone
        AppRuntime.fcmToken = "fcm-token-1";
        app.activate();
        assertTrue(AppRuntime.userSession.isRegistered());
        // Push registration finishes asynchronously. The preference turns 1 once it is done, and
        // the toast confirms it.
        app.await("the push registration", () -> PrefsHelper.readInt("is_fcm_registered", 0) == 1);
        assertEquals("Push Notification is enabled!", app.toast());
        logout();
        assertEquals(app.screen.getString(R.string.login), app.text(R.id.tv_label1));
    }

    @Test
    public void loginAfterLogoutOpensTheDashboardThroughTheAwarenessPage() {
        app.activate();
        logout();
        app.login(AppDriver.PASSWORD);
        app.next(AcAwareness.class);
        app.click(R.id.next);
        app.next(AcTransactionList.class);
    }

    @Test
    public void wrongPinAtActivationShowsTheHostsError() {
        app.createPassword(AppDriver.PHONE, app.requestActivation());
        app.type(R.id.input_pin1_et, "111111");
        app.click(R.id.btn_2nd_ib);
        assertEquals("PIN yang Anda masukkan salah", app.dialogMessage());
    }

    @Test
    public void unansweredActivationTimesOut() throws Exception {
        Intent sms = app.requestActivation();
        // The host is closed before the SMS result arrives, so the request gets no answer. After
        // the clock moves on by 121,000 ms, the time-out dialog must be showing.
        app.host.close();
        shadowOf(app.screen).receiveResult(sms, Activity.RESULT_OK, null);
        app.idleFor(121000);
        assertEquals("Provision Time Out.", app.dialogMessage());
    }

    @Test
    public void thirdWrongPasswordResetsTheActivation() {
        app.activate();
        logout();
        app.login("11112222");
        // The first failure is reported in a toast with attempt number 1. The two clicks submit
        // again, and the third failure shows its own message and clears the registration.
        assertEquals(app.screen.getString(R.string.e_lgn_wrong_password).replace("#NUMBER#", "1"), app.toast());
        app.click(R.id.dlg_btn_right);
        app.click(R.id.dlg_btn_right);
        assertEquals(app.screen.getString(R.string.e_lgn_3rd_attempt_wrong_password), app.dialogMessage());
        assertFalse(AppRuntime.userSession.isRegistered());
    }

    @Test
    public void idleSessionEndsAtTheProfilesTimeout() {
        app.activate();
        // One second past the profile's time-out, the app is back on AcMain with the login flag at
        // "0".
        app.idleFor(AppRuntime.timeoutMillis + 1000);
        app.next(AcMain.class);
        assertEquals("0", PrefsHelper.readString("login", ""));
    }

    @Test
    public void droppedConnectionShowsNotConnectedAndTheNextRequestReconnects() throws Exception {
        app.activate();
        app.tapTile(5);
        app.next(AcLayananList.class);
        app.tapTile(1);
        app.next(AcChangePin.class);
        app.host.dropConnections();
        // the connection's thread shows the icon, then lets the socket go
        app.await("the not-connected icon", () -> AppRuntime.userSession.getRetryCount() == AppRuntime.connectionNokIcon
                && AppRuntime.socketClient == null);
        // The PIN change is the next request, and sending it restores the connection.
        app.type(R.id.et_change_pin_old, AppDriver.PIN);
        app.type(R.id.et_change_pin_new, "246810");
        app.type(R.id.et_change_pin_retype, "246810");
        app.click(R.id.btn_change_pin_confirm);
        app.await("the connected icon", () -> AppRuntime.userSession.getRetryCount() == AppRuntime.connectionOkIcon
                && AppRuntime.socketClient != null);
    }

    @Test
    public void changedPasswordIsTheOneLoginTakes() {
        app.activate();
        logout();
        app.click(R.id.rlt_btn_2nd);
        app.next(AcSetting.class);
        // After activation, row 0 of the settings list opens the password change; in
        // aboutUsShowsTheVersion, before activation, the same row opens About Us.
        app.tapRow(R.id.submenu_list, 0);
        app.next(AcChangePassword.class);
        app.type(R.id.et_change_pin_old, AppDriver.PASSWORD);
        app.type(R.id.et_change_pin_new, "24681357");
        app.type(R.id.et_change_pin_retype, "24681357");
        app.click(R.id.btn_change_pin_confirm);
        assertEquals("Your new Password has been saved successfully.", app.dialogMessage());
        app.dialogClick(R.id.dlg_btn_mid);
        app.top();
        app.back();
        app.login(AppDriver.PASSWORD);
        // The old password now counts as wrong attempt 1, and the new one typed into the same
        // dialog is accepted.
        assertEquals(app.screen.getString(R.string.e_lgn_wrong_password).replace("#NUMBER#", "1"), app.toast());
        app.type(R.id.input_pin1_et, "24681357");
        app.click(R.id.dlg_btn_right);
        app.next(AcAwareness.class);
    }

    @Test
    public void aboutUsShowsTheVersion() {
        app.start();
        app.click(R.id.rlt_btn_2nd);
        app.next(AcSetting.class);
        app.tapRow(R.id.submenu_list, 0);
        app.next(AcAboutUs.class);
        assertTrue(app.text(R.id.tv_about_us_msg).startsWith("Versi 1."));
    }

    @Test
    public void changedPinIsTheOneTheHostTakes() {
        app.activate();
        app.tapTile(5);
        app.next(AcLayananList.class);
        app.tapTile(1);
        app.next(AcChangePin.class);
        app.type(R.id.et_change_pin_old, AppDriver.PIN);
        app.type(R.id.et_change_pin_new, "246810");
        app.type(R.id.et_change_pin_retype, "246810");
        app.click(R.id.btn_change_pin_confirm);
        assertEquals("PIN berhasil diubah", app.dialogMessage());
        app.dialogClick(R.id.dlg_btn_mid);
        app.top();
        app.back();
        // a login that asks for the PIN
        logout();
        // Setting pin_auth to "0" makes login stop at the PIN page. There the old PIN is refused
        // and the new one accepted.
        PrefsHelper.writeString("pin_auth", "0");
        app.login(AppDriver.PASSWORD);
        app.next(AcPINAuthentication.class);
        app.type(R.id.input_pin1_et, AppDriver.PIN);
        app.click(R.id.btn_2nd_ib);
        assertEquals("PIN yang Anda masukkan salah", app.dialogMessage());
        app.dialogClick(R.id.dlg_btn_mid);
        app.type(R.id.input_pin1_et, "246810");
        app.click(R.id.btn_2nd_ib);
        app.dialogClick(R.id.dlg_btn_mid);
        app.next(AcAwareness.class);
    }

    @Test
    public void faqIconOpensTheFaqPage() {
        app.activate();
        app.tapTile(5);
        app.next(AcLayananList.class);
        app.tapTile(2);
        app.next(AcRequestList.class);
        app.click(R.id.iv_faq);
        app.next(AcInfoFaq.class);
        WebView page = (WebView) app.screen.findViewById(R.id.webView1);
        // The FAQ is a bundled asset page, not a host URL.
        assertEquals("file:///android_asset/faq.html", shadowOf(page).getLastLoadedUrl());
    }
}

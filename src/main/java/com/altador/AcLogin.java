/*
 * Runs the PIN login: attemptLogin validates the eight-digit entry, then verifyPassword decrypts
 * the stored key and profile with a hash of the PIN and fills the shared user session. After that
 * check succeeds, attemptLogin applies the session-expiry and IMEI checks, then opens the socket
 * connection using session values that verifyPassword has just set. Wrong PINs are counted in the
 * "login count" preference, and the third failure since the last successful login resets the
 * session. loadStoredCredentials reads both encrypted records and is shared with
 * verifyUserReconnect, which restores the session with the app's decrypt key instead of the PIN.
 */
package com.altador;

import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import app.database.helpers.KeyDbHelper;
import app.database.helpers.ProfileDbHelper;
import app.device.DeviceInfo;
import app.dialog.DialogHelper;
import app.filter.InputFilters;
import app.log.DebugLog;
import app.model.Payload;
import app.progress.ProgressHelper;
import app.util.CodeUtils;
import app.util.Hasher;

public class AcLogin extends BaseNavActivity {


  @BindView(R.id.input_pin1_et)
  public EditText g_etLoginPw;

  /**
   * Maximum number of characters the PIN field accepts. attemptLogin separately requires exactly 8,
   * so the two values must change together.
   */
  private int pinLength = 8;
  boolean passwordHidden = true;
  /**
   * Set only by verifyPassword, when a profile saved with device type "6" is opened on Android Q
   * or later; attemptLogin checks it right after a successful verification.
   */
  boolean sessionExpired = false;

  @OnClick(R.id.dlg_btn_left)
  public void cancel(View p_view) {
    if (ClickGuard.isRapidClick()) return;
    onBackPressed();
  }

  void attemptLogin() {
    int l_intLen = g_etLoginPw.length();
    String strInputValue = g_etLoginPw.getText().toString();
    String strMsg = "";

    // Checks run in order and the first failure wins: empty, not exactly 8 characters, rejected by
    // CodeUtils.isValidCode, then the decryption check, so verifyPassword only runs on a
    // well-formed PIN.
    if (l_intLen == 0)
      strMsg = getString(R.string.e_lgn_password_empty);
    else if (l_intLen != 8)
      strMsg = getString(R.string.e_lgn_password_incomplete);
    else if (!CodeUtils.isValidCode(strInputValue))
      strMsg = getString(R.string.e_lgn_password_wrong_format);
    else if (!verifyPassword(strInputValue)) {
      // The counter defaults to 1 and holds the number of the current attempt. Example: the first
      // wrong PIN reads 1, stores 2 and shows #NUMBER# as 1; the second reads 2, stores 3 and
      // shows 2; the third resets the session and shows dialog 4097, whose action calls
      // finishSubScreens. Any other stored value returns with no message.
      int intLoginCount = PrefsHelper.readInt("login count", 1);
      switch (intLoginCount) {
        case 1:
          PrefsHelper.writeInt("login count", 2);
          strMsg = getString(R.string.e_lgn_wrong_password).replace("#NUMBER#", intLoginCount + "");
          break;

        case 2:
          PrefsHelper.writeInt("login count", 3);
          strMsg = getString(R.string.e_lgn_wrong_password).replace("#NUMBER#", intLoginCount + "");
          break;

        case 3:
          PrefsHelper.resetSession(AcLogin.this);
          DialogHelper.showOneButtonDialog(this, 4097, "Password Error", getString(R.string.e_lgn_3rd_attempt_wrong_password), "Ok", this);
          return;
        default:
          return;
      }
    } else if (sessionExpired) {
      PrefsHelper.resetSession(AcLogin.this);
      DialogHelper.showOneButtonDialog(this, 4097, getString(R.string.app_name), "Sesi Anda telah berakhir. Silahkan Lakukan Aktivasi Ulang.", "Ok", this);
      return;
    } else if (DeviceInfo.getImei(this) == null) {
      String title = getString(R.string.e_t_sim_checked);
      String msg = getString(R.string.e_insert_sim);
      DialogHelper.showOneButtonDialog(this, 4100, title, msg, getString(R.string.close), this);
      return;
    } else if (!CodeUtils.isAndroidQOrLater() && !DeviceInfo.getImei(this).equals(AppRuntime.userSession.getStoredImei())) {
      String title = getString(R.string.e_t_sim_checked);
      String msg = getString(R.string.e_sim_card_not_match);
      DialogHelper.showOneButtonDialog(this, 4100, title, msg, getString(R.string.close), this);
      return;
    } else {
      // On success, the attempt counter goes back to 1 and "fromlgn" is marked before connecting.
      // The salt and notes passed here are the domain and port that verifyPassword copied from
      // string resources.
      PrefsHelper.writeInt("login count", 1);
      PrefsHelper.writeString("fromlgn","1");

      ProgressHelper.show(this, getString(R.string.loading), this);
      AppRuntime.connectSocketInternal(this, AppRuntime.userSession.getSalt(), AppRuntime.userSession.getNotes(), this, this, false);
      return;
    }

    // Reached only from the empty, length, format and first or second wrong-PIN branches, each of
    // which set strMsg.
    Toast.makeText(this, strMsg, Toast.LENGTH_SHORT).show();
  }

  @Override
  public void onDialogAction(int p_dialogType, Object p_item) {
    if (4097 == p_dialogType) {
      DialogHelper.dismissDialogs();

      finishSubScreens();
    } else if (4100 == p_dialogType) {
      DialogHelper.dismissDialogs();

      finishAllScreens();
    } else
      super.onDialogAction(p_dialogType, p_item);
  }

  @Override
  public void notifySuccess(Payload p_payload, Object p_tag) {
    super.notifySuccess(p_payload, p_tag);
  }

  /**
   * Returns {stored key, profile}, each still empty when its helper's find result is not a String,
   * or null when either read throws. Both helpers are closed in finally, and callers treat an
   * empty entry as no stored registration.
   */
  static String[] loadStoredCredentials() {
    String strBkey = "";
    String strProfile = "";
    KeyDbHelper dbKey = null;

    try {
      dbKey = new KeyDbHelper(PrefsHelper.getAppContext());
      Object o = dbKey.find(null);
      if (o instanceof String)
        strBkey = (String) o;
    } catch (Exception e) {
      DebugLog.error("login() DbBKey :" + e.toString());
      return null;
    } finally {
      dbKey.close();
    }

    ProfileDbHelper dbProfile = null;

    try {
      dbProfile = new ProfileDbHelper(PrefsHelper.getAppContext());
      Object o = dbProfile.find(null);
      if (o instanceof String)
        strProfile = (String) o;
    } catch (Exception e) {
      DebugLog.error("login() DbProfile :" + e.toString());
      return null;
    } finally {
      dbProfile.close();
    }

    String[] strAry = new String[2];
    strAry[0] = strBkey;
    strAry[1] = strProfile;

    return strAry;
  }

  // Restores the stored profile into the session without asking for the password
  static boolean verifyUserReconnect() {
    String[] strAry;
    if ((strAry = loadStoredCredentials()) == null)
      return false;

    String strBkey = strAry[0];
    String strProfile = strAry[1];
    String[] strAryProfile;

    // Missing or empty records mean there is nothing to restore, so reconnect fails before any
    // decryption.
    if (strBkey == null || strBkey.equals("") || strProfile == null || strProfile.equals(""))
      return false;

    AppSettingsAccessor appSettings = AppRuntime.userSession;
    String strKey = appSettings.getDecryptKey();

    try {
      strBkey = appSettings.decrypt(strKey, strBkey);
      // The stored key is decrypted with getDecryptKey and then used as the key for the profile,
      // which is split on ":!:" and read up to index 10; fewer fields throw an index exception,
      // and the generic catch turns that into false.
      strAryProfile = CodeUtils.splitString(appSettings.decrypt(strBkey, strProfile), ":!:");
      DebugLog.info("l_strAryProfile :" + strAryProfile.length);

      appSettings.setUserName(strBkey);                      // bkey
      DebugLog.info("l_strBkey : [hidden]");

      appSettings.setTransactionType(strAryProfile[0]);    // serial number
      DebugLog.info("SerialNumber :" + strAryProfile[0]);

      appSettings.setEmail(strAryProfile[1]);                // msisdn
      DebugLog.info("MSISDN :" + strAryProfile[1]);

      appSettings.setSalt(strAryProfile[2]);                 // domain
      DebugLog.info("Domain :" + strAryProfile[2]);

      appSettings.setNotes(strAryProfile[3]);                // port
      DebugLog.info("Port :" + strAryProfile[3]);

      // Field 4 is only logged; unlike verifyPassword, this method takes domain, port and device
      // type straight from the profile.
      DebugLog.info("MajorVersion :" + strAryProfile[4]);

      appSettings.setMerchantCode(strAryProfile[5]);         // Minor version
      DebugLog.info("MinorVersion :" + strAryProfile[5]);

      appSettings.setSecret(strAryProfile[6]);               // imsi
      DebugLog.info("IMSI :" + strAryProfile[6]);

      appSettings.setAccountName(strAryProfile[7]);          // imei
      DebugLog.info("IMEI :" + strAryProfile[7]);

      appSettings.setPhoneNumber(strAryProfile[8]);           // current token
      DebugLog.info("CurrentToken : [hidden]");

      appSettings.setReceiptNo(strAryProfile[9]);             // old token
      DebugLog.info("OldToken : [hidden]");

      appSettings.setSessionId(strAryProfile[10]);            // device type
      DebugLog.info("DeviceType :" + strAryProfile[10]);
      return true;
    } catch (NullPointerException e) {
      DebugLog.error("verfiUserReconnect() :" + e.toString());

      return false;
    } catch (Exception ee) {
      DebugLog.error("verfiUserReconnect() :" + ee.toString());

      return false;
    }
  }

  /**
   * Checks the PIN by decryption: the Base64 hash of the PIN is the key for the stored key, and that
   * key then decrypts the profile. Any exception while decrypting or reading fields returns false.
   */
  boolean verifyPassword(String p_strPassword) {
    String[] strAry;
    if ((strAry = loadStoredCredentials()) == null)
      return false;

    String strBkey = strAry[0];
    String strProfile = strAry[1];
    String[] strAryProfile;

    if (strBkey == null || strBkey.equals("") || strProfile == null || strProfile.equals(""))
      return false;

    AppSettingsAccessor appSettings = AppRuntime.userSession;

    try {
      // The Base64 PIN hash is stored with setServerUrl before decryption, so it stays in the
      // session even when the PIN is wrong and decryption throws.
      byte[] bytePassword = new Hasher(p_strPassword.getBytes()).digest();
      String strGreetings = Hasher.toBase64(bytePassword);
      appSettings.setServerUrl(strGreetings);

      strBkey = appSettings.decrypt(strGreetings, strBkey);
      strProfile = appSettings.decrypt(strBkey, strProfile);

      strAryProfile = CodeUtils.splitString(strProfile, ":!:");
      DebugLog.info("l_strAryProfile :" + strAryProfile.length);

      appSettings.setUserName(strBkey);                      // bkey
      DebugLog.info("l_strBkey : [hidden]");

      appSettings.setTransactionType(strAryProfile[0]);    // serial number
      DebugLog.info("SerialNumber :" + strAryProfile[0]);

      appSettings.setEmail(strAryProfile[1]);                // msisdn
      DebugLog.info("MSISDN :" + strAryProfile[1]);

      // Domain and port come from string resources, not from profile fields 2 and 3, which are
      // only logged; attemptLogin passes these session values to connectSocketInternal.
      appSettings.setSalt(getString(R.string.domain));         // domain from string resources
      DebugLog.info("Domain :" + strAryProfile[2]);

      appSettings.setNotes(getString(R.string.port));          // port from string resources
      DebugLog.info("Port :" + strAryProfile[3]);

      DebugLog.info("Profile MajorVersion :" + strAryProfile[4]);

      appSettings.setMerchantCode(strAryProfile[5]);         // Minor version
      DebugLog.info("Profile MinorVersion :" + strAryProfile[5]);

      appSettings.setSecret(strAryProfile[6]);               // imsi
      DebugLog.info("IMSI :" + strAryProfile[6]);

      appSettings.setAccountName(strAryProfile[7]);          // imei
      DebugLog.info("IMEI :" + strAryProfile[7]);

      appSettings.setPhoneNumber(strAryProfile[8]);           // current token
      DebugLog.info("CurrentToken : [hidden]");

      appSettings.setReceiptNo(strAryProfile[9]);             // old token
      DebugLog.info("OldToken : [hidden]");

      // The device type is forced to "3" on Android Q and later and to "6" before Q. On Q and
      // later, a profile saved with "6" marks the session expired, and attemptLogin acts on that
      // flag.
      if (CodeUtils.isAndroidQOrLater()) {
        appSettings.setSessionId("3");
        if(strAryProfile[10].equals("6"))
          sessionExpired = true;
      }else{
        appSettings.setSessionId("6");
      }

      DebugLog.info("DeviceType :" + appSettings.getDeviceType());
      return true;
    } catch (NullPointerException e) {
      DebugLog.error("verifiUser() :" + e.toString());

      return false;
    } catch (Exception ee) {
      DebugLog.error("verifiUser() :" + ee.toString());

      return false;
    }
  }

  @OnClick(R.id.dlg_btn_right)
  public void login(View p_view) {
    if (ClickGuard.isRapidClick()) return;

    attemptLogin();
  }


  @Override
  public void execute() {
    super.execute();

    closeSocket();
  }

  @Override
  public synchronized void onBackPressed() {
    // The socket is closed before the base back handling, so a connection started by attemptLogin
    // is closed when the user backs out.
    closeSocket();

    super.onBackPressed();
  }

  @Override
  public void onClick(View p_view) {
    if (ClickGuard.isRapidClick()) return;

    super.onClick(p_view);
  }

  @Override
  protected void onCreate(Bundle p_savedInstanceState) {
    super.setupActivity(p_savedInstanceState, R.layout.l_login);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        onBackPressed();
        break;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void initViews() {
    // Digits only, capped at the same length that attemptLogin requires.
    g_etLoginPw.setKeyListener(InputFilters.digitsOnlyKeyListener());

    InputFilters.limitLength(g_etLoginPw, pinLength);
  }

  @Override
  public void initListeners() {

  }

  @Override
  public void initData() {
    setScreenId(1);
    // Marks the "login" preference as "1"; AcMain.openTnCScreen sets the same key to "0".
    PrefsHelper.writeString("login","1");
  }

  @OnClick(R.id.visiblePassword)
  public void togglePassword(View p_view) {
    if (ClickGuard.isRapidClick()) return;

    EditText l_etLoginPw = this.g_etLoginPw;
    if (passwordHidden) {
      passwordHidden = false;
      l_etLoginPw.setTransformationMethod(null);
    } else {
      passwordHidden = true;
      l_etLoginPw.setTransformationMethod(new PasswordTransformationMethod());
    }

    // Changing the transformation method can move the cursor, so this puts it back at the end of
    // the text.
    l_etLoginPw.setSelection(l_etLoginPw.getText().toString().length());
  }


}

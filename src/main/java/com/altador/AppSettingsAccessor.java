package com.altador;

import app.database.DataStore;
import app.database.profile.ProfileDbHelper;
import app.log.DebugLog;
import app.setup.AppSettings;
import app.util.TextCipher;
import lib.crypto.core.CryptoException;

/**
 * Implementation of AppSettings backed by the static fields of AppRuntime.
 */
public class AppSettingsAccessor implements AppSettings {

    /**
     * This class holds no state of its own. Every getter and setter reads or writes a static
     * AppRuntime field, so all instances see the same values.
     */
    @Override
    public String getServerUrl() {
        return AppRuntime.userBranch;
    }

    /**
     * getTimeout and setTimeout share AppRuntime.lastErrorCode.
     */
    public int getTimeout() {
        return AppRuntime.lastErrorCode;
    }

    /**
     * getRetryCount and setRetryCount share AppRuntime.connectionDefaultIcon.
     */
    public int getRetryCount() {
        return AppRuntime.connectionDefaultIcon;
    }

    public String getLastError() {
        return AppRuntime.lastError;
    }

    @Override
    public boolean isLoggedIn() {
        return AppRuntime.isLoggedIn;
    }

    @Override
    public String encryptValue(String key, String value) {
        // A new TextCipher is built from the key on every call. On CryptoException the stack trace
        // is printed and null is returned, so callers must handle null.
        TextCipher c = new TextCipher(key);
        try {
            return c.encryptText(value);
        } catch (CryptoException ex) {
            ex.printStackTrace();
            DebugLog.error("getDecrypt failed");
            return null;
        }
    }

    @Override
    public String decryptValue(String key, String value) {
        // This mirrors encryptValue: a new cipher per call, and null on CryptoException.
        TextCipher c = new TextCipher(key);
        try {
            return c.decryptText(value);
        } catch (CryptoException ex) {
            ex.printStackTrace();
            DebugLog.error("getDecrypt failed");
            return null;
        }
    }

    public void setServerUrl(String serverUrl) {
        AppRuntime.userBranch = serverUrl;
    }

    public void setMaxRetries(String maxRetries) {
        // Integer.parseInt throws NumberFormatException on null, empty, non-numeric or
        // out-of-int-range text. Nothing here catches it.
        AppRuntime.timeoutMillis = Integer.parseInt(maxRetries);
    }

    public void setUserName(String userName) {
        AppRuntime.lastNotifCode = userName;
    }

    public void setSessionId(String sessionId) {
        AppRuntime.userSessionKey = sessionId;
    }

    public void setApiKey(String apiKey) {
        AppRuntime.userRole = apiKey;
    }

    public void setLoggedIn(boolean loggedIn) {
        AppRuntime.isLoggedIn = loggedIn;
    }

    public void setLanguage(String language) {
        AppRuntime.lastMessage = language;
    }

    public void setRetryCount(int retryCount) {
        AppRuntime.connectionDefaultIcon = retryCount;
    }

    public void setTimeout(int timeout) {
        AppRuntime.lastErrorCode = timeout;
    }

    public void setDebug(boolean debug) {
        // This writes the same field that isLoggedOut returns.
        AppRuntime.isLoggedOutFlag = debug;
    }

    // Getters declared by AppSettings
    @Override
    public String getPushSenderId() { return AppRuntime.pushSenderId; }
    @Override
    public String getUserMenuCode() { return AppRuntime.userMenuCode; }
    @Override
    public boolean isLoggedOut() { return AppRuntime.isLoggedOutFlag; }
    @Override
    public boolean isPinVerified() { return AppRuntime.isPinVerified; }
    @Override
    public String getPhoneNumber() { return AppRuntime.userPhone; }
    @Override
    public String getSessionKey() { return AppRuntime.userSessionKey; }
    @Override
    public String getAccountName() { return AppRuntime.userStatus; }
    @Override
    public String getUserId() { return AppRuntime.userId; }
    @Override
    public String getDeviceId() { return AppRuntime.userDeviceId; }
    @Override
    public String getBankCode() { return AppRuntime.userToken; }
    @Override
    public String getUserRole() { return AppRuntime.userRole; }
    @Override
    public String getUserNumber() { return AppRuntime.userNumber; }
    @Override
    public String getEmail() { return AppRuntime.userCif; }
    @Override
    public String getOrderId() { return AppRuntime.userLevel; }
    @Override
    public String getLastNotifCode() { return AppRuntime.lastNotifCode; }
    @Override
    public String getLastMessage() { return AppRuntime.lastMessage; }

    /**
     * getSalt and setSalt share AppRuntime.pinEnabledFlag.
     */
    public String getSalt() { return AppRuntime.pinEnabledFlag; }
    public String getPromoCode() { return AppRuntime.appVersionName; }
    /**
     * This reads AppRuntime.timeoutMillis, the field setMaxRetries parses into.
     */
    public int getMaxRetries() { return AppRuntime.timeoutMillis; }
    public int getStatusCode() { return AppRuntime.retryCount; }
    public String getReceiptNo() { return AppRuntime.userEmail; }
    public String getNotes() { return AppRuntime.lastTransactionId; }

    // Setters for the remaining AppRuntime fields
    public void setSecret(String value) { AppRuntime.userMenuCode = value; }
    public void setMerchantCode(String value) { AppRuntime.userNumber = value; }
    public void setSalt(String value) { AppRuntime.pinEnabledFlag = value; }
    public void setPromoCode(String value) { AppRuntime.appVersionName = value; }
    public void setAppVersion(String value) { AppRuntime.pushSenderId = value; }
    /**
     * This writes AppRuntime.lastError, which getLastError reads back. getDeviceId reads
     * userDeviceId, which setCurrency writes.
     */
    public void setDeviceId(String value) { AppRuntime.lastError = value; }
    public void setPhoneNumber(String value) { AppRuntime.userPhone = value; }
    public void setEmail(String value) { AppRuntime.userCif = value; }
    public void setAccountName(String value) { AppRuntime.userStatus = value; }
    public void setOrderId(String value) { AppRuntime.userLevel = value; }
    public void setCurrency(String value) { AppRuntime.userDeviceId = value; }
    public void setTransactionType(String value) { AppRuntime.userId = value; }
    public void setBankCode(String value) { AppRuntime.userToken = value; }
    public void setReceiptNo(String value) { AppRuntime.userEmail = value; }
    public void setNotes(String value) { AppRuntime.lastTransactionId = value; }
    public void setRemembered(boolean value) { AppRuntime.isPinVerified = value; }

    /**
     * Registered once activation has stored the encrypted profile; a session reset deletes it.
     */
    public boolean isRegistered() {
        DataStore store = new ProfileDbHelper(PrefsHelper.getAppContext());
        try {
            String profile = store.find(null);
            return profile != null && !profile.isEmpty();
        } finally {
            store.close();
        }
    }

    // Encryption under other names; all go through encryptValue and decryptValue
    public String encrypt(String key, String value) { return encryptValue(key, value); }
    public String encryptData(String key, String value) { return encryptValue(key, value); }
    public String encryptField(String key, String value) { return encryptValue(key, value); }
    public String encode(String key, String value) { return encryptValue(key, value); }
    public String decrypt(String key, String value) { return decryptValue(key, value); }
    public String decode(String key, String value) { return decryptValue(key, value); }

    /**
     * The key of the stored profile key: the password hash that login keeps through setServerUrl.
     */
    public String getDecryptKey() { return getServerUrl(); }
    /**
     * The key of the stored profile, which setUserName holds.
     */
    public String getSecretKey() { return getLastNotifCode(); }

    /**
     * The session's host and port, which setSalt and setNotes hold. SetupHelper sets them from
     * R.string.domain and R.string.port, login from the same resources, activation and a
     * reconnect from the profile. The names below are the ones the screens pass to connectSocket.
     */
    public String getServerHost() { return getSalt(); }
    public String getServerPort() { return getNotes(); }
    public String getHost() { return getServerHost(); }
    public String getPort() { return getServerPort(); }
    public String getPinEnabledFlag() { return getServerHost(); }
    public String getLastTransactionId() { return getServerPort(); }
    public String getPinFlag() { return getServerHost(); }
    public String getTransactionId() { return getServerPort(); }
    public String getLoginId() { return getServerHost(); }
    public String getLoginKey() { return getServerPort(); }
    public String getSerialNumber() { return getServerHost(); }
    public String getUserName() { return getServerPort(); }
    public String getUsername() { return getServerHost(); }
    public String getPassword() { return getServerPort(); }
    public String getUserToken() { return getServerHost(); }
    public String getUserDeviceId() { return getServerPort(); }

    /**
     * Provisioning message: the header is the serial number and a space, and its key (see
     * CodeUtils.getKeyForRegion, kept through setAppVersion) encodes the session token followed by
     * the hex SHA-256 of serial number and session token. The host's reply is decoded with the
     * encoded part, which the socket client sends back (setOrderId).
     */
    public String getMessageHeader() { return getUserId() + " "; }
    public String getMessageBody() { return getPhoneNumber(); }
    public String getHashInput() { return getUserId() + getPhoneNumber(); }
    public String getEncodeKey() { return getPushSenderId(); }
    public String getDecodeKey() { return getOrderId(); }
    /**
     * 0 skips the provisioning SMS and connects at once; anything else sends it.
     */
    public int getServerMode() { return AppRuntime.serverMode; }
    public String getSmsNumber() { return PrefsHelper.getResourceString(R.string.phone_number); }

    /**
     * The app's minor version, which setMerchantCode holds; initApp's version check compares it.
     */
    public String getMinorVersion() { return getUserNumber(); }
    public String getSecret() { return getMinorVersion(); }
    /**
     * The IMEI of the stored profile, which setAccountName holds.
     */
    public String getStoredImei() { return getAccountName(); }
    /**
     * The device type ("3" from Android Q, "6" before), which setSessionId holds.
     */
    public String getDeviceType() { return getSessionKey(); }
    /**
     * The login reply's token becomes the current token, which setPhoneNumber holds.
     */
    public String getSessionToken() { return getPhoneNumber(); }
    public void setSessionToken(String value) { setPhoneNumber(value); }
    public void setPreviousUserId(String value) { AppRuntime.previousUserId = value; }
    public String getProfile() { return AppRuntime.userProfile; }
    public void setProfile(String value) { AppRuntime.userProfile = value; }
    public void setSessionActive(boolean value) { AppRuntime.sessionActive = value; }
}

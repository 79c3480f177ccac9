/*
 * Declares the session values as getters, plus a pair of encrypt and decrypt methods that each
 * take a key; it holds no state, so every value comes from the implementing class.
 */
package app.setup;

/**
 * The session settings the socket client and the screens read; AppSettingsAccessor keeps them.
 */
public interface AppSettings {

    String getServerUrl();

    /**
     * Declared apart from isLoggedOut, and nothing here requires one to be the negation of the
     * other.
     */
    boolean isLoggedIn();

    String encryptValue(String key, String value);

    String decryptValue(String key, String value);

    String getPushSenderId();

    String getUserMenuCode();

    boolean isLoggedOut();

    boolean isPinVerified();

    String getPhoneNumber();

    String getSessionKey();

    String getAccountName();

    String getUserId();

    String getDeviceId();

    String getBankCode();

    String getUserRole();

    String getUserNumber();

    String getEmail();

    String getOrderId();

    String getLastNotifCode();

    String getLastMessage();
}

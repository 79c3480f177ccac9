package app.device;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * The phone's identity as the login and change-of-password checks use it.
 */
public class DeviceInfo {

    /**
     * The IMEI, or null while no SIM is ready (no SIM, locked SIM, airplane mode). From Android Q
     * the IMEI is kept for privileged apps; the device's Android id stands in for it there.
     */
    public static String getImei(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm.getSimState() != TelephonyManager.SIM_STATE_READY) {
            return null;
        }
        try {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getImei() : tm.getDeviceId();
        } catch (SecurityException e) {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
    }
}

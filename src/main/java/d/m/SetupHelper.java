package d.m;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.altador.AppRuntime;
import com.altador.AppSettingsAccessor;
import com.altador.PrefsHelper;
import com.altador.R;

import java.io.File;

import app.log.DebugLog;

/**
 * The app's own device check, run at start (AppRuntime.initApp), after a session reset and after
 * the rooted-device dialog. It makes sure the session exists, points it at the configured host,
 * and sets the app's minor version, recording it for the version check in AppRuntime.initApp. It
 * returns, and keeps in the session (getTimeout, which BaseNavActivity.checkRooted reads):
 * 1 no SIM, 2 SIM not ready, the number in R.string.is_rooted on a rooted device, 5 when the SIM
 * (its IMSI) is not the one of the previous check, 0 otherwise. PrefsHelper.initPrefs must have run.
 */
public class SetupHelper {
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/system/sbin/su",
            "/sbin/su", "/vendor/bin/su", "/su/bin/su", "/system/app/Superuser.apk"};

    public static int startSetup(Context context) {
        if (AppRuntime.userSession == null) {
            AppRuntime.userSession = new AppSettingsAccessor();
        }
        AppSettingsAccessor session = AppRuntime.userSession;
        session.setSalt(context.getString(R.string.domain));
        session.setNotes(context.getString(R.string.port));

        String minor = minorVersion(context);
        session.setMerchantCode(minor);

        int result = checkDevice(context);
        session.setTimeout(result);
        // initApp skips the version check on 1 and 2, so the version is recorded only when it runs
        if (result != 1 && result != 2) {
            PrefsHelper.writeString("minor version", minor);
        }
        DebugLog.info("startSetup : " + result);
        return result;
    }

    private static int checkDevice(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int simState = tm.getSimState();
        if (simState == TelephonyManager.SIM_STATE_ABSENT) {
            return 1;
        }
        if (simState != TelephonyManager.SIM_STATE_READY) {
            return 2;
        }
        if (isRooted()) {
            return Integer.parseInt(context.getString(R.string.is_rooted));
        }
        String imsi = readImsi(tm);
        if (imsi.isEmpty()) {
            return 0;
        }
        String previous = PrefsHelper.readString("imsi", "");
        PrefsHelper.writeString("imsi", imsi);
        return !previous.isEmpty() && !previous.equals(imsi) ? 5 : 0;
    }

    /**
     * "" when the IMSI cannot be read; from Android Q it is kept for privileged apps.
     */
    private static String readImsi(TelephonyManager tm) {
        try {
            String imsi = tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (SecurityException e) {
            return "";
        }
    }

    private static boolean isRooted() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The installed version code.
     */
    private static String minorVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return String.valueOf(info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "0";
        }
    }
}

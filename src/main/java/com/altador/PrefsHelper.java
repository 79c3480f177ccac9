/*
 * Static helpers over a private SharedPreferences file named "btn" and the context given to
 * initPrefs. initPrefs must run first, because every other method reads those two fields. The
 * class also resets the stored session, keeps a single partial wake lock in AppRuntime.wakeLock,
 * and validates form input. Each validator returns true when the input passes; otherwise it
 * dismisses open dialogs, shows a one-button dialog with the given id and message, passing the
 * activity as listener, and returns false.
 */
package com.altador;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.os.PowerManager;

import app.database.DataStore;
import app.database.profile.InfoDbHelper;
import app.database.profile.ProfileDbHelper;
import app.database.profile.PromotionDbHelper;
import app.dialog.DialogHelper;
import app.log.DebugLog;
import d.m.SetupHelper;
import app.util.CodeUtils;

public final class PrefsHelper {
    private static SharedPreferences prefs;
    private static ContextWrapper appContext;

    /**
     * getAppContext later returns the ctx passed here, and getResourceString reads this context's
     * resources.
     */
    public static void initPrefs(Context ctx) {
        appContext = new ContextWrapper(ctx);
        prefs = appContext.getSharedPreferences("btn", Context.MODE_PRIVATE);
        DebugLog.info("SharedPreferences initialize");
    }

    public static Context getAppContext() {
        return appContext.getBaseContext();
    }

    public static String getResourceString(int resourceId) {
        return appContext.getResources().getString(resourceId);
    }

    /**
     * commit writes synchronously before returning, and its result is not checked.
     */
    public static void writeInt(String key, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static int readInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public static void writeString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static String readString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    /**
     * Saves the promotion and info read state and counts, clears all preferences and the profile,
     * info and promotion databases, installs a new AppSettingsAccessor and restarts setup through
     * SetupHelper.
     */
    public static void resetSession(Context context) {
        // Keep the read state of promotions and info across the reset
        String readPromotion = readString("READ_PROMOTION", "");
        String readInfo = readString("READ_INFO", "");
        int infoCount = readInt("INFO_COUNT", 0);
        int promoCount = readInt("PROMO_COUNT", 0);

        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.commit();

        DataStore db1 = new ProfileDbHelper(context);
        DataStore db2 = new InfoDbHelper(context);
        DataStore db3 = new PromotionDbHelper(context);

        // If a delete or startSetup throws, the exception is printed and the rest of the try is
        // skipped, but all three databases are still closed and the four saved values are still
        // written back.
        try {
            db1.delete(null);
            db2.delete(null);
            db3.delete(null);
            AppRuntime.userSession = null;
            AppRuntime.userSession = new AppSettingsAccessor();
            SetupHelper.startSetup(getAppContext());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db1.close();
            db2.close();
            db3.close();
        }

        DebugLog.info("Shared Clear");
        // Written after the clear, so these four keys survive the reset.
        PrefsHelper.writeString("READ_PROMOTION", readPromotion);
        PrefsHelper.writeString("READ_INFO", readInfo);
        PrefsHelper.writeInt("INFO_COUNT", infoCount);
        PrefsHelper.writeInt("PROMO_COUNT", promoCount);
    }

    /**
     * Does nothing when no lock is held; the field is nulled so acquireWakeLock can create a new
     * lock later.
     */
    public static void releaseWakeLock() {
        if (AppRuntime.wakeLock != null){
            AppRuntime.wakeLock.release();
            AppRuntime.wakeLock = null;
        }
    }

    /**
     * While a lock is held a second call does nothing, so one release undoes any number of
     * acquires; the lock is tagged with the base context's canonical class name.
     */
    public static void acquireWakeLock() {
        if (AppRuntime.wakeLock == null) {
            PowerManager pm = (PowerManager) getAppContext().getApplicationContext().getSystemService(Context.POWER_SERVICE);
            AppRuntime.wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getAppContext().getClass().getCanonicalName());
            AppRuntime.wakeLock.acquire();
        }
    }

    /**
     * Only length is checked: an empty string gets the "PIN harus diisi" dialog, exactly 6
     * characters passes, and any other length, such as 5, gets the 6-digit message.
     */
    public static boolean validatePin(BaseNavActivity activity, String pin) {
        int length = pin.length();
        if (length == 0) {
            DialogHelper.dismissDialogs();
            DialogHelper.showOneButtonDialog(activity, 4102, null, "PIN harus diisi", "OK", activity);
        } else if (length == 6) {
            return true;
        } else {
            DialogHelper.dismissDialogs();
            DialogHelper.showOneButtonDialog(activity, 4102, null, "Silahkan masukkan 6 digit PIN anda", "OK", activity);
        }
        return false;
    }

    /**
     * An empty string gets its own message; any other string passes only if CodeUtils.isValidEmail
     * accepts it.
     */
    public static boolean validateEmail(BaseNavActivity activity, String email) {
        int length = email.length();
        if (length == 0) {
            DialogHelper.dismissDialogs();
            DialogHelper.showOneButtonDialog(activity, 4116, null, "Email harus diisi", "OK", activity);
        } else if (CodeUtils.isValidEmail(email)) {
            return true;
        } else {
            DialogHelper.dismissDialogs();
            DialogHelper.showOneButtonDialog(activity, 4116, null, "Format email salah, silakan ulangi kembali", "OK", activity);
        }
        return false;
    }

    /**
     * Any non-empty alias passes.
     */
    public static boolean validateAlias(BaseNavActivity activity, String alias) {
        int length = alias.length();
        if (length == 0) {
            DialogHelper.dismissDialogs();
            DialogHelper.showOneButtonDialog(activity, 4116, null, "Alias harus diisi", "OK", activity);
        } else {
            return true;
        }
        return false;
    }

    /**
     * Passes only at exactly 3 characters; the empty and wrong-length messages come from string
     * resources.
     */
    public static boolean validateMToken(BaseNavActivity activity, String mToken) {
        int length = mToken.length();
        if (length == 0) {
            DialogHelper.dismissDialogs();
            DialogHelper.showOneButtonDialog(activity, 4102, null, getResourceString(R.string.e_mtoken_empty), "OK", activity);
        } else if (length == 3) {
            return true;
        } else {
            DialogHelper.dismissDialogs();
            DialogHelper.showOneButtonDialog(activity, 4102, null, getResourceString(R.string.e_mtoken_length), "OK", activity);
        }
        return false;
    }

    /**
     * The maximum is checked before the minimum and both bounds are inclusive; with min 10000 and
     * max 5000000, "6000000" gets the maximum dialog, "5000" the minimum dialog, and "10000"
     * passes. Long.parseLong throws NumberFormatException on non-digit text.
     */
    public static boolean validateAmountBounds(BaseNavActivity activity, String nominal, long min, long max) {
        int length = nominal.length();
        // The -1 is never compared, because the empty case is handled first.
        long value = length!=0 ? Long.parseLong(nominal) : -1;
        if (length == 0) {
            DialogHelper.dismissDialogs();
            DialogHelper.showOneButtonDialog(activity, 4120, null, "Nominal Pembayaran harus diisi", "OK", activity);
        } else if (value > max) {
            DialogHelper.dismissDialogs();
            DialogHelper.showOneButtonDialog(activity, 4120, null, "Limit maksimum transaksi adalah Rp. "+ max, "OK", activity);
        } else if (value >= min) {
            return true;
        } else {
            DialogHelper.dismissDialogs();
            DialogHelper.showOneButtonDialog(activity, 4120, null, "Limit minimum transaksi adalah Rp. "+ min, "OK", activity);
        }
        return false;
    }

    /**
     * Unlike validateAmountBounds, the minimum is checked first and the dialog id is 4117; with
     * min 1000 and max 9000, "500" gets the minimum message, "10000" the maximum message, and
     * "9000" passes.
     */
    public static boolean validateAmountLimits(BaseNavActivity activity, String nominal, long minLimit, long maxLimit) {
        int length = nominal.length();
        String msg = null;
        long value = length!=0 ? Long.parseLong(nominal) : -1;
        if (length == 0) {
            DialogHelper.dismissDialogs();
            msg = "Nominal Pembayaran harus diisi";
        } else if (value >= minLimit) {
            if (value <= maxLimit) {
                return true;
            }
            DialogHelper.dismissDialogs();
            msg = "Limit maksimum transaksi adalah Rp. " + maxLimit;
        } else {
            DialogHelper.dismissDialogs();
            msg = "Limit minimum transaksi adalah Rp. " + minLimit;
        }
        // Every failing branch has set msg, so exactly one dialog is shown.
        DialogHelper.showOneButtonDialog(activity, 4117, null, msg, "OK", activity);
        return false;
    }

    /**
     * Only a lower bound: with minAmount 1000, "999" gets the minimum dialog and "1000" passes.
     */
    public static boolean validateMinAmount(BaseNavActivity activity, String nominal, long minAmount) {
        int length = nominal.length();
        long value = length!=0 ? Long.parseLong(nominal) : -1;
        if (length == 0) {
            DialogHelper.dismissDialogs();
            DialogHelper.showOneButtonDialog(activity, 4117, null, "Nominal Pembayaran harus diisi", "OK", activity);
        } else if (value >= minAmount) {
            return true;
        } else {
            DialogHelper.dismissDialogs();
            DialogHelper.showOneButtonDialog(activity, 4117, null, "Limit minimum transaksi adalah Rp. "+ minAmount, "OK", activity);
        }
        return false;
    }

    /**
     * Same checks, messages and dialog id as validateMinAmount.
     */
    public static boolean validateMinimumNominal(BaseNavActivity activity, String nominal, long minAmount) {
        int length = nominal.length();
        long value = length!=0 ? Long.parseLong(nominal) : -1;
        if (length == 0) {
            DialogHelper.dismissDialogs();
            DialogHelper.showOneButtonDialog(activity, 4117, null, "Nominal Pembayaran harus diisi", "OK", activity);
        } else if (value >= minAmount) {
            return true;
        } else {
            DialogHelper.dismissDialogs();
            DialogHelper.showOneButtonDialog(activity, 4117, null, "Limit minimum transaksi adalah Rp. "+ minAmount, "OK", activity);
        }
        return false;
    }

}// end class

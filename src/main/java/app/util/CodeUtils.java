package app.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Patterns;

import com.altador.R;

import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.log.DebugLog;
import lib.crypto.core.CryptoException;

/**
 * Small helpers over the app's message strings.
 */
public class CodeUtils {

    /**
     * Splits on a literal separator such as ":!:" (not a pattern). Empty fields, trailing ones too,
     * are kept, so "A:!:B:!:" gives three fields; null gives none.
     */
    public static String[] splitString(String text, String separator) {
        if (text == null) {
            return new String[0];
        }
        ArrayList<String> fields = new ArrayList<>();
        int start = 0;
        int found;
        while ((found = text.indexOf(separator, start)) >= 0) {
            fields.add(text.substring(start, found));
            start = found + separator.length();
        }
        fields.add(text.substring(start));
        return fields.toArray(new String[0]);
    }

    public static String[] split(String text, String separator) {
        return splitString(text, separator);
    }

    /**
     * Splits on runs of white space, e.g. "A1B2 xYz=" gives [A1B2, xYz=].
     */
    public static List<String> splitCase(String text) {
        List<String> parts = new ArrayList<>();
        for (String part : text.trim().split("\\s+")) {
            parts.add(part);
        }
        return parts;
    }

    /**
     * The key that heads a text: its first white-space separated part.
     */
    public static String getKeyForRegion(String text) {
        return splitCase(text).get(0);
    }

    /**
     * Amounts as the Indonesian screens show them, "." between thousands: 1500000 gives
     * "1.500.000".
     */
    public static String formatThousands(long value) {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setGroupingSeparator('.');
        symbols.setDecimalSeparator(',');
        return new DecimalFormat("#,##0", symbols).format(value);
    }

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Letters and digits only, at least one of them.
     */
    public static boolean isValidCode(String code) {
        return code != null && code.matches("[A-Za-z0-9]+");
    }

    public static boolean hasLetter(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (Character.isLetter(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Luhn check digit test of a card number; anything but digits fails.
     */
    public static boolean isLuhnValid(String number) {
        int sum = 0;
        boolean doubled = false;
        for (int i = number.length() - 1; i >= 0; i--) {
            char c = number.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
            int digit = c - '0';
            if (doubled) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
            doubled = !doubled;
        }
        return number.length() > 0 && sum % 10 == 0;
    }

    public static boolean isAndroidQOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * Opens the installed app, or its page in the store when it is not installed.
     */
    public static void openAppOrStore(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Opens the dialer with the bank's phone number.
     */
    public static void openDialer(Context context) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + context.getString(R.string.phone_number)));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openWhatsApp(Context context) {
        openAppOrStore(context, "com.whatsapp");
    }

    /**
     * A new serial number for provisioning: 16 random upper-case hex digits.
     */
    public static String generateToken() {
        byte[] bytes = new byte[8];
        new SecureRandom().nextBytes(bytes);
        return Hasher.toHex(bytes).toUpperCase();
    }

    /**
     * A new session token for provisioning.
     */
    public static String generateSessionId() {
        return UUID.randomUUID().toString();
    }

    /**
     * Describes this device (maker, model, Android release) for the provisioning request.
     */
    public static String buildDeviceToken() {
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }

    /**
     * A scanned QR payment code carries its content (JSON) encrypted with TextCipher under the
     * terminal id that the host returns for it. Returns null when it does not decrypt.
     */
    public static String decodeLookup(String terminalId, String text) {
        try {
            return new TextCipher(terminalId).decryptText(text);
        } catch (CryptoException e) {
            DebugLog.error("decodeLookup failed");
            return null;
        }
    }
}

package app.util;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-256 digest of a byte array, with the text forms the app sends and stores it in.
 */
public class Hasher {
    private final byte[] input;

    public Hasher(byte[] input) {
        this.input = input;
    }

    public byte[] digest() {
        try {
            return MessageDigest.getInstance("SHA-256").digest(input);
        } catch (NoSuchAlgorithmException e) {
            // every Java and Android runtime provides SHA-256
            throw new IllegalStateException(e);
        }
    }

    /**
     * The form a digest takes as a key or a sent value: Base64, the same as toBase64.
     */
    public static String encode(byte[] bytes) {
        return toBase64(bytes);
    }

    public static String toBase64(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * Lower-case hex, two digits a byte.
     */
    public static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return hex.toString();
    }
}

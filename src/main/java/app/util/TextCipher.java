package app.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import lib.crypto.core.CryptoException;

/**
 * Encrypts the text the app stores (profile, key) and exchanges (provisioning message, scanned QR
 * payload) under a key string: AES-256/GCM with the SHA-256 of the key string as the AES key. The
 * result is Base64 of a random 12-byte IV followed by the cipher text and its tag, so a wrong key
 * or altered text fails with CryptoException rather than giving garbage.
 */
public class TextCipher {
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;
    private static final SecureRandom RANDOM = new SecureRandom();

    private final SecretKeySpec key;

    public TextCipher(String key) {
        this.key = key == null ? null
                : new SecretKeySpec(new Hasher(key.getBytes(StandardCharsets.UTF_8)).digest(), "AES");
    }

    public String encryptText(String text) throws CryptoException {
        if (key == null || text == null) {
            throw new CryptoException("no key or no text");
        }
        try {
            byte[] iv = new byte[IV_LENGTH];
            RANDOM.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, iv));
            byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[IV_LENGTH + sealed.length];
            System.arraycopy(iv, 0, out, 0, IV_LENGTH);
            System.arraycopy(sealed, 0, out, IV_LENGTH, sealed.length);
            return Hasher.toBase64(out);
        } catch (GeneralSecurityException e) {
            throw new CryptoException(e);
        }
    }

    public String decryptText(String text) throws CryptoException {
        if (key == null || text == null) {
            throw new CryptoException("no key or no text");
        }
        try {
            byte[] in = Base64.decode(text, Base64.NO_WRAP);
            if (in.length <= IV_LENGTH) {
                throw new CryptoException("text too short");
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, in, 0, IV_LENGTH));
            return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            // IllegalArgumentException: the text is not Base64
            throw new CryptoException(e);
        }
    }
}

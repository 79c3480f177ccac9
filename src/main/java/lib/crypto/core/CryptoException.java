package lib.crypto.core;

/**
 * Thrown when text cannot be encrypted or decrypted, for example with a wrong key or damaged
 * cipher text.
 */
public class CryptoException extends Exception {

    public CryptoException(String message) {
        super(message);
    }

    public CryptoException(Throwable cause) {
        super(cause);
    }
}

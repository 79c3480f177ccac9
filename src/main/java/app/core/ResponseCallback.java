package app.core;

import app.model.Payload;

/**
 * Receives the replies of the bank's host (as parsed payloads) and of the mail server (by request
 * code).
 */
public interface ResponseCallback {
    void notifySuccess(Payload msg, Object data);

    void notifyError(Payload msg, Object state);

    void notifySuccess(String code, Object data);

    void notifyError(String code, Object state);
}

/*
 * Extracts an alert code from parts[0] and a message from parts[2], turning each ':@:' in the
 * message into a line break; with fewer than three parts it only logs the count and both fields
 * stay null.
 */
package app.payment.response;

import app.log.DebugLog;

public class AlertPayload extends ResponseBase {

    private String code;
    private String message;

    public AlertPayload(String data, int kind) {
        super(data, kind);
        if (parts.length >= 3) {
            code = parts[0];
            message = parts[2];
            message = message.replaceAll(":@:", "\n");
        } else {
            DebugLog.error("OVO3_Pcs :" + parts.length);
        }
    }

    @Override
    public String getTag() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}

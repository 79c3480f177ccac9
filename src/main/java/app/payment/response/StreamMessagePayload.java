/*
 * Parses the tag from parts[0] and a message from parts[2] with ':@:' changed to newlines; with
 * fewer than three parts it logs the count and both fields remain null.
 */
package app.payment.response;

import app.log.DebugLog;

public class StreamMessagePayload extends ResponseBase {

    private String code;
    private String message;

    public StreamMessagePayload(String data, int kind) {
        super(data, kind);
        if (parts.length >= 3) {
            code = parts[0];
            message = parts[2];
            String filter = parts.length > 3 ? parts[3] : null;
            message = message.replaceAll(":@:", "\n");
        } else {
            DebugLog.error("STREAM2_Pcs :" + parts.length);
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

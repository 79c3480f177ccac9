/*
 * Takes the code from parts[0] and the message from parts[2], with ':@:' replaced by newlines;
 * fewer than three parts logs the count and leaves both null.
 */
package app.payment.response;

import app.log.DebugLog;

public class MessagePayload extends ResponseBase {

    private String code;
    private String message;

    public MessagePayload(String data, int kind) {
        super(data, kind);
        if (parts.length >= 3) {
            code = parts[0];
            message = parts[2]; //message
            String lastMiddle = parts.length > 3 ? parts[3] : null;
            message = message.replaceAll(":@:", "\n");
        } else {
            DebugLog.error("OVO2_Pcs :" + parts.length);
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

/*
 * Stores parts[0] as the tag and parts[2] as a message whose ':@:' markers become newlines; a
 * response with fewer than three parts only logs its count, so getMessage and getTag return null.
 */
package app.payment.response;

import app.log.DebugLog;

public class NoticePayload extends ResponseBase {

    private String code;
    private String message;

    public NoticePayload(String data, int kind) {
        super(data, kind);
        if (parts.length >= 3) {
            code = parts[0];
            message = parts[2];
            message = message.replaceAll(":@:", "\n");
        } else {
            DebugLog.error("PRE4_Pcs :" + parts.length);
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

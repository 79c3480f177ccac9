/*
 * Field 0 of a response with three or more parts becomes the tag and field 2 the body, with each
 * ":@:" as a newline. Shorter responses only log their part count.
 */
package app.payment.response;

import app.log.DebugLog;

public class ReplyText extends ResponseBase {
    private String code;
    private String body;

    public ReplyText(String response, int kind) {
        super(response, kind);
        if (parts.length >= 3) {
            this.code = parts[0];
            body = parts[2];
            body = body.replaceAll(":@:", "\n");
        } else
            DebugLog.error("PKB3_Pcs :" + parts.length);
    }

    @Override
    public String getTag() {
        return code;
    }

    public String getBody() {
        return body;
    }

}

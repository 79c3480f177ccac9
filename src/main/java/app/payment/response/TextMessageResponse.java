/*
 * Takes a tag from part 0 and a message text from part 2, with each ":@:" replaced by a line break
 * and exposed through getMessage. With fewer than three parts an error is logged and both stay
 * null.
 */
package app.payment.response;

import app.log.DebugLog;

public class TextMessageResponse extends ResponseBase {
    private String code;
    private String text;

    public TextMessageResponse(String message, int kind) {
        super(message, kind);
        if (parts.length >= 3) {
            code = parts[0];
            text = parts[2];
            text = text.replaceAll(":@:", "\n");
        }else{
            DebugLog.error("TINV3_Pcs :" + parts.length);
        }
    }

    @Override
    public String getTag() {
        return code;
    }

    public String getMessage() {
        return text;
    }
}

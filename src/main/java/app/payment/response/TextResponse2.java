/*
 * Reads a tag from part 0 and a text from part 2, with each ":@:" turned into a line break. With
 * fewer than three parts an error is logged and both getTag and getText return null.
 */
package app.payment.response;

import app.log.DebugLog;

public class TextResponse2 extends ResponseBase {
    private String code;
    private String text;
    public TextResponse2(String message, int kind) {
        super(message, kind);
        if (parts.length >= 3) {
            code = parts[0];
            text = parts[2];
            String detail = parts.length > 3 ? parts[3] : null;
            text = text.replaceAll(":@:", "\n");
        } else {
            DebugLog.error("TINV2_Pcs :" + parts.length);
        }
    }

    @Override
    public String getTag() {
        return code;
    }

    public String getText() {
        return text;
    }

}

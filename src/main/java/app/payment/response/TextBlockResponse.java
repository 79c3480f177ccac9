/*
 * Holds a tag from part 0 and a block of text from part 2 whose ":@:" separators become line
 * breaks. With fewer than three parts only an error is logged and both stay null.
 */
package app.payment.response;

import app.log.DebugLog;

public class TextBlockResponse extends ResponseBase {
    private String code;
    private String text;
    public TextBlockResponse(String message, int kind) {
        super(message, kind);
        if (parts.length >= 3) {
            code = parts[0];
            text = parts[2];
            text = text.replaceAll(":@:", "\n");
        } else {
            DebugLog.error("PSN3_Pcs" + parts.length);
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

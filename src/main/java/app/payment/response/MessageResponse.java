/*
 * Reads a tag from part 0 and a text from part 2, turning each ":@:" into a line break. Part 1 is
 * unused; with fewer than three parts both fields stay null.
 */
package app.payment.response;

import app.log.DebugLog;

public class MessageResponse extends ResponseBase {
    private String code;
    private String text;
    public MessageResponse(String message, int kind) {
        super(message, kind);
        if (parts.length >= 3) {
            code = parts[0];
            text = parts[2];
            text = text.replaceAll(":@:", "\n");
        }else{
            DebugLog.error("MBASR3_Pcs :" + parts.length);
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

/*
 * Keeps part 2 of a reply as text, with each ":@:" turned into a line break. With fewer than three
 * parts only an error is logged and getText returns null.
 */
package app.payment.response;

import app.log.DebugLog;

public class InfoResponse extends ResponseBase {
    private String text;
    public InfoResponse(String message, int kind) {
        super(message, kind);
        if (parts.length >= 3) {
            text = parts[2];
            text = text.replaceAll(":@:", "\n");
        }else{
            DebugLog.error("AIF2_Pcs :" + parts.length);
        }
    }

    public String getText() {
        return text;
    }
}

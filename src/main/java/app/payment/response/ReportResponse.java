/*
 * Reads a tag from part 0 and text from part 2, replacing each ":@:" with a newline. With fewer
 * than three parts an error is logged and both fields stay null.
 */
package app.payment.response;

import app.log.DebugLog;

public class ReportResponse extends ResponseBase {
    private String code;
    private String text;
    public ReportResponse(String message, int kind) {
        super(message, kind);
        if (parts.length >= 3) {
            code = parts[0];
            text = parts[2];
            text = text.replaceAll(":@:", "\n");
        } else {
            DebugLog.error("PAD2_Pcs :" + parts.length);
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

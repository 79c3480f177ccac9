/*
 * Reads a tag from part 0, text from part 2 with ":@:" turned into line breaks, and a raw value
 * from part 3. It needs at least four parts; otherwise an error is logged and all three fields
 * stay null.
 */
package app.payment.response;

import app.log.DebugLog;

public class ParsedPaymentResponse extends ResponseBase {
    private String keyword;
    private String text;
    private String value;

    public ParsedPaymentResponse(String message, int kind) {
        super(message, kind);
        if (parts.length >= 4) {
            keyword = parts[0];
            text = parts[2];
            value = parts[3];
            text = text.replaceAll(":@:", "\n");
        }else{
            DebugLog.error("PAP1_Pcs :" + parts.length);
        }
    }

    @Override
    public String getTag() {
        return keyword;
    }

    public String getText() {
        return text;
    }

    public String getValue() {
        return value;
    }
}

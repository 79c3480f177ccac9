/*
 * Reads a tag from part 0 and a value from part 2, kept as is with no ":@:" replacement. With
 * fewer than three parts an error is logged and both stay null.
 */
package app.payment.response;

import app.log.DebugLog;

public class ValueResponse extends ResponseBase {
    private String code;
    private String value;
    public ValueResponse(String message, int kind) {
        super(message, kind);
        if (parts.length >= 3) {
            code = parts[0];
            value = parts[2];
        }else{
            DebugLog.error("PMA1_Pcs :" + parts.length);
        }
    }

    @Override
    public String getTag() {
        return code;
    }

    public String getValue() {
        return value;
    }
}

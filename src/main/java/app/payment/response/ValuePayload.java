/*
 * Reads the tag from parts[0] and a value from parts[1]; with fewer than two parts it logs the
 * count and both stay null.
 */
package app.payment.response;

import app.log.DebugLog;

public class ValuePayload extends ResponseBase {

    private String code;
    private String value;

    public ValuePayload(String data, int kind) {
        super(data, kind);
        if (parts.length >= 2) {
            code = parts[0];
            value = parts[1];
        } else {
            DebugLog.error("LGIA_Pcs :" + parts.length);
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

/*
 * Keeps parts[0] as the tag and parts[2] as the reference, with no newline conversion; fewer than
 * three parts logs the count and leaves both null.
 */
package app.payment.response;

import app.log.DebugLog;

public class ReferencePayload extends ResponseBase {

    private String code;
    private String reference;

    public ReferencePayload(String data, int kind) {
        super(data, kind);
        if (parts.length >= 3) {
            code = parts[0];
            reference = parts[2];
        } else {
            DebugLog.error("MAIL_Pcs :" + parts.length);
        }
    }

    @Override
    public String getTag() {
        return code;
    }

    public String getReference() {
        return reference;
    }
}

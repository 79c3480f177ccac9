/*
 * Reads a payment detail response of at least six parts: a code from parts[0], details from
 * parts[2] with ':@:' made into newlines, a reference from parts[3] and an amount from parts[4].
 */
package app.payment.response;

import app.log.DebugLog;

public class PaymentDetailPayload extends ResponseBase {

    private String code;
    private String details;
    private String reference;
    private String amount;

    public PaymentDetailPayload(String data, int kind) {
        super(data, kind);
        // Below six parts nothing is assigned, so every getter returns null, and only the count is
        // logged.
        if (parts.length >= 6) {
            code = parts[0];
            details = parts[2];
            reference = parts[3];
            amount = parts[4];
            String amountNextMiddle = parts[5];
            details = details.replaceAll(":@:", "\n");
        } else {
            DebugLog.error("PKK2_Pcs :" + parts.length);
        }
    }

    @Override
    public String getTag() {
        return code;
    }

    public String getAmount() {
        return amount;
    }

    public String getDetails() {
        return details;
    }

    public String getReference() {
        return reference;
    }
}

/*
 * Maps a response of at least eight parts onto fixed positions: 0 tag, 2 body, 3 remark, 4
 * reference, 5 status, 6 amount and 7 date. Field 1 is not read.
 */
package app.payment.response;

import app.log.DebugLog;

public class PaymentDetail extends ResponseBase {
    private String amount;
    private String status;
    private String date;
    private String reference;
    private String remark;
    private String body;
    private String code;

    public PaymentDetail(String response, int kind) {
        super(response, kind);
        // Below eight parts every field stays null, so all getters return null and only the part
        // count is logged.
        if (parts.length >= 8) {
            this.code = parts[0];
            this.body = parts[2];
            this.remark = parts[3];
            this.reference = parts[4];
            this.status = parts[5];
            this.amount = parts[6];
            this.date = parts[7];
            // Only the body gets the ":@:" to newline conversion; the other fields are kept
            // exactly as received.
            this.body = this.body.replaceAll(":@:", "\n");
        } else
            DebugLog.error("PKB2_Pcs :" + parts.length);
    }

    public String getAmount() {
        return amount;
    }

    public String getStatus() {
        return status;
    }

    public String getReference() {
        return reference;
    }

    public String getBody() {
        return body;
    }

    public String getRemark() {
        return remark;
    }

    public String getDate() {
        return date;
    }

    @Override
    public String getTag() {
        return code;
    }
}

/*
 * Maps a response of at least eight parts onto fixed positions: 0 tag, 2 body, 4 detail, 5
 * reference, 6 status and 7 amount.
 */
package app.payment.response;

import app.log.DebugLog;

public class ServiceDetail extends ResponseBase {
    private String reference;
    private String amount;
    private String code;
    private String status;
    private String body;
    private String detail;

    public ServiceDetail(String response, int kind) {
        super(response, kind);
        // A shorter response leaves every getter returning null and logs the part count.
        if (parts.length >= 8) {
            this.code = parts[0];
            this.body = parts[2];
            String nomi = parts[3];
            this.detail = parts[4];
            this.reference = parts[5];
            this.status = parts[6];
            this.amount = parts[7];
            // Only the body has ":@:" replaced by newlines; detail, reference, status and amount
            // are stored as received.
            this.body = this.body.replaceAll(":@:", "\n");
        } else
            DebugLog.error("EBKLPK2_Pcs :" + parts.length);
    }

    @Override
    public String getTag() {
        return code;
    }

    public String getReference() {
        return reference;
    }

    public String getBody() {
        return body;
    }

    public String getAmount() {
        return amount;
    }

    public String getStatus() {
        return status;
    }

    public String getDetail() {
        return detail;
    }
}

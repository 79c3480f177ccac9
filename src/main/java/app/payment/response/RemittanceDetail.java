/*
 * Maps a remittance detail response of at least twelve parts onto fields: the code from parts[0]
 * and, from parts[2] through parts[11], reference number, sender name and account, amount,
 * currency, date, description, status, fee and note.
 */
package app.payment.response;

import app.log.DebugLog;

public class RemittanceDetail extends ResponseBase {

    private String code;
    private String referenceNo;
    private String senderName;
    private String senderAccount;
    private String amount;
    private String currency;
    private String date;
    private String description;
    private String status;
    private String fee;
    private String note;

    public RemittanceDetail(String data, int kind) {
        super(data, kind);
        // Shorter responses log the count and leave all fields null; parts[1] and anything past
        // parts[11] are never read.
        if (parts.length >= 12) {
            code = parts[0];
            referenceNo = parts[2];
            senderName = parts[3];
            senderAccount = parts[4];
            amount = parts[5];
            currency = parts[6];
            date = parts[7];
            // The description is kept as sent, with no ':@:' conversion.
            description = parts[8];
            status = parts[9];
            this.fee = parts[10];
            note = parts[11];
        } else {
            DebugLog.error("RTB2_Pcs :" + parts.length);
        }
    }

    @Override
    public String getTag() {
        return code;
    }

    public String getNote() {
        return note;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getSenderAccount() {
        return senderAccount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getFee() {
        return fee;
    }

    public String getReferenceNo() {
        return referenceNo;
    }

    public String getAmount() {
        return amount;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Returns the date taken from parts[7].
     */
    public String getExpiredDate() {
        return date;
    }

    public String getDescription() {
        return description;
    }
}

/*
 * Parses a payment description response of exactly seven parts into code, description, bank code,
 * account number, amount and currency; parts[1] is not read.
 */
package app.payment.response;

import app.log.DebugLog;

public class DescriptionPayload extends ResponseBase {

    private String code;
    private String description;
    private String bankCode;
    private String accountNo;
    private String amount;
    private String currency;

    public DescriptionPayload(String data, int kind) {
        super(data, kind);
        // Any other part count, even eight, leaves every field null and only logs the count.
        if (parts.length == 7) {
            code = parts[0];
            description = parts[2];
            bankCode = parts[3];
            accountNo = parts[4];
            amount = parts[5];
            currency = parts[6];
            // replaceAll takes a regex, but ':@:' holds no special characters, so each occurrence
            // is replaced literally with a newline.
            description = description.replaceAll(":@:", "\n");
        } else {
            DebugLog.error("EDU2_Pcs :" + parts.length);
        }
    }

    @Override
    public String getTag() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public String getCurrency() {
        return currency;
    }

    public String getAmount() {
        return amount;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getAccountNo() {
        return accountNo;
    }

}

/*
 * Maps a response of at least six parts to fixed fields: tag from part 0, reference from part 2,
 * description from part 3, amount from part 4 and remark from part 5; part 1 is not read. Only the
 * description has its ":@:" separators turned into line breaks, and with fewer parts every field
 * stays null.
 */
package app.payment.response;

import app.log.DebugLog;

public class MultiFinanceDetail  extends ResponseBase {

    private String code;
    private String reference;
    private String description;
    private String amount;
    private String remark;
    public MultiFinanceDetail(String data, int kind) {
        super(data, kind);
        if(parts.length >= 6) {
            code = parts[0];
            reference = parts[2];
            description = parts[3];
            amount = parts[4];
            remark = parts[5];
            description = description.replaceAll(":@:", "\n");
        } else {
            DebugLog.error("MFIN2_Pcs :" + parts.length);
        }
    }

    @Override
    public String getTag() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public String getRemark() {
        return remark;
    }

    public String getAmount() {
        return amount;
    }

    public String getReference() {
        return reference;
    }
}

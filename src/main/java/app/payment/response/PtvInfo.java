/*
 * Maps a response of at least eight parts to a tag, description, period code, amount, due date,
 * status and note, taken from part 0 and parts 2 through 7; part 1 is not read. Only the
 * description has ":@:" turned into line breaks. With fewer than eight parts every field stays
 * null and the part count is logged.
 */
package app.payment.response;

import app.log.DebugLog;

public class PtvInfo  extends ResponseBase {

    private String code;
    private String description;
    private String periodCode;
    private String amount;
    private String dueDate;
    private String status;
    private String note;
    public PtvInfo(String data, int kind) {
        super(data, kind);
        if(parts.length >= 8) {
            code = parts[0];
            description = parts[2];
            periodCode = parts[3];
            amount = parts[4];
            dueDate = parts[5];
            status = parts[6];
            note = parts[7];
            description = description.replaceAll(":@:", "\n");
        } else {
            DebugLog.error("PTV2_Pcs :" + parts.length);
        }
    }

    @Override
    public String getTag() {
        return code;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String getAmount() {
        return amount;
    }

    public String getNote() {
        return note;
    }

    public String getDescription() {
        return description;
    }

    public String getPeriodCode() {
        return periodCode;
    }

    public String getStatus() {
        return status;
    }
}

/*
 * With at least four parts, field 0 becomes the tag, field 2 the body with ":@:" turned into
 * newlines, and field 3 the note, which getNote returns unchanged; otherwise all three stay null.
 */
package app.payment.response;

import app.log.DebugLog;

public class RemarkRecord extends ResponseBase {
    private String body;
    private String remark;
    private String code;

    public RemarkRecord(String response, int kind) {
        super(response, kind);
        if (parts.length >= 4) {
            this.code = parts[0];
            this.body = parts[2];
            this.remark = parts[3];
            this.body = this.body.replaceAll(":@:", "\n");
        } else
            DebugLog.error("PRE3_Pcs :" + parts.length);
    }

    @Override
    public String getTag() {
        return code;
    }

    public String getBody() {
        return body;
    }

    public String getNote() {
        return remark;
    }
}

/*
 * Holds a notice from parts[2], with each ':@:' turned into a line break, and the tag from
 * parts[0]; with under three parts both stay null and the count is logged.
 */
package app.payment.response;

import app.log.DebugLog;

public class NotePayload extends ResponseBase {

    private String code;
    private String notice;

    public NotePayload(String data, int kind) {
        super(data, kind);
        if (parts.length >= 3) {
            code = parts[0];
            notice = parts[2];
            notice = notice.replaceAll(":@:", "\n");

        } else {
            DebugLog.error("PKK3_Pcs :" + parts.length);
        }
    }

    @Override
    public String getTag() {
        return code;
    }

    public String getNotice() {
        return notice;
    }
}

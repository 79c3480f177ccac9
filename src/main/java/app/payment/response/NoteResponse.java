/*
 * Takes the tag from part 0 and a note from part 2, whose ":@:" separators become newlines. With
 * fewer than three parts an error is logged and both getters return null.
 */
package app.payment.response;

import app.log.DebugLog;

public class NoteResponse extends ResponseBase {
    private String code;
    private String note;
    public NoteResponse(String message, int kind) {
        super(message, kind);
        if (parts.length >= 3) {
            code = parts[0];
            note = parts[2];
            note = note.replaceAll(":@:", "\n");
        } else {
            DebugLog.error("PLN3_Pcs :" + parts.length);
        }
    }

    @Override
    public String getTag() {
            return code;
    }

    public String getNote() {
        return note;
    }
}

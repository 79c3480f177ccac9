package app.payment.response;

import app.log.DebugLog;

public class NarrativeResponse extends ResponseBase {

    private String keyword;
    private String reference;
    private String notes;
    private String narrative;

    public NarrativeResponse(String strPayload, int kind)  {
        super(strPayload, kind);
        // Positions used: parts[0] keyword, parts[2] narrative, parts[4] notes, parts[5]
        // reference.
        if (this.parts.length >= 6) {
            keyword = this.parts[0];
            narrative = this.parts[2];
            String tempDisclaimer = this.parts[3];
            notes = this.parts[4];
            reference = this.parts[5];

            // Only the notes, which the confirmation shows, have their ':@:' markers turned into
            // newlines; narrative and reference go back to the host at step 3 as sent.
            notes = notes.replaceAll(":@:","\n");
        } else {
            DebugLog.error("PLN2_Pcs :"+this.parts.length);
        }
    }

    @Override
    public String getTag()  {
        return keyword;
    }

    public String getReference() {
        return reference;
    }

    public String getNotes() {
        return notes;
    }

    public String getNarrative() {
        return narrative;
    }
}

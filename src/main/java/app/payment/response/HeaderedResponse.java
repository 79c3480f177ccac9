/*
 * Reads a six-part response into keyword, header, narrative, reference and footer fields, taken
 * from index 0 and indexes 2 to 5. With fewer parts all of them stay null and only the count is
 * logged.
 */
package app.payment.response;

import app.log.DebugLog;

public class HeaderedResponse extends ResponseBase {

    private String keyword;
    private String narrative;
    private String reference;
    private String footer;
    private String header;


    public HeaderedResponse(String strPayload, int kind)  {
        super(strPayload, kind);
        if (this.parts.length >= 6) {
            keyword = this.parts[0];
            header = this.parts[2];
            narrative = this.parts[3];
            reference = this.parts[4];
            footer = this.parts[5];

            // replaceAll treats ':@:' as a pattern with no special characters, so 'Line1:@:Line2'
            // becomes two lines.
            narrative = narrative.replaceAll(":@:","\n");
        } else {
            DebugLog.error("MBASR2_Pcs :"+this.parts.length);

        }
    }

    @Override
    public String getTag()  {
        return keyword;
    }

    public String getNarrative() {
        return narrative;
    }

    public String getFooter() {
        return footer;
    }

    public String getReference() {
        return reference;
    }

    public String getHeader() {
        return header;
    }
}

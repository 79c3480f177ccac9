/*
 * Takes the keyword at index 0 and the text at index 2 of a response, turning each ':@:' in the
 * text into a newline, so 'a:@:b:@:c' becomes three lines. Shorter responses leave both fields
 * null.
 */
package app.payment.response;

import app.log.DebugLog;

public class TextNarrativeResponse extends ResponseBase {
    private String keyword;
    private String text;


    public TextNarrativeResponse(String strPayload, int kind)  {
        super(strPayload, kind);
        if (this.parts.length >= 3) {
            keyword = this.parts[0];
            text = this.parts[2];

            text = text.replaceAll(":@:","\n");
        }  else {
            DebugLog.error("PSERBU3_Pcs"+this.parts.length);
        }
    }

    @Override
    public String getTag()  {
        return keyword;
    }

    public String getText() {
        return text;
    }

}

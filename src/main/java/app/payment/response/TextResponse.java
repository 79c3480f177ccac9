/*
 * Extracts the keyword and the text from indexes 0 and 2 of a response of three or more parts, and
 * converts each ':@:' marker in the text to a newline.
 */
package app.payment.response;

import app.log.DebugLog;

public class TextResponse extends ResponseBase {
    private String keyword;
    private String text;


    public TextResponse(String strPayload, int kind)  {
        super(strPayload, kind);
        if (this.parts.length >= 3) {
            keyword = this.parts[0];
            text = this.parts[2];
            text = text.replaceAll(":@:","\n");
        } else {
            // With fewer parts both fields remain null.
            DebugLog.error("PVA3_Pcs :"+this.parts.length);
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

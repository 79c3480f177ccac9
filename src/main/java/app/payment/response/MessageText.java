/*
 * Field 0 of the inherited parts becomes the tag and field 2 the text, with its ":@:" markers
 * replaced by newlines. Fewer than three parts leave both null and log the count.
 */
package app.payment.response;

import app.log.DebugLog;

public class MessageText extends ResponseBase {
    private String text;
    private String code;

    public MessageText(String response, int kind) {
        super(response, kind);
        if (parts.length >= 3) {
            this.code = parts[0];
            this.text = parts[2];
            text = text.replaceAll(":@:", "\n");
        } else
            DebugLog.error("GSM3_Pcs :" + parts.length);
    }

    public String getText() {
        return text;
    }

    @Override
    public String getTag() {
        return code;
    }
}

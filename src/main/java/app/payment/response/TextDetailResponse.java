/*
 * Reads the tag from part 0 and the detail text from part 2, turning every ":@:" into a newline. A
 * reply with fewer than three parts logs an error and leaves both getters returning null.
 */
package app.payment.response;

import app.log.DebugLog;

public class TextDetailResponse extends ResponseBase {
    private String code;
    private String text;

    public TextDetailResponse(String message, int kind) {
        super(message, kind);
        if (parts.length >= 3) {
            code = parts[0];
            text = parts[2];
            text = text.replaceAll(":@:", "\n");
        } else {
            DebugLog.error("PMA2_Pcs :" + parts.length);
        }
    }

    @Override
    public String getTag() {
        return code;
    }

    public String getText() {
        return text;
    }

}

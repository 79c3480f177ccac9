/*
 * Keeps the first part as the tag and the third as a status string, taken unchanged: unlike the
 * similar responses here, no ":@:" separators are converted. Fewer than three parts leaves both
 * null.
 */
package app.payment.response;

import app.log.DebugLog;

public class FcmInfo  extends ResponseBase {

    private String tag;
    private String description;
    public FcmInfo(String data, int kind) {
        super(data, kind);
        if(parts.length >= 3) {
            tag = parts[0];
            description = parts[2];
        } else {
            DebugLog.error("FCM1_Pcs :" + parts.length);
        }
    }

    @Override
    public String getTag() {
        return tag;
    }

    public String getStatus() {
        return description;
    }
}

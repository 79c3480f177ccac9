/*
 * Holds a tag and a multi-line description from a response of at least three parts; shorter
 * responses log their count and leave both null.
 */
package app.payment.response;

import app.log.DebugLog;

public class LinkAjaInfo extends ResponseBase {

    private String tag;
    private String description;

    public LinkAjaInfo(String data, int kind) {
        super(data, kind);
        if(parts.length >= 3) {
            tag = parts[0];
            description = parts[2];
            // After ":@:" becomes a newline, every "Link Aja" is rewritten as "LinkAja", so "Pay
            // via Link Aja:@:Done" yields "Pay via LinkAja" and "Done" on two lines.
            description = description.replaceAll(":@:", "\n").replaceAll("Link Aja", "LinkAja");
        } else {
            DebugLog.error("TLC3_Pcs :" + parts.length);
        }
    }

    @Override
    public String getTag() {
        return tag;
    }

    public String getDescription() {
        return description;
    }
}

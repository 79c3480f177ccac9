/*
 * Holds a tag from part 0 and a description from part 2, with every ":@:" converted to a line
 * break; responses under three parts log their count and leave both null.
 */
package app.payment.response;

import app.log.DebugLog;

public class ReferenceDescription  extends ResponseBase {

    private String tag;
    private String description;

    public ReferenceDescription(String data, int kind) {
        super(data, kind);
        if(parts.length >= 3) {
            tag = parts[0];
            description = parts[2];
            description = description.replaceAll(":@:", "\n");
        } else {
            DebugLog.error("BPJSA3_Pcs :" + parts.length);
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

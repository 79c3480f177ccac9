package app.payment.response;

import app.log.DebugLog;

/**
 * Keeps part 0 as the tag and part 2 as a description with each ":@:" made a line break; a
 * response under three parts logs its count and leaves both null.
 */
public class PpbbDetail extends ResponseBase {

    private String tag;
    private String description;
    public PpbbDetail(String data, int kind) {
        super(data, kind);
        if(parts.length >= 3) {
            tag = parts[0];
            description = parts[2];
            description = description.replaceAll(":@:", "\n");
        } else {
            DebugLog.error("PPBB3_Pcs" + parts.length);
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

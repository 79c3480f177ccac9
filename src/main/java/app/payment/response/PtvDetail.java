package app.payment.response;

import app.log.DebugLog;

/**
 * Holds a tag from part 0 and a description from part 2, with ":@:" turned into line breaks; fewer
 * than three parts logs the count and leaves both null.
 */
public class PtvDetail  extends ResponseBase {

    private String code;
    private String description;
    public PtvDetail(String data, int kind) {
        super(data, kind);
        if(parts.length >= 3) {
            code = parts[0];
            description = parts[2];
            description = description.replaceAll(":@:", "\n");
        } else {
            DebugLog.error("PTV3_Pcs :" + parts.length);
        }
    }
    @Override
    public String getTag() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}

package app.payment.response;

import app.log.DebugLog;

/**
 * Reads a tag from part 0 and a description from part 2 of a response with at least three parts,
 * converting ":@:" into line breaks; shorter responses log the part count and leave both fields
 * null.
 */
public class PpbbInfo extends ResponseBase {

    private String code;
    private String description;

    public PpbbInfo(String data, int kind) {
        super(data, kind);
        if(parts.length >= 3) {
            code = parts[0];
            description = parts[2];
            String extraField = parts.length > 3 ? parts[3] : null;
            description = description.replaceAll(":@:", "\n");
        }  else {
            DebugLog.error("PPBB2_Pcs :" + parts.length);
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

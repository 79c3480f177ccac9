/*
 * Keeps field 2 of a response that has exactly three parts as a description, with its ":@:"
 * markers turned into newlines; any other part count leaves getDescription returning null.
 */
package app.payment.response;

import app.log.DebugLog;
import app.util.CodeUtils;

public class Description extends ResponseBase {
    private String descriptionRaw;
    private String description;

    public Description(String response, int kind) {
        super(response, kind);
        if (this.parts.length == 3) {
            this.descriptionRaw = this.parts[2];
            DebugLog.info(descriptionRaw);
        }

        // A missing or empty raw value skips the conversion, and an exception during it is logged
        // and leaves description null.
        if (descriptionRaw != null && !descriptionRaw.equals("")) {
            try {
                CodeUtils.splitString(descriptionRaw, ":@:");
                description = descriptionRaw.replaceAll(":@:", "\n");
            } catch (Exception e) {
                DebugLog.error("RBF3_Pcs getDescList:" + e.toString());
            }
        }
    }

    public String getDescription() {
        return description;
    }
}

/*
 * Accepts only responses of exactly four parts: the second part is logged as a code and the third
 * becomes the description, with ":@:" turned into line breaks. Any other part count leaves
 * description null, and getDescription is the only getter declared here.
 */
package app.payment.response;

import app.log.DebugLog;
import app.util.CodeUtils;

public class FastPaymentInfo  extends ResponseBase {

    private String code;
    private String reference;
    private String description;
    public FastPaymentInfo(String data, int kind) {
        super(data, kind);
        if(parts.length == 4) {
            code = parts[1];
            reference = parts[2];
            description = reference.replaceAll(":@:", "\n");
            DebugLog.info(code);
            DebugLog.info(reference);
        }

        if(reference == null || reference.equals("")) return;

        try {
            CodeUtils.splitString(reference, ":@:");

        } catch (Exception e) {
            DebugLog.error("FAST2_Pcs getDescList:" + e.toString());
        }
    }

    public String getDescription() {
        return description;
    }
}

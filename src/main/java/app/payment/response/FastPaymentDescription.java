/*
 * Takes the description from the third part only when the response has exactly three parts,
 * converting ":@:" separators into line breaks. With any other count no error is logged,
 * description stays null and getDescription returns null.
 */
package app.payment.response;

import app.log.DebugLog;
import app.util.CodeUtils;

public class FastPaymentDescription  extends ResponseBase {

    private String code;
    private String description;
    public FastPaymentDescription(String data, int kind) {
        super(data, kind);
        if(parts.length == 3) {
            code = parts[2];
            description = code.replaceAll(":@:", "\n");
            DebugLog.info(code);
        }


        if(code == null || code.equals("")) return;

        try {
            CodeUtils.splitString(code, ":@:");

        } catch (Exception e) {
            DebugLog.error("FAST3_Pcs getDescList:" + e.toString());
        }
    }

    public String getDescription() {
        return description;
    }
}

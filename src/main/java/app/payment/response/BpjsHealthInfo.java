/*
 * Turns a delimited health-payment response into a tag, a description, a note and a list of
 * month-quantity tokens. The constructor reads fixed positions from the inherited parts array and
 * then passes the raw month data to loadQtyMonths, which builds the list. When fewer than five
 * parts arrive, only an error is logged, every field stays null and the month list is never
 * created, so callers of the getters must handle null.
 */
package app.payment.response;

import app.log.DebugLog;
import app.model.Token;
import app.util.CodeUtils;
import java.util.ArrayList;

public class BpjsHealthInfo    extends ResponseBase {

    private String code;
    private String description;
    private String note;
    private String qtyMonthsData;
    private ArrayList<Token> qtyMonths;

    public BpjsHealthInfo(String data, int kind) {
        super(data, kind);
        if(parts.length >= 5) {
            code = parts[0];
            description = parts[2];
            note = parts[3];
            qtyMonthsData = parts[4];
            // ":@:" holds no regex metacharacters, so replaceAll treats it literally; "A:@:B"
            // becomes the two lines "A" and "B".
            description = description.replaceAll(":@:", "\n");
        } else {
            DebugLog.error("BPJSH2_Pcs :" + parts.length);
        }

        loadQtyMonths(qtyMonthsData);
    }

    private void loadQtyMonths(String data) {
        // Null or empty data leaves qtyMonths null rather than an empty list.
        if(data == null || data.equals("")) return;

        qtyMonths = new ArrayList<>();

        // An exception from any entry leaves the loop for the catch, so qtyMonths keeps the tokens
        // built before it and drops the rest.
        try {
            String entries[] = CodeUtils.splitString(data, ":@:");

            for (String entry : entries) {


                String fields[] = CodeUtils.splitString(entry, ":#:");

                // Only the first ":#:" field of each entry becomes a Token; later fields in the
                // entry are not read.
                String name = fields[0];

                Token data1 = new Token(name);
                qtyMonths.add(data1);
                DebugLog.info("g_aryLstQtyPaymentMonthList " + name);

            }

        } catch (Exception e) {
            DebugLog.error("BPJSH2_Pcs getQtyMonth:" + e.toString());
        }
    }

    @Override
    public String getTag() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public ArrayList<Token> getQtyMonths() {
        return qtyMonths;
    }

    public String getNote() {
        return note;
    }
}

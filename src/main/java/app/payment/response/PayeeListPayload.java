/*
 * Parses a payee list response. With exactly six parts it takes a code, a description (with ':@:'
 * made into newlines), a reference and a packed payee string from parts[2] to parts[5]. The payee
 * string is split into ':@:' entries, and each entry is split on ':#:' into an account number and
 * a name that form one MailMessage.
 */
package app.payment.response;

import app.log.DebugLog;
import app.model.MailMessage;
import app.util.CodeUtils;
import java.util.ArrayList;

public class PayeeListPayload extends ResponseBase {

    private String code;
    private String description;
    private String reference;
    private String payeeData;
    private ArrayList<MailMessage> payees;

    public PayeeListPayload(String data, int kind) {
        super(data, kind);
        // Other part counts leave all fields null, so the payee block below is skipped and
        // getPayees returns null.
        if (parts.length == 6) {
            code = parts[2];
            description = parts[3];
            reference = parts[4];
            payeeData = parts[5];

            description = description.replaceAll(":@:", "\n");

        }


        if (payeeData != null && !payeeData.equals("")) {
            payees = new ArrayList<>();
            // An entry with a single ':#:' field throws on aCustVal[1]; the catch logs it and
            // keeps the payees parsed before it.
            try {


                String[] strVal = CodeUtils.splitString(payeeData, ":@:");
                int idx = 0;
                for (idx=0;idx<strVal.length;idx++){
                    String vNya = strVal[idx];
                    String[] aCustVal = CodeUtils.splitString(vNya, ":#:");
                    String accNumber = aCustVal[0];
                    String accName = aCustVal[1];

                    payees.add(new MailMessage(accNumber, accName));
                    DebugLog.info("g_aryLstPayeeList "+accNumber+" - "+accName);
                }


            } catch (Exception ex) {
                DebugLog.error("PSERBU1_Pcs getPayeeList:" + ex.toString());
            }
        }
    }

    public String getDescription() {
        return description;
    }

    public ArrayList<MailMessage> getPayees() {
        return payees;
    }

    public String getReference() {
        return reference;
    }

    public String getMessageCode() {
        return code;
    }
}

/*
 * Parses a payee-list reply. The tag comes from part 2 and the payee section from part 3, which is
 * split into records on ":@:" and fields on ":#:".
 */
package app.payment.response;

import app.log.DebugLog;
import app.model.MailMessage;
import app.util.CodeUtils;
import java.util.ArrayList;

public class PayeeDataResponse extends ResponseBase {

    private String keyword;
    private String payeeData;
    private ArrayList<MailMessage> payees;

    public PayeeDataResponse(String message, int kind) {
        super(message, kind);
        // Only exactly four parts are accepted. Any other count logs nothing and leaves keyword
        // and payees null.
        if (parts.length == 4) {
            keyword = parts[2];
            payeeData = parts[3];
            DebugLog.info(keyword);
            DebugLog.info(payeeData);
        }
        if ((payeeData != null) && (!payeeData.equals(""))) {
            payees = new ArrayList<>();
            // A record with fewer than four fields throws; the catch logs it and keeps the payees
            // already added.
            try {
                String[] arrPayeeList = CodeUtils.splitString(payeeData, ":@:");
                for (String payeeItem : arrPayeeList) {
                    String[] items = CodeUtils.splitString(payeeItem, ":#:");
                    String payeeName = items[0];
                    String payeeInfo = items[1];
                    String shortName = items[2];
                    String bankCode = items[3];
                    // The last three MailMessage arguments are always empty strings here, unlike
                    // the four-argument form used for payees in the bill and options replies.
                    MailMessage payeeInfor = new MailMessage(payeeName, payeeInfo, shortName, bankCode, "", "", "");
                    payees.add(payeeInfor);
                    DebugLog.info("g_aryLstPayee " + payeeName + " - " +
                                  payeeInfo + " - " +
                                  shortName);
                }
            } catch (Exception e) {
                DebugLog.error("PAD1_Pcs getPayeeList:" + e.toString());
            }
        }
    }

    public ArrayList<MailMessage> getPayees() {
        return payees;
    }

    public String getKeyword() {
        return keyword;
    }

}

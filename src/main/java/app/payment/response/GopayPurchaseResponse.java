/*
 * Parses a purchase-history reply into three lists: source accounts, payees and purchases. Only a
 * reply of exactly six parts, as split by the base constructor, is used; parts 2 to 5 hold the
 * message code and the three sections. Each non-empty section is split into records on ":@:" and
 * each record into fields on ":#:". Each section is parsed in its own try, so a bad record in one
 * does not affect the others. The getters return the built lists, or null for a section that was
 * absent or empty.
 */
package app.payment.response;

import app.log.DebugLog;
import app.model.FromAccount;
import app.model.MailMessage;
import app.model.Payment;
import app.util.CodeUtils;
import java.util.ArrayList;

public class GopayPurchaseResponse extends ResponseBase {
    private String code;
    private String fromAccountsData;
    private String payeeData;
    private String purchaseData;
    private ArrayList<FromAccount> fromAccountList;
    private ArrayList<MailMessage> payeeList;
    private ArrayList<Payment> purchaseList;

    public GopayPurchaseResponse(String data, int kind) {
        super(data, kind);
        
        // Any other count, more or fewer, leaves every section null, so all three list getters and
        // getMessageCode return null.
        if (this.parts.length == 6) {
            this.code = parts[2];
            this.fromAccountsData = parts[3];
            this.payeeData = parts[4];
            this.purchaseData = parts[5];
            DebugLog.info(this.code);
            DebugLog.info(this.fromAccountsData);
            DebugLog.info(this.payeeData);
            DebugLog.info(this.purchaseData);
        }

        if (fromAccountsData != null && !fromAccountsData.equals("")) {
            // The list is created before parsing, so a record with fewer than three fields ends
            // the loop and keeps the records read so far.
            this.fromAccountList = new ArrayList<FromAccount>();
            try {
                String[] g_strFromAcc = CodeUtils.splitString(this.fromAccountsData, ":@:");
                int fromAccLength = g_strFromAcc.length;
                for (int index = 0; index < fromAccLength; index++) {
                    String[] strFromAccDetail = CodeUtils.splitString(g_strFromAcc[index], ":#:");
                    String accNumber = strFromAccDetail[0];
                    String accName = strFromAccDetail[1];
                    String accBalance = strFromAccDetail[2];
                    FromAccount fromAccount = new FromAccount(accNumber, accName, accBalance);
                    fromAccountList.add(fromAccount);
                }
            } catch (Exception e) {
                DebugLog.error("GOP1_Pcs getFromAccList:" + e.toString());
            }
        }

        if (payeeData != null && !payeeData.equals("")) {
            this.payeeList = new ArrayList<MailMessage>();
            try {
                String[] g_strPayeeDetail = CodeUtils.splitString(this.payeeData, ":@:");
                int payeeLength = g_strPayeeDetail.length;
                for (int index = 0; index < payeeLength; index++) {
                    // Payee records need six fields, and the MailMessage gets an empty string as
                    // its seventh argument.
                    String[] strPayeeDetail = CodeUtils.splitString(g_strPayeeDetail[index], ":#:");
                    String id = strPayeeDetail[0];
                    String datetime = strPayeeDetail[1];
                    String message = strPayeeDetail[2];
                    String payFrom = strPayeeDetail[3];
                    String mobile = strPayeeDetail[4];
                    String extra = strPayeeDetail[5];
                    MailMessage mailMessage = new MailMessage(id, datetime, message, payFrom, mobile, extra, "");
                    payeeList.add(mailMessage);
                }
            } catch (Exception e) {
                DebugLog.error("GOP1_Pcs getPayeeList:" + e.toString());
            }
        }

        if (purchaseData != null && !purchaseData.equals("")) {
            this.purchaseList = new ArrayList<Payment>();
            try {
                String[] purchaseParts = CodeUtils.splitString(this.purchaseData, ":@:");
                for (int partIndex = 0; partIndex < purchaseParts.length; partIndex++) {
                    DebugLog.info(partIndex + " asd +" + purchaseParts[partIndex]);
                }
                // Purchase records also need six fields, passed in order to Payment with an empty
                // seventh argument. This list is not sorted and keeps reply order. For example,
                // "7:#:R1:#:t:#:OK:#:50:#:50" becomes one Payment, while dropping its last field
                // makes index 5 throw, so that record and all later ones are skipped.
                for (String purchasePart : purchaseParts) {
                    String[] strPaymentDetail = CodeUtils.splitString(purchasePart, ":#:");
                    String id = strPaymentDetail[0];
                    String referenceNumber = strPaymentDetail[1];
                    String datetime = strPaymentDetail[2];
                    String status = strPaymentDetail[3];
                    String total = strPaymentDetail[4];
                    String nominal = strPaymentDetail[5];
                    Payment payment = new Payment(id, referenceNumber, datetime, status, total, nominal, "");
                    purchaseList.add(payment);
                }
            } catch (Exception e) {
                DebugLog.error("GOP1_Pcs getPurchase:" + e.toString());
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the constructor's list itself, not a copy.
     */
    public ArrayList<FromAccount> getFromAccountList() {
        return this.fromAccountList;
    }

    public ArrayList<MailMessage> getPayeeList() {
        return this.payeeList;
    }

    public ArrayList<Payment> getPurchaseList() {
        return this.purchaseList;
    }

    /**
     * Gives the header code from the third part. This differs from getTag, which is inherited from
     * the base class and reads the first part.
     */
    public String getMessageCode() {
        return this.code;
    }
}

/*
 * Parses a saved-payments reply into three lists: source accounts, payees and saved payments. Only
 * a reply of exactly six parts is used, with parts 2 to 5 holding the message code and the three
 * sections. Each non-empty section is split into records on ":@:" and each record into fields on
 * ":#:". Each section is parsed in its own try, so one bad section leaves the others intact.
 * Payments are then sorted by nickname, ignoring case, and the getters return null for any absent
 * or empty section.
 */
package app.payment.response;

import app.log.DebugLog;
import app.model.FromAccount;
import app.model.MailMessage;
import app.model.Payment;
import app.util.CodeUtils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PaymentListResponse extends ResponseBase {
    private String code;
    private String fromAccountsData;
    private String payeeData;
    private String paymentData;
    private ArrayList<FromAccount> fromAccountList;
    private ArrayList<MailMessage> payeeList;
    private ArrayList<Payment> paymentList;

    public PaymentListResponse(String data, int code) {
        super(data, code);
        
        // A reply with any other number of parts leaves all four fields null, so nothing below is
        // parsed.
        if (this.parts.length == 6) {
            // This header code is what getMessageCode returns. The inherited getTag still returns
            // parts[0].
            this.code = parts[2];
            this.fromAccountsData = parts[3];
            this.payeeData = parts[4];
            this.paymentData = parts[5];
            DebugLog.info(this.code);
            DebugLog.info(this.fromAccountsData);
            DebugLog.info(this.payeeData);
            DebugLog.info(this.paymentData);
        }

        if (fromAccountsData != null && !fromAccountsData.equals("")) {
            // The list exists before parsing starts, so a record shorter than three fields throws
            // and leaves only the accounts parsed so far.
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
                    DebugLog.info("g_aryLstFromAcc " + accNumber + " - " + accName + " - " + accBalance);
                }
            } catch (Exception e) {
                DebugLog.error("PEL1_Pcs getFromAccList:" + e.toString());
            }
        }

        if (payeeData != null && !payeeData.equals("")) {
            this.payeeList = new ArrayList<MailMessage>();
            try {
                String[] g_strPayeeDetail = CodeUtils.splitString(this.payeeData, ":@:");
                int payeeLength = g_strPayeeDetail.length;
                for (int payeeIndex = 0; payeeIndex < payeeLength; payeeIndex++) {
                    // Payee records need four fields; the remaining three MailMessage arguments
                    // are empty strings.
                    String[] strPayeeDetail = CodeUtils.splitString(g_strPayeeDetail[payeeIndex], ":#:");
                    String id = strPayeeDetail[0];
                    String datetime = strPayeeDetail[1];
                    String message = strPayeeDetail[2];
                    String payFrom = strPayeeDetail[3];
                    MailMessage payeeMessage = new MailMessage(id, datetime, message, payFrom, "", "", "");
                    payeeList.add(payeeMessage);
                    DebugLog.info("g_aryLstPayee " + id + " - " + datetime + " - " + message);
                }
            } catch (Exception e) {
                DebugLog.error("PEL1_Pcs getPayeeList:" + e.toString());
            }
        }

        if (paymentData != null && !paymentData.equals("")) {
            this.paymentList = new ArrayList<Payment>();
            try {
                String[] g_strPaymentlistDetail = CodeUtils.splitString(this.paymentData, ":@:");
                int paymentLength = g_strPaymentlistDetail.length;
                for (int index = 0; index < paymentLength; index++) {
                    // Payment records need four fields, passed in order with three empty strings
                    // after them. For example, "12:#:Home:#:Biller A:#:BILL" yields one Payment,
                    // while a three-field record throws at index 3.
                    String[] strPaymentDetail = CodeUtils.splitString(g_strPaymentlistDetail[index], ":#:");
                    String favId = strPaymentDetail[0];
                    String nickName = strPaymentDetail[1];
                    String billerName = strPaymentDetail[2];
                    String paymentType = strPaymentDetail[3];
                    Payment payment = new Payment(favId, nickName, billerName, paymentType, "", "", "");
                    paymentList.add(payment);
                    DebugLog.info("g_aryLstPayment " + favId + " - " + nickName + " - " + billerName);
                }
                // The sort is inside the try, so it runs only if every record parsed. Records are
                // ordered by getNickName case-insensitively, so "alpha" and "Alpha" compare equal
                // and keep their reply order, since Collections.sort is stable.
                Collections.sort(this.paymentList, new Comparator<Payment>() {
                    @Override
                    public int compare(Payment obj1, Payment obj2) {
                        return obj1.getNickName().compareToIgnoreCase(obj2.getNickName());
                    }
                });
            } catch (Exception e) {
                DebugLog.error("PEL1_Pcs getPaymentList:" + e.toString());
            }
        }
    }

    /**
     * Returns the list built here, not a copy.
     */
    public ArrayList<FromAccount> getFromAccountList() {
        return this.fromAccountList;
    }

    public ArrayList<MailMessage> getPayeeList() {
        return this.payeeList;
    }

    public ArrayList<Payment> getPaymentList() {
        return this.paymentList;
    }

    public String getMessageCode() {
        return this.code;
    }
}

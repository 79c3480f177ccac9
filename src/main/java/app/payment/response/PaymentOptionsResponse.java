/*
 * Parses a payment-options reply with the same layout as the bill reply: the tag is in part 2,
 * then source accounts, payees and payments in parts 3 to 5. Each section is split into records on
 * ":@:" and fields on ":#:". The constructor parses the three sections in turn, each in its own
 * try, so a malformed payee section does not stop the payment section. A null or empty section
 * leaves its list null. Payments end sorted by nickname, ignoring case.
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

public class PaymentOptionsResponse extends ResponseBase {
    private String keyword;
    private String fromAccountData;
    private ArrayList<FromAccount> fromAccounts;

    private String payeeData;
    private ArrayList<MailMessage> payees;

    private String paymentData;
    private ArrayList<Payment> payments;

    public PaymentOptionsResponse(String message, int kind) {
        super(message, kind);
        // Exactly six parts are required. Any other count logs nothing and leaves every section
        // null, so all three lists stay null.
        if (parts.length == 6) {
            keyword = parts[2];
            fromAccountData = parts[3];
            payeeData = parts[4];
            paymentData = parts[5];
            DebugLog.info(keyword);
            DebugLog.info(payeeData);
            DebugLog.info(paymentData);
        }
        // Each account record needs three fields: number, name and currency.
        if ((fromAccountData != null) && (!fromAccountData.equals(""))) {
            fromAccounts = new ArrayList<>();
            // A malformed record throws into this catch; the accounts parsed before it are kept
            // and the rest are dropped.
            try {
                String[] strAryLstAcc = CodeUtils.splitString(fromAccountData, ":@:");
                for (String accItem : strAryLstAcc) {
                    String[] strAryAcc = CodeUtils.splitString(accItem, ":#:");
                    String number = strAryAcc[0];
                    String name = strAryAcc[1];
                    String currency = strAryAcc[2];
                    FromAccount sourceAccount = new FromAccount(number, name, currency);
                    fromAccounts.add(sourceAccount);
                    // The log reads the values back through the FromAccount getters rather than
                    // the local strings.
                    DebugLog.info("g_aryLstFromAcc\t" + sourceAccount.getAccount() + " - " +
                                  sourceAccount.getProductName() + " - " +
                                  sourceAccount.getCurrency());
                }
            } catch (Exception e) {
                DebugLog.error("PSN1_Pcs getFromAccList:" + e.toString());
            }
        }
        // Each payee record needs four fields, passed in order to the four-argument MailMessage
        // constructor.
        if ((payeeData != null) && (!payeeData.equals(""))) {
            payees = new ArrayList<>();
            try {
                String[] arrPayeeList = CodeUtils.splitString(payeeData, ":@:");
                for (String payeeItem : arrPayeeList) {
                    String[] items = CodeUtils.splitString(payeeItem, ":#:");
                    String payeeName = items[0];
                    String payeeInfo = items[1];
                    String shortName = items[2];
                    String totalTransaction = items[3];
                    MailMessage payeeInfor = new MailMessage(payeeName, payeeInfo, shortName, totalTransaction);
                    payees.add(payeeInfor);
                    DebugLog.info("g_aryLstPayee " + payeeName + " - " +
                                  payeeInfo + " - " +
                                  shortName);
                }
            } catch (Exception e) {
                DebugLog.error("PSN1_Pcs getPayeeList:" + e.toString());
            }
        }
        // Each payment record needs four fields, passed in order to Payment.
        if ((paymentData != null) && (!paymentData.equals(""))) {
            payments = new ArrayList<>();
            try {
                String[] arrPayList = CodeUtils.splitString(paymentData, ":@:");
                for (String payItem : arrPayList) {
                    String[] items = CodeUtils.splitString(payItem, ":#:");
                    String pmtName = items[0];
                    String pmtAccType = items[1];
                    String pmtKetarangan = items[2];
                    String pmtNorekBillingCompany = items[3];
                    Payment paymentItem = new Payment(pmtName,pmtAccType,pmtKetarangan,pmtNorekBillingCompany);
                    payments.add(paymentItem);
                    DebugLog.info("g_aryLstPayment " + pmtName + " - " +
                                  pmtAccType);
                }
                // This runs only when every payment record parsed, since a throw skips it. The
                // comparison ignores case, so "bill" and "Bill" compare equal and keep their
                // parsed order, because Collections.sort is stable.
                Collections.sort(payments, new Comparator<Payment>() {
                    public int compare(Payment v1, Payment v2) {
                        return v1.getNickName().compareToIgnoreCase(v2.getNickName());
                    }
                });
            } catch (Exception e) {
                DebugLog.error("PSN1_Pcs getPaymentList:" + e.toString());
            }
        }
    }

    public ArrayList<FromAccount> getFromAccounts() {
        return fromAccounts;
    }

    public ArrayList<MailMessage> getPayees() {
        return payees;
    }

    public ArrayList<Payment> getPayments() {
        return payments;
    }

    public String getKeyword() {
        return keyword;
    }

}

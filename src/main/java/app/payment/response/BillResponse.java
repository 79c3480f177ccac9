/*
 * Parses a bill-payment reply into source accounts, payees and payment options. The constructor
 * reads the tag from part 2 and the three sections from parts 3 to 5, then runs one parser per
 * section. Each parser splits its section into records on ":@:" and fields on ":#:", building
 * FromAccount, MailMessage or Payment objects. With fewer than six parts the section strings stay
 * null, every parser skips, and all three lists stay null. Payments end sorted by nickname,
 * ignoring case.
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

public class BillResponse extends ResponseBase {

    private String keyword;
    private String fromAccountData;
    private ArrayList<FromAccount> fromAccounts;
    private String payeeData;
    private ArrayList<MailMessage> payees;
    private String paymentData;
    private ArrayList<Payment> payments;

    public BillResponse(String message, int kind) {
        super(message, kind);
        // Parts 0 and 1 are not read here; only parts 2 to 5 are used.
        if (parts.length >= 6) {
            keyword = parts[2];
            fromAccountData = parts[3];
            payeeData = parts[4];
            paymentData = parts[5];
            DebugLog.info(keyword);
            DebugLog.info(fromAccountData);
            DebugLog.info(payeeData);
            DebugLog.info(paymentData);
        } else {
            DebugLog.error("MBILL1_Pcs :" + parts.length);
        }

        // The parsers run even after the length error; each one returns at once on a null or empty
        // section and leaves its list null.
        parseFromAccounts(fromAccountData);
        parsePayees(payeeData);
        parsePayments(paymentData);

    }

    /**
     * A null or empty section leaves fromAccounts null, not empty. Each record needs three fields:
     * account, product name and currency.
     */
    private void parseFromAccounts(String strFromAcc){
            if ((strFromAcc != null) && (!strFromAcc.equals(""))) {
                // The list is created before the try. If a record is malformed, the accounts
                // parsed before it stay in the list, the rest are dropped, and only an error is
                // logged.
                fromAccounts = new ArrayList<>();
                try {
                    String[] strAryLstAcc = CodeUtils.splitString(strFromAcc, ":@:");
                    for (String accCode : strAryLstAcc) {
                        String[] strAryAcc = CodeUtils.splitString(accCode, ":#:");
                        String account = strAryAcc[0];
                        String productName = strAryAcc[1];
                        String currency = strAryAcc[2];
                        FromAccount fromAcc = new FromAccount(account, productName, currency);
                        fromAccounts.add(fromAcc);
                        DebugLog.info("g_aryLstFromAcc - " + account + " - " +
                                productName + " - " +
                                currency);
                    }
                } catch (Exception e) {
                    DebugLog.error("MBILL1_Pcs processFromAcc:" + e.toString());
                }
            }

    }

    /**
     * Each payee record needs four fields, passed in order to MailMessage; any further fields are
     * ignored.
     */
    private void parsePayees(String strPayee){
        if ((strPayee != null) && (!strPayee.equals(""))) {
            payees = new ArrayList<>();
            try {
                String[] strAryLstPayee = CodeUtils.splitString(strPayee, ":@:");
                for (String payeeCode : strAryLstPayee) {
                    String[] strAryPayee = CodeUtils.splitString(payeeCode, ":#:");
                    String payee = strAryPayee[0];
                    String account = strAryPayee[1];
                    String tag = strAryPayee[2];
                    String rarId = strAryPayee[3];
                    MailMessage payeeItem = new MailMessage(payee, account, tag, rarId);
                    payees.add(payeeItem);
                    DebugLog.info("g_aryLstPayee " + payee + " - " +
                                    account + " - " +
                                    tag + " - " +
                                    rarId);
                }
            } catch (Exception e) {
                DebugLog.error("MBILL1_Pcs processPayee:" + e.toString());
            }

        }
    }

    /**
     * Each payment record needs four fields. As in the other parsers, a malformed record ends
     * parsing with a logged error and keeps the earlier items.
     */
    private void parsePayments(String strPaymentList){
        if ((strPaymentList != null) && (!strPaymentList.equals(""))) {
            payments = new ArrayList<>();
            try {
                String[] strAryLstPayment = CodeUtils.splitString(strPaymentList, ":@:");
                for (String payCode : strAryLstPayment) {
                    String[] strAryPay = CodeUtils.splitString(payCode, ":#:");
                    String payName = strAryPay[0];
                    String accType = strAryPay[1];
                    String tagPaymentName = strAryPay[2];
                    String billingRarID = strAryPay[3];
                    Payment payItem = new Payment(payName,accType,tagPaymentName,billingRarID);
                    payments.add(payItem);
                    DebugLog.info("g_aryLstPaymentList " + payName + " - " +
                            accType + " - " +
                            tagPaymentName + " - " +
                            billingRarID);
                }

                // Sorting is skipped if parsing threw, since it sits in the same try. The
                // comparison is case-insensitive, so "abc" sorts before "ABD"; a null nickname
                // would throw a NullPointerException that the catch logs.
                Collections.sort(payments, new Comparator<Payment>() {
                    public int compare(Payment v1, Payment v2) {
                        return v1.getNickName().compareToIgnoreCase(v2.getNickName());
                    }
                });

            } catch (Exception e) {
                DebugLog.error("MBILL1_Pcs processPaymentList:" + e.toString());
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

/*
 * Parses a response of exactly six parts into a message code (field 2) and three lists: source
 * accounts (field 3), payees (field 4) and payments (field 5). Each list is split on ":@:" into
 * groups and on ":#:" into values. Every list is created before its field is checked, so the
 * getters return an empty list rather than null when a field is empty or the part count is not
 * six. The payment list is then sorted by nickname.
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

public class TransferOptions extends ResponseBase {
    private String accountsRaw;
    private String payeesRaw;
    private String paymentsRaw;
    private String code;

    private ArrayList<FromAccount> accounts;
    private ArrayList<MailMessage> payees;
    private ArrayList<Payment> payments;

    public TransferOptions(String response, int kind) {
        super(response, kind);
        // Exactly six parts are required; any other count leaves all raw fields null and all three
        // lists empty.
        if (parts.length == 6) {
            this.code = parts[2];
            this.accountsRaw = parts[3];
            this.payeesRaw = parts[4];
            this.paymentsRaw = parts[5];
            DebugLog.info(code);
            DebugLog.info(accountsRaw);
            DebugLog.info(payeesRaw);
            DebugLog.info(paymentsRaw);
        }

        accounts = new ArrayList<FromAccount>();
        if (accountsRaw != null && !accountsRaw.equals("")) {
            // A group with fewer than three values throws and ends the loop, keeping the accounts
            // added before it.
            try {
                String[] parsed = CodeUtils.splitString(accountsRaw, ":@:");
                for (String group : parsed) {
                    String[] element = CodeUtils.splitString(group, ":#:");
                    String title = element[0];
                    String number = element[1];
                    String amount = element[2];
                    accounts.add(new FromAccount(title, number, amount));
                    DebugLog.info("g_aryLstFromAcc " + title + " - " + number + " - " + amount);

                }
            } catch (Exception e) {
                DebugLog.error("PKB1_Pcs getFromAccList:" + e.toString());
            }
        }

        payees = new ArrayList<MailMessage>();
        if (payeesRaw != null && !payeesRaw.equals("")) {
            try {
                String[] parsed = CodeUtils.splitString(payeesRaw, ":@:");
                for (String group : parsed) {
                    String[] element = CodeUtils.splitString(group, ":#:");
                    String title = element[0];
                    String number = element[1];
                    String amount = element[2];
                    // Payee groups have the same three-value shape as account groups but are
                    // stored as MailMessage objects.
                    payees.add(new MailMessage(title, number, amount));
                    DebugLog.info("g_aryLstPayee " + title + " - " + number + " - " + amount);
                }
            } catch (Exception e) {
                DebugLog.error("PKB1_Pcs getPayeeList:" + e.toString());
            }
        }

        payments = new ArrayList<Payment>();
        if (paymentsRaw != null && !paymentsRaw.equals("")) {
            try {
                String[] parsed = CodeUtils.splitString(paymentsRaw, ":@:");
                for (String group : parsed) {
                    String[] element = CodeUtils.splitString(group, ":#:");
                    String title = element[0];
                    String number = element[1];
                    // ":$:" stands in for a ":#:" inside the value
                    number = number.replace(":$:", ":#:");
                    // Payment groups need four values, and the second value is the only one that
                    // gets the ":$:" substitution.
                    String label = element[2];
                    String amount = element[3];
                    payments.add(new Payment(title, number, label, amount));
                    DebugLog.info("g_aryLstPayment " + title + " - " + number + " - " + label + " - " + amount);
                }
                // Sorting runs only after every group has parsed. If any group fails, the list
                // keeps the entries added before the failure, in parse order.
                Collections.sort(payments,
                        new Comparator<Payment>() {
                            @Override
                            public int compare(Payment payment_1, Payment payment_2) {
                                // compareToIgnoreCase puts "alice" before "Bob"; a plain compareTo
                                // would reverse them, because uppercase letters sort first.
                                return payment_1.getNickName().compareToIgnoreCase(payment_2.getNickName());
                            }
                        });
            } catch (Exception e) {
                DebugLog.error("PKB1_Pcs getPaymentList:" + e.toString());
            }
        }
    }

    public ArrayList<FromAccount> getAccounts() {
        return accounts;
    }

    public ArrayList<MailMessage> getPayees() {
        return payees;
    }

    public ArrayList<Payment> getPayments() {
        return payments;
    }

    public String getMessageCode() {
        return code;
    }
}

/*
 * Parses a finance payment response into three lists: source accounts, payees and payments. Parts
 * 2 to 5 hold a reference code and three raw list strings; each list string is split into entries
 * on ":@:" and each entry into fields on ":#:", which are mapped by position onto a model object.
 * The three sections run in order but independently, so an exception in one leaves the others
 * intact. A list stays null when its raw string is null or empty.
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

public class MultiFinanceInfo extends ResponseBase {

    private String code;
    private String fromAccountsData;
    private String payeesData;
    private String paymentData;
    private ArrayList<FromAccount> fromAccounts;
    private ArrayList<MailMessage> payees;
    private ArrayList<Payment> paymentList;

    public MultiFinanceInfo(String s, int kind) {
        super(s, kind);

        // With fewer than six parts nothing is logged or stored, every raw string stays null and
        // every list getter returns null.
        if(parts.length >= 6) {
            code = parts[2];
            fromAccountsData = parts[3];
            payeesData = parts[4];
            paymentData = parts[5];

            DebugLog.info(code);
            DebugLog.info(fromAccountsData);
            DebugLog.info(payeesData);
            DebugLog.info(paymentData);
        }

        if (fromAccountsData != null && !fromAccountsData.equals("")) {
            fromAccounts = new ArrayList<>();

            try {
                // An entry with fewer than three fields throws ArrayIndexOutOfBoundsException,
                // caught below; fromAccounts then keeps only the entries parsed before it.
                String entries[] = CodeUtils.splitString(fromAccountsData, ":@:");

                for (String entry : entries) {
                    String fields[] = CodeUtils.splitString(entry, ":#:");

                    String title = fields[0];
                    String number = fields[1];
                    String branchCode = fields[2];

                    FromAccount data = new FromAccount(title, number, branchCode);
                    fromAccounts.add(data);
                }

            } catch (Exception e) {
                DebugLog.error("MFIN1_Pcs getFromAccList:" + e.toString());
            }
        }

        if (payeesData != null && !payeesData.equals("")) {
            payees = new ArrayList<>();

            try {
                String entries[] = CodeUtils.splitString(payeesData, ":@:");

                for (String entry : entries) {
                    String fields[] = CodeUtils.splitString(entry, ":#:");

                    String date = fields[0];
                    String title = fields[1];
                    // This local code shadows the code field, so a payee's third field never
                    // changes what getReference returns.
                    String code = fields[2];
                    String genNote = fields[3];

                    // Payee fields map in order date, title, code, note, so each entry needs at
                    // least four.
                    MailMessage data = new MailMessage(date, title, code, genNote);
                    payees.add(data);
                    DebugLog.info("g_aryLstPayee " + date + " - " + title + " - " + code);
                }

            } catch (Exception e) {
                DebugLog.error("MFIN1_Pcs getPayeeList:" + e.toString());
            }
        }

        if(paymentData!= null && !paymentData.equals("")){
            paymentList = new ArrayList<>();

            try {
                String entries[] = CodeUtils.splitString(paymentData, ":@:");

                for (String entry : entries) {

                    String fields[] = CodeUtils.splitString(entry, ":#:");

                    String nickName = fields[0];
                    String amount = fields[1];
                    String dueDate = fields[2];
                    String type = fields[3];

                    Payment data = new Payment(nickName, amount, dueDate, type);
                    paymentList.add(data);

                }

                // Sorting runs only after every entry has parsed; a failing entry skips it and
                // leaves a partial, unsorted list. Nicknames compare ignoring case, so "bravo" and
                // "Alpha" end as "Alpha", "bravo".
                Collections.sort(paymentList, new Comparator<Payment>() {
                    @Override
                    public int compare(Payment  o1, Payment  o2) {
                        return o1.getNickName().compareToIgnoreCase(o2.getNickName());
                    }
                });

            } catch (Exception e) {
                DebugLog.error("MFIN1_Pcs getPaymentList:" + e.toString());
            }
        }
    }

    public ArrayList<FromAccount> getFromAccounts() {
        return fromAccounts;
    }

    public ArrayList<MailMessage> getPayees() {
        return payees;
    }

    public ArrayList<Payment> getPaymentList() {
        return paymentList;
    }

    /**
     * Returns part 2, the reference code, not any payee's code.
     */
    public String getReference() {
        return code;
    }

    @Override
    public String toString() {
        return "MFIN1_Pcs{" +
                ", g_strReference='" + code + '\'' +
                ", g_aryLstFromAcc='" + fromAccounts + '\'' +
                ", g_aryLstPayee=" + payees +
                ", g_aryLstPayment=" + paymentList +
                '}';
    }
}

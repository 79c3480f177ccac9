/*
 * Parses a six-part transfer-list response into three lists: source accounts, payees and saved
 * payments. The constructor copies parts 2 to 5, then parses each raw section in its own try
 * block, so a malformed section is logged without affecting the others. Sections split into
 * entries on ":@:" and into fields on ":#:", and payments are then sorted by nickname.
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

public class TransferListResponse2 extends ResponseBase {
    private String reference;
    private String rawFromAccounts;
    private String rawPayees;
    private String rawPayments;

    private ArrayList<FromAccount> fromAccounts;
    private ArrayList<MailMessage> payees;
    private ArrayList<Payment> payments;


    public TransferListResponse2(String data, int kind) {
        super(data, kind);

	    // Only exactly six parts are accepted; with any other count every raw field stays null and
	    // all three lists remain null. parts[0] and parts[1] are not read.
	    if (parts.length == 6) {

	        reference = 	    parts[2];
	        rawFromAccounts = 	parts[3];
	        rawPayees = 	    parts[4];
	        rawPayments = 	    parts[5];

	        DebugLog.info(reference);
	        DebugLog.info(rawFromAccounts);
	        DebugLog.info(rawPayees);
	        DebugLog.info(rawPayments);
	    }

        // A section produces a list only when its raw text is non-empty; an empty section leaves
        // its getter returning null rather than an empty list.
        if (rawFromAccounts != null && !rawFromAccounts.equals("")) {
            fromAccounts =  new ArrayList<FromAccount>();

            try {
                String[] fromAccountsRaw = CodeUtils.splitString(rawFromAccounts, ":@:");

                for (String from : fromAccountsRaw) {
                    // Each entry needs at least three fields, passed in order to FromAccount. A
                    // shorter entry throws ArrayIndexOutOfBoundsException, which the catch logs,
                    // and accounts parsed before it are kept.
                    String[] comp = CodeUtils.splitString(from, ":#:");

                    String fromAcC_strDispAccountFrom = comp[0];
                    String fromAcC_strFrmAccountFrom = comp[1];
                    String fromAcC_strBalanceFrom = comp[2];

                    fromAccounts.add(new FromAccount(fromAcC_strDispAccountFrom, fromAcC_strFrmAccountFrom, fromAcC_strBalanceFrom));
                    DebugLog.info("g_aryLstFromAcc "+fromAcC_strDispAccountFrom+" - "+fromAcC_strFrmAccountFrom+" - "+fromAcC_strBalanceFrom);
                }

            } catch (Exception e) {
                DebugLog.error("PLN1_Pcs getFromAccList:" + e.toString());
            }
        }


        if (rawPayees != null && !rawPayees.equals("")) {
            payees =  new ArrayList<MailMessage>();

            try {
                String[] payees_raw = CodeUtils.splitString(rawPayees, ":@:");

                for (String payee : payees_raw) {
                    // Payee entries need at least seven fields, passed in order to the MailMessage
                    // constructor; any extra fields are ignored.
                    String[] comp = CodeUtils.splitString(payee, ":#:");

                     String payeeNick = comp[0];
                     String bankAccNo = comp[1];
                     String refNo = comp[2];
                     String bankName = comp[3];
                     String bankInitial = comp[4];
                     String identifier = comp[5];
                     String type = comp[6];

                     payees.add(new MailMessage(payeeNick, bankAccNo, refNo, bankName, bankInitial, identifier, type));
                    DebugLog.info("g_aryLstPayee "+payeeNick+" - "+bankAccNo+" - "+refNo);
                }

            } catch (Exception e) {
                DebugLog.error("PLN1_Pcs getPayeeList:" + e.toString());
            }
        }



        if (rawPayments != null && !rawPayments.equals("")) {
            payments =  new ArrayList<Payment>();

            try {
                String[] payments_raw = CodeUtils.splitString(rawPayments, ":@:");

                for (String payee : payments_raw) {
                    // Payment entries likewise need seven fields, passed in order to the Payment
                    // constructor.
                    String[] comp = CodeUtils.splitString(payee, ":#:");

                    String paymentNickName = comp[0];
                    String closed = comp[1];
                    String refNo = comp[2];
                    String tot = comp[3];
                    String initial = comp[4];
                    String documentType = comp[5];
                    String serviceCode = comp[6];

                    payments.add(new Payment(paymentNickName, closed, refNo, tot, initial, documentType, serviceCode));
                    DebugLog.info("g_aryLstPayment "+paymentNickName+" - "+closed+" - "+refNo);
                }

                // Sorting runs only after every entry has parsed. If an entry throws, the loop
                // stops and the sort is skipped, leaving earlier payments in response order.
                // compareToIgnoreCase orders "bob", "Alice", "carl" as Alice, bob, carl.
                Collections.sort(payments, new Comparator<Payment>() {
                    public int compare(Payment k1, Payment k2) {
                        String k1nick = k1.getNickName();
                        String k2nick = k2.getNickName();
                        return k1nick.compareToIgnoreCase(k2nick);
                    }
                });

            } catch (Exception e) {
                DebugLog.error("PLN1_Pcs getPaymentList:" + e.toString());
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

    public String getReference() {
        return reference;
    }
}

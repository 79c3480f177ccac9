/*
 * Parses a response carrying a bank code at index 2 and three packed lists at indexes 3 to 5:
 * source accounts, payees and saved payments. The constructor stores and logs the raw strings,
 * then parses each list in turn into FromAccount, MailMessage and Payment objects, splitting
 * records at ':@:' and fields at ':#:'. Each parser creates its list only for non-empty input and
 * catches its own exceptions, so one malformed list does not stop the others. The payment list is
 * finally sorted by nickname.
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

public class FromAccountsResponse extends ResponseBase {

    private String fromAccountsData;
    private String payeesData;
    private String paymentsData;
    private ArrayList<FromAccount> fromAccounts;
    private ArrayList<MailMessage> payees;
    private ArrayList<Payment> payments;
    private String bankCode;

    public FromAccountsResponse(String data, int kind) {
        super(data, kind);

        // Six parts are required because the payment list sits at index 5. Indexes 0 and 1 are not
        // read here.
        if (this.parts.length >= 6) {
            bankCode = this.parts[2];
            fromAccountsData = this.parts[3];
            payeesData = this.parts[4];
            paymentsData = this.parts[5];


            DebugLog.info(bankCode);
            DebugLog.info(fromAccountsData);
            DebugLog.info(payeesData);
            DebugLog.info(paymentsData);

        } else  {
            DebugLog.error("MBASR1_Pcs :"+this.parts.length);

        }

        // These calls run even after a failed length check. The raw strings are then null, so the
        // parsers skip them and all three list getters return null.
        parseFromAccounts(fromAccountsData);

        parsePayees(payeesData);

        parsePayments(paymentsData);


    }

    private void parseFromAccounts(String accounts) {

        if (accounts != null && !accounts.equals("")) {
            fromAccounts = new ArrayList<>();

            try {
                String[] arrFromAcc = CodeUtils.splitString(accounts, ":@:");

                for (String aFromAcc : arrFromAcc) {
                    //get individual array
                    String[] strsDetail = CodeUtils.splitString(aFromAcc, ":#:");

                    // Three pieces per record, in the order id, name, number. A record with fewer
                    // throws, and the catch keeps the accounts already added.
                    String strFromAccID = strsDetail[0];
                    String strFromAccName = strsDetail[1];
                    String strFromAccNo = strsDetail[2];

                    FromAccount account = new FromAccount(strFromAccID, strFromAccName, strFromAccNo);

                    fromAccounts.add(account);

                    DebugLog.info("g_aryLstFromAcc - " + strFromAccID + " - " + strFromAccName + " - "
                            + strFromAccNo);
                }

            } catch (Exception ex)  {
                DebugLog.error("MBASR1_Pcs processFromAcc:"+ex.toString());

            }
        }
    }

    private void parsePayees(String payee) {
        if (payee  != null && !payee.equals("")) {

            payees = new ArrayList<>();

            try {
                String[] arrPayeeList = CodeUtils.splitString(payee, ":@:");
                for (String aPayeeList : arrPayeeList) {
                    String[] strsTTDetail = CodeUtils.splitString(aPayeeList, ":#:");

                    // Four pieces per record go to MailMessage in order: name, account number,
                    // bank code and branch code. A shorter record ends parsing with earlier payees
                    // kept.
                    String strPayeeName = strsTTDetail[0];
                    String strAccNo = strsTTDetail[1];
                    String strBankCode = strsTTDetail[2];
                    String strBranchCode = strsTTDetail[3];


                    MailMessage payeeModel = new MailMessage(strPayeeName, strAccNo, strBankCode, strBranchCode);
                    payees.add(payeeModel);

                    DebugLog.info("g_aryLstPayee " + strPayeeName + " - " + strAccNo + " - " +
                            strBankCode + " - " + strBranchCode);

                    }
            } catch (Exception ex)  {
                DebugLog.error("MBASR1_Pcs processPayee:"+ex.toString());

            }

        }
    }

    private void parsePayments(String payment) {
        if (payment != null && !payment.equals("")) {

            payments = new ArrayList<>();

            try {
                String[] arrPayList = CodeUtils.splitString(payment, ":@:");

                for (String aPayList : arrPayList) {
                    String[] strsPayTTDetail = CodeUtils.splitString(aPayList, ":#:");
                    String strTTDisclaimer = strsPayTTDetail[0];
                    String strTTNarrative = strsPayTTDetail[1];
                    String strTTEmail = strsPayTTDetail[2];
                    String strTTReference = strsPayTTDetail[3];

                    // The four pieces fill the four-argument Payment constructor in order, so the
                    // first piece becomes the nickname used by the sort below. paymentTypes stays
                    // null for these entries.
                    Payment ttMessage = new Payment(strTTDisclaimer, strTTNarrative, strTTEmail, strTTReference);
                    payments.add(ttMessage);

                    DebugLog.info("g_aryLstPaymentList " + strTTDisclaimer + " - " + strTTNarrative + " - " +
                            strTTEmail + " - " + strTTReference);
                }

                //sort payments by nickname, ignoring case
                Collections.sort(payments, new Comparator<Payment>() {
                    @Override
                    public int compare(Payment o1, Payment o2) {
                        // Case is ignored, so 'alpha', 'Beta' and 'gamma' keep that order. The
                        // sort runs only after every record parses, because an earlier exception
                        // jumps straight to the catch.
                        return o1.getNickName().compareToIgnoreCase(o2.getNickName());
                    }
                });

            } catch (Exception ex)  {
                DebugLog.error("MBASR1_Pcs processPaymentList:"+ex.toString());

            }
        }

    }

    /**
     * Returns null when the account list was missing or empty; getPayees and getPayments behave
     * the same way for their lists.
     */
    public ArrayList<FromAccount> getFromAccounts() {
        return fromAccounts;
    }

    public ArrayList<MailMessage> getPayees() {
        return payees;
    }

    public ArrayList<Payment> getPayments() {
        return payments;
    }

    public String getBankCode() {
        return bankCode;
    }
}

/*
 * Decodes a response carrying a code and three packed lists: source accounts, payees and payment
 * entries. The constructor reads parts[2] to parts[5] only when exactly six parts exist, logging
 * the count otherwise. It then hands each packed string in turn to its own process method. Each
 * method splits entries on ':@:' and fields on ':#:', builds one model object per entry and fills
 * only its own list field.
 */
package app.payment.response;

import app.log.DebugLog;
import app.model.FromAccount;
import app.model.MailMessage;
import app.model.Payment;
import app.util.CodeUtils;
import java.util.ArrayList;

public class PaymentAccountListPayload extends ResponseBase {

    private String code;
    private String accountData;
    private String payeeData;
    private String paymentData;
    private ArrayList<FromAccount> accounts;
    private ArrayList<MailMessage> payees;
    private ArrayList<Payment> paymentList;

    public PaymentAccountListPayload(String data, int kind) {
        super(data, kind);
        // With a different count the code and data strings stay null, the three process calls
        // below return at once, and every getter yields null.
        if (parts.length == 6) {
            code = parts[2];
            accountData = parts[3];
            payeeData = parts[4];
            paymentData = parts[5];

            DebugLog.info(code);
            DebugLog.info(accountData);
            DebugLog.info(payeeData);
            DebugLog.info(paymentData);
        } else {
            DebugLog.error("STREAM1_Pcs :" + parts.length);
        }

        processFromAcc(accountData);
        processPayee(payeeData);
        processPaymentList(paymentData);

    }

    /**
     * Builds accounts from entries of at least three ':#:' fields; a null or empty string leaves
     * accounts null rather than an empty list.
     */
    private void processFromAcc(String accData) {
        if (accData != null && !accData.equals("")) {
            accounts = new ArrayList<>();
            try {
                // A short entry throws at the missing index; the catch logs it and the list keeps
                // only the entries before it.
                String[] strVal = CodeUtils.splitString(accData, ":@:");
                String accVal;
                for (int i=0;i<strVal.length;i++){
                    accVal = strVal[i];
                    String[] sVal = CodeUtils.splitString(accVal, ":#:"); //from
                    String custName0 = sVal[0];
                    String custId01 = sVal[1];
                    String custId02 = sVal[2];
                    FromAccount fa = new FromAccount(custName0, custId01, custId02);
                    accounts.add(fa);
                    DebugLog.info("g_aryLstFromAcc - " + custName0+" - "+custId01+" - "+custId02);
                }

            } catch (Exception ex) {
                DebugLog.error("STREAM1_Pcs processFromAcc:" + ex.toString());
            }
        }
    }

    /**
     * Each payee entry needs six ':#:' fields: bank code, bank name, account number, name, city
     * and currency, passed to MailMessage in that order. For example, 'B:#:N:#:1:#:A:#:C:#:USD'
     * gives one payee, while an entry with five fields throws on aCustVal[5] and ends the loop.
     */
    private void processPayee(String payeeData) {
        if (payeeData != null && !payeeData.equals("")) {
            payees = new ArrayList<>();
            try {
                String[] strVal = CodeUtils.splitString(payeeData, ":@:");
                String vPayee = "";
                for (int i=0;i<strVal.length;i++){
                    vPayee = strVal[i];
                    String[] aCustVal = CodeUtils.splitString(vPayee, ":#:");
                    String bankCode = aCustVal[0];
                    String bankName = aCustVal[1];
                    String acctNo = aCustVal[2];
                    String name = aCustVal[3];
                    String city = aCustVal[4];
                    String currency = aCustVal[5];
                    MailMessage pd = new MailMessage(bankCode, bankName, acctNo, name, city, currency);
                    payees.add(pd);
                    DebugLog.info("g_aryLstPayee "+bankCode+" - "+bankName+" - "+acctNo+" - "+name+" - "+city+" - "+currency);
                }
            } catch (Exception ex) {
                DebugLog.error("STREAM1_Pcs processPayee:" + ex.toString());
            }
        }
    }

    /**
     * Payment entries need six fields, which the six-argument Payment constructor receives in
     * entry order. No sort follows, so entries keep the order they had in the response.
     */
    private void processPaymentList(String payData) {
        if (payData != null && !payData.equals("")) {
            paymentList = new ArrayList<>();
            try {
                String[] strVal = CodeUtils.splitString(payData, ":@:");
                String vPurch = "";
                for (int i=0;i<strVal.length;i++){
                    vPurch = strVal[i];
                    String[] aCustVal = CodeUtils.splitString(vPurch, ":#:");
                    String accName = aCustVal[0];
                    String acctNo = aCustVal[1];
                    String region = aCustVal[2];
                    String currency = aCustVal[3];
                    String nickName = aCustVal[4];
                    String chkDeleted = aCustVal[5];
                    Payment p = new Payment(accName, acctNo, region, currency, nickName, chkDeleted);
                    paymentList.add(p);
                    DebugLog.info("g_aryLstPaymentList "+accName+" - "+acctNo+" - "+region+" - "+nickName+" - "+currency+" - "+chkDeleted);
                }
            } catch (Exception ex) {
                DebugLog.error("STREAM1_Pcs processPaymentList:" + ex.toString());
            }
        }
    }

    /**
     * The getters return the list fields themselves, or null when the matching string was missing
     * or empty.
     */
    public ArrayList<FromAccount> getAccounts() {
        return accounts;
    }

    public ArrayList<MailMessage> getPayees() {
        return payees;
    }

    public ArrayList<Payment> getPaymentList() {
        return paymentList;
    }

    public String getMessageCode() {
        return code;
    }
}

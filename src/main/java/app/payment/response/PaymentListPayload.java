/*
 * Decodes a six-part response into a code plus three packed lists: source accounts, payees
 * (exposed as getInstitutions) and payment entries sorted by nickname. The constructor takes
 * parts[2] to parts[5], logs each, then passes them in turn to processFromAcc, processPayee and
 * processPaymentList. Each method splits its string into ':@:' entries and ':#:' fields and fills
 * one list field; a null or empty string leaves that list null.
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

public class PaymentListPayload extends ResponseBase {

    private String code;
    private String accountData;
    private String payeeData;
    private String paymentData;
    private ArrayList<FromAccount> accounts;
    private ArrayList<MailMessage> payees;
    private ArrayList<Payment> paymentList;

    public PaymentListPayload(String linie, int kind) {
        super(linie, kind);
        // Any other part count is logged and leaves the code and the three strings null, so all
        // getters return null.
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
            DebugLog.error("EDU1_Pcs :" + parts.length);
        }

        processFromAcc(accountData);
        processPayee(payeeData);
        processPaymentList(paymentData);
    }

    /**
     * Each account entry needs three ':#:' fields; a shorter one throws, and the catch keeps the
     * accounts already added.
     */
    private void processFromAcc(String accData) {
        if (accData != null && !accData.equals("")) {
            accounts = new ArrayList<>();
            try {
                String[] strVal = CodeUtils.splitString(accData, ":@:");
                String accVal;
                for (int i=0;i<strVal.length;i++){
                    accVal = strVal[i];
                    String[] sVal = CodeUtils.splitString(accVal, ":#:"); //from
                    String custName0 = sVal[0];
                    String custId01 = sVal[1];
                    String custId02 = sVal[2];
                    
                    FromAccount oNya = new FromAccount(custName0, custId01, custId02);
                    accounts.add(oNya);
                    
                    DebugLog.info("g_aryLstFromAcc - " + custName0+" - "+custId01+" - "+custId02);
                }

            } catch (Exception ex) {
                DebugLog.error("EDU1_Pcs processFromAcc:" + ex.toString());
            }
        }
    }

    /**
     * Payee entries here carry five fields, with the account number first and no bank code, and
     * use the five-argument MailMessage constructor. For example, 'A1:#:BK:#:N:#:R:#:USD' produces
     * one payee, while a four-field entry throws on aCustVal[4] and stops the loop.
     */
    private void processPayee(String payeeData) {
    	
        if (payeeData != null && !payeeData.equals("")) {
        	
            payees = new ArrayList<MailMessage>();
            
            try {
                String[] strVal = CodeUtils.splitString(payeeData, ":@:");
                String vPayee = "";
                for (int i=0;i<strVal.length;i++){
                    vPayee = strVal[i];
                    String[] aCustVal = CodeUtils.splitString(vPayee, ":#:");
                    String acctNo = aCustVal[0];
                    String bankName = aCustVal[1];
                    String name = aCustVal[2];
                    String region = aCustVal[3];
                    String currency = aCustVal[4];
                    
                    MailMessage pd = new MailMessage(acctNo, bankName, name, region, currency);
                    payees.add(pd);
                    DebugLog.info("g_aryLstPayee "+acctNo+" - "+bankName+" - "+name+" - "+region+" - "+currency);
                }
            } catch (Exception ex) {
                DebugLog.error("EDU1_Pcs processPayee:" + ex.toString());
            }
        }
    }

    /**
     * Payment entries carry five fields, passed to the five-argument Payment constructor in entry
     * order; the list is then sorted by nickname, ignoring case.
     */
    private void processPaymentList(String payData) {
        if (payData != null && !payData.equals("")) {
            paymentList = new ArrayList<Payment>();
            try {
                String[] strVal = CodeUtils.splitString(payData, ":@:");
                String vPurch = "";
                for (int i=0;i<strVal.length;i++){
                    vPurch = strVal[i];
                    String[] aCustVal = CodeUtils.splitString(vPurch, ":#:");
                    String levyName = aCustVal[0];
                    String levyId = aCustVal[1];
                    String reference = aCustVal[2];
                    String nickName = aCustVal[3];
                    String date = aCustVal[4];
                    
                    Payment p = new Payment(levyName, levyId, reference, nickName, date);
                    paymentList.add(p);
                    DebugLog.info("g_aryLstPaymentList "+levyName+" - "+levyId+" - "+reference+" - "+nickName+" - "+date);
                }
                
                // The sort runs only when every entry parsed; a parse error, or a null nickname
                // reached in the comparator, goes to the catch and leaves the list unsorted but
                // holding the entries added so far.
                Collections.sort(paymentList, new Comparator<Payment>(){
                    @Override
                    public int compare(Payment o1, Payment o2) {
                        return o1.getNickName().compareToIgnoreCase(o2.getNickName());
                    }
                });
            } catch (Exception ex) {
                DebugLog.error("EDU1_Pcs processPaymentList:" + ex.toString());
            }
        }
    }

    public ArrayList<FromAccount> getAccounts() {
        return accounts;
    }

    /**
     * Returns the payee list built by processPayee, or null if payeeData was missing or empty.
     */
    public ArrayList<MailMessage> getInstitutions() {
        return payees;
    }

    public ArrayList<Payment> getPaymentList() {
        return paymentList;
    }

    /**
     * Returns parts[2] from a six-part response, otherwise null.
     */
    public String getReferenceCode() {
        return this.code;
    }
}

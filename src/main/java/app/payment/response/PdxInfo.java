/*
 * Parses a purchase response into source accounts, voucher details and purchase records. Only a
 * response of exactly six parts is read, unlike the "at least" checks in similar classes, so a
 * seventh part leaves every field and list null. Parts 2 to 5 give the message code and three raw
 * list strings; each string is split on ":@:" into entries and each entry on ":#:" into positional
 * fields. The three sections are independent, so an exception caught in one leaves the others
 * untouched.
 */
package app.payment.response;

import app.log.DebugLog;
import app.model.AccountOptionList;
import app.model.FromAccount;
import app.model.PurchaseRequest;
import app.util.CodeUtils;
import java.util.ArrayList;

public class PdxInfo   extends ResponseBase {

    private String code;
    private String fromAccountsData;
    private String voucherData;
    private String purchaseData;

    private ArrayList<FromAccount> fromAccounts;
    private ArrayList<AccountOptionList> voucherDetails;
    private ArrayList<PurchaseRequest> purchases;

    public PdxInfo(String s, int kind) {
        super(s, kind);
        // No error is logged for other part counts; the constructor simply leaves every getter
        // returning null.
        if(parts.length == 6) {
            code = parts[2];
            fromAccountsData = parts[3];
            voucherData = parts[4];
            purchaseData = parts[5];

            DebugLog.info(code);
            DebugLog.info(fromAccountsData);
            DebugLog.info(voucherData);
            DebugLog.info(purchaseData);
        }

        if (fromAccountsData != null && !fromAccountsData.equals("")) {
            fromAccounts = new ArrayList<>();

            try {
                String entries[] = CodeUtils.splitString(fromAccountsData, ":@:");

                for (String entry : entries) {
                    // An entry needs three fields, title, number and branch code; fewer throws
                    // into the catch and keeps the accounts parsed so far.
                    String fields[] = CodeUtils.splitString(entry, ":#:");

                    String title = fields[0];
                    String number = fields[1];
                    String branchCode = fields[2];

                    FromAccount data2 = new FromAccount(title, number, branchCode);

                    fromAccounts.add(data2);
                }

            } catch (Exception e) {
                DebugLog.error("PDX1_Pcs getFromAccList:" + e.toString());
            }
        }

        if(voucherData!= null && !voucherData.equals("")){
            voucherDetails = new ArrayList<>();

            try {
                String entries[] = CodeUtils.splitString(voucherData, ":@:");

                for (String entry : entries) {
                    String fields[] = CodeUtils.splitString(entry, ":#:");

                    String title = fields[0];
                    String amount = fields[1];
                    String date = fields[2];
                    String partnerReference = fields[3];
                    String remark = fields[4];
                    // Voucher entries need five fields, mapped in order title, amount, date,
                    // partner reference and remark.
                    AccountOptionList data = new AccountOptionList(title, amount, date, partnerReference, remark);
                    voucherDetails.add(data);
                }
            } catch (Exception e) {
                DebugLog.error("PDX1_Pcs getVoucherDetail:" + e.toString());
            }
        }

        if(purchaseData!= null && !purchaseData.equals("")){
            purchases = new ArrayList<>();

            try {
                String entries[] = CodeUtils.splitString(purchaseData, ":@:");

                // This pass logs every raw entry with its index before any is parsed, so a
                // malformed entry still shows in the log.
                for(int i = 0 ; i < entries.length ; i++){
                    DebugLog.info(i + " asd +" + entries[i]);
                }
                for (int i = 0, entriesLength = entries.length; i < entriesLength; i++) {
                    String entry = entries[i];
                    String fields[] = CodeUtils.splitString(entry, ":#:");
                    // Each field is logged with its entry index before the five fields are read,
                    // so "d:#:c:#:r:#:i:#:a" logs d, c, r, i and a, then maps them to date, comm,
                    // reference, item and amount.
                    for(int j = 0 ; j < fields.length ; j++){
                        DebugLog.info(i + " " + fields[j]);
                    }
                    String date = fields[0];
                    String comm = fields[1];
                    String reference = fields[2];
                    String item = fields[3];

                    String amount = fields[4];
                    PurchaseRequest data = new PurchaseRequest(date, comm, reference, item, amount);
                    purchases.add(data);
                }
            } catch (Exception e) {
                DebugLog.error("PDX1_Pcs getPurchase:" + e.toString());
                // Besides the log line the stack trace is printed; purchases keeps the records
                // added before the failing entry and is never sorted.
                e.printStackTrace();
            }
        }
    }

    public ArrayList<FromAccount> getFromAccounts() {
        return fromAccounts;
    }

    public ArrayList<PurchaseRequest> getPurchases() {
        return purchases;
    }

    public String getMessageCode() {
        return code;
    }

    public ArrayList<AccountOptionList> getVoucherDetails() {
        return voucherDetails;
    }
}

/*
 * Parses a bill-inquiry reply into three lists: source accounts, providers and bills. The base
 * constructor has already split the raw text into parts on ":!:". Parts 2 to 5 are read when
 * present, and each non-empty section is split into records on ":@:" and each record into fields
 * on ":#:". Each section is parsed in its own try, so a broken provider section leaves the account
 * and bill lists intact. The bill list is then sorted by bill name, and the getters return null
 * for any section that was missing or empty.
 */
package app.payment.response;

import app.log.DebugLog;
import app.model.FromAccount;
import app.util.CodeUtils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class BillInquiryResponse2 extends ResponseBase {
    private String code;
    private String fromAccountsData;
    private String providerData;
    private String billData;
    private ArrayList<FromAccount> fromAccountList;
    private ArrayList<ProviderEntry> providerList;
    private ArrayList<BillEntry> billList;

    public BillInquiryResponse2(String data, int code) {
        super(data, code);
        
        // With fewer than two parts every section field stays null, so all three lists below stay
        // null and getMessageCode returns null.
        if (this.parts.length >= 2) {
            // This header code is what getMessageCode returns. The inherited getTag still returns
            // parts[0].
            this.code = parts.length > 2 ? parts[2] : null;
            // Each later part is optional on its own, so a reply with four parts fills the account
            // section but leaves provider and bill data null.
            this.fromAccountsData = parts.length > 3 ? parts[3] : null;
            this.providerData = parts.length > 4 ? parts[4] : null;
            this.billData = parts.length > 5 ? parts[5] : null;
            // String.valueOf lets an absent field be logged as the text "null".
            DebugLog.info(String.valueOf(this.code));
            DebugLog.info(String.valueOf(this.fromAccountsData));
            DebugLog.info(String.valueOf(this.providerData));
            DebugLog.info(String.valueOf(this.billData));
        }

        if (fromAccountsData != null && !fromAccountsData.equals("")) {
            // The list is created before parsing, so a record with fewer than three fields throws
            // inside the loop and leaves only the records parsed before it; later records are
            // dropped.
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
                }
            } catch (Exception e) {
                DebugLog.error("PPGD1_Pcs getFromAccList:" + e.toString());
            }
        }

        if (providerData != null && !providerData.equals("")) {
            this.providerList = new ArrayList<ProviderEntry>();
            try {
                String[] g_strPayeeDetail = CodeUtils.splitString(this.providerData, ":@:");
                int providerLength = g_strPayeeDetail.length;
                for (int entryIndex = 0; entryIndex < providerLength; entryIndex++) {
                    String[] strPayeeDetail = CodeUtils.splitString(g_strPayeeDetail[entryIndex], ":#:");
                    // Provider records need at least three fields: id, name and code, in that
                    // order.
                    String id = strPayeeDetail[0];
                    String name = strPayeeDetail[1];
                    String providerCode = strPayeeDetail[2];
                    ProviderEntry providerEntry = new ProviderEntry(id, name, providerCode);
                    providerList.add(providerEntry);
                }
            } catch (Exception e) {
                DebugLog.error("PPGD1_Pcs getProviderList:" + e.toString());
            }
        }

        if (billData != null && !billData.equals("")) {
            this.billList = new ArrayList<BillEntry>();
            try {
                String[] billParts = CodeUtils.splitString(this.billData, ":@:");
                for (int partIndex = 0; partIndex < billParts.length; partIndex++) {
                    DebugLog.info(partIndex + " asd +" + billParts[partIndex]);
                }
                int billLength = billParts.length;
                // For example, the section "1:#:L1:#:10:#:d1:#:zeta:@:2:#:L2:#:20:#:d2:#:Alpha"
                // gives two records of five fields each, while a record with only four fields
                // throws at strBillDetail[4] and ends the loop.
                for (int billIndex = 0; billIndex < billLength; billIndex++) {
                    String[] strBillDetail = CodeUtils.splitString(billParts[billIndex], ":#:");
                    for (int detailIndex = 0; detailIndex < strBillDetail.length; detailIndex++) {
                        DebugLog.info(billIndex + " " + strBillDetail[detailIndex]);
                    }
                    String id = strBillDetail[0];
                    String label = strBillDetail[1];
                    String amount = strBillDetail[2];
                    String dueDate = strBillDetail[3];
                    String name = strBillDetail[4];
                    BillEntry billEntry = new BillEntry(id, label, amount, dueDate, name);
                    billList.add(billEntry);
                }
                // Orders bills by the fifth field, ignoring case, so the example above ends with
                // the Alpha bill first. The sort sits inside the try, so if any record fails the
                // list is left partial and in reply order.
                Collections.sort(this.billList, new Comparator<BillEntry>() {
                    @Override
                    public int compare(BillEntry entry1, BillEntry entry2) {
                        return entry1.getName().compareToIgnoreCase(entry2.getName());
                    }
                });
            } catch (Exception e) {
                DebugLog.error("PPGD1_Pcs getPaymentList:" + e.toString());
                e.printStackTrace();
            }
        }
    }

    /**
     * Each getter returns the list built in the constructor itself, not a copy, so changes made by
     * a caller show through later calls.
     */
    public ArrayList<FromAccount> getFromAccountList() {
        return this.fromAccountList;
    }

    public ArrayList<BillEntry> getBillList() {
        return this.billList;
    }

    public ArrayList<ProviderEntry> getProviderList() {
        return this.providerList;
    }

    public String getMessageCode() {
        return this.code;
    }

    /**
     * Holds one bill record's five fields as parsed, in record order id, label, amount, due date
     * and name. As a non-static inner class, each entry keeps a reference to its response.
     */
    public class BillEntry {
        private String id;
        private String label;
        private String amount;
        private String dueDate;
        private String name;

        public BillEntry(String id, String label, String amount, String dueDate, String name) {
            this.id = id;
            this.label = label;
            this.amount = amount;
            this.dueDate = dueDate;
            this.name = name;
        }

        public String getMerchantName() {
            return this.dueDate;
        }

        public String getName() {
            return this.name;
        }

        /**
         * Returns the same field as getName.
         */
        public String getAliasName() { return this.name; }

        /**
         * Returns the third record field as unparsed text.
         */
        public String getNominal() {
            return this.amount;
        }

        public String getMerchantCode() {
            return this.label;
        }

        /**
         * Returns the first record field.
         */
        public String getCustomerNo() {
            return this.id;
        }
    }

    /**
     * Holds one provider record, with fields 0, 1 and 2 stored as id, name and code.
     */
    public class ProviderEntry {
        private String id;
        private String name;
        private String code;

        public ProviderEntry(String id, String name, String code) {
            this.id = id;
            this.name = name;
            this.code = code;
        }

        public String getCode() {
            return this.code;
        }

        public String getName() {
            return this.name;
        }

        /**
         * Returns the first record field, the provider id.
         */
        public String getNominalFlag() {
            return this.id;
        }
    }
}

/*
 * Parses an account-list reply into three lists of AccountInfo, grouped by group code. The
 * constructor takes the tag from part 0 and the account list from part 2. It splits the list into
 * records on ":@:" and hands them to loadAccounts, which splits each record on ":#:" into seven
 * fields and files it by its group code. When the reply has fewer than three parts, only an error
 * is logged and all three lists stay null, so callers of the getters must handle null.
 */
package app.payment.response;

import app.log.DebugLog;
import app.util.CodeUtils;
import java.util.ArrayList;

public class AccountListResponse extends ResponseBase {
    private String keyword;
    /**
     * Raw part 2 as received, kept for toString; its records are separated by ":@:".
     */
    private String accountList;
    private ArrayList<AccountInfo> creditAccounts;
    private ArrayList<AccountInfo> debitAccounts;
    private ArrayList<AccountInfo> loanAccounts;

    public AccountListResponse(String message, int kind) {
        super(message, kind);
        if (parts.length >= 3) {
            keyword = parts[0];
            accountList = parts[2];
            String[] list;
            list = CodeUtils.splitString(accountList, ":@:");
            // An empty part 2 is forced to zero records, so an empty list yields no accounts
            // whatever splitString returns for an empty string.
            if (accountList.isEmpty())
                list = new String[0];
            loadAccounts(list);
        }else{
            DebugLog.error("BI2_Pcs :" + parts.length);
        }
    }

    @Override
    public String getTag() {
        return keyword;
    }

    /**
     * Each call replaces all three lists with new ones, so calling it again discards earlier
     * accounts rather than appending. Each record needs at least seven ":#:" fields in the order
     * group, product, account, currency, balance, hold balance, maturity date. A shorter record
     * throws ArrayIndexOutOfBoundsException out of this method and out of the constructor, since
     * nothing here catches it.
     */
    public void loadAccounts(String[] list){
        debitAccounts = new ArrayList<>();
        creditAccounts = new ArrayList<>();
        loanAccounts = new ArrayList<>();
        for (String item : list) {
            String[] items = CodeUtils.splitString(item, ":#:");
            String groupCode = items[0];
            String productName = items[1];
            String account = items[2];
            String currency = items[3];
            String balance = items[4];
            String holdBalance = items[5];
            String maturityDate = items[6];
            // AccountInfo is an inner, non-static class, so each instance keeps a reference to
            // this response.
            AccountInfo itemInfo = new AccountInfo(groupCode,productName,account,currency,balance,holdBalance,maturityDate);
            // group code: 1 = debit, 2 = credit, 3 = loan; others are skipped
            switch (groupCode) {
                // For example, the record 1:#:Savings:#:001:#:USD:#:100:#:0:#:- goes to
                // debitAccounts with balance "100"; every value stays an unparsed string.
                case "1":
                    debitAccounts.add(itemInfo);
                    break;
                case "2":
                    creditAccounts.add(itemInfo);
                    break;
                case "3":
                    loanAccounts.add(itemInfo);
                    break;
            }
        }
    }

    public ArrayList<AccountInfo> getCreditAccounts() {
        return creditAccounts;
    }

    public ArrayList<AccountInfo> getDebitAccounts() {
        return debitAccounts;
    }

    public ArrayList<AccountInfo> getLoanAccounts() {
        return loanAccounts;
    }

    @Override
    public String toString() {
        return "BI2_Pcs{" +
                "g_strKeyword='" + keyword + '\'' +
                ", g_strList='" + accountList + '\'' +
                ", g_aryLstAccDDInfo=" + debitAccounts +
                ", g_aryLstAccCDInfo=" + creditAccounts +
                ", g_aryLstAccLNInfo=" + loanAccounts +
                '}';
    }

    /**
     * Holds one account record's seven fields as the raw strings from the reply; nothing is parsed
     * or validated, so balances and dates keep the reply's formatting.
     */
    public class AccountInfo{
        private String groupCode;// group code
        private String productName;// product name
        private String account;// account
        private String currency;// currency
        private String balance;// balance
        private String holdBalance;// hold balance

        private String maturityDate;// maturity date

        public AccountInfo(String groupCode, String productName, String account, String currency, String balance, String holdBalance, String maturityDate) {
            this.groupCode = groupCode;
            this.productName = productName;
            this.account = account;
            this.currency = currency;
            this.balance = balance;
            this.holdBalance = holdBalance;
            this.maturityDate = maturityDate;
        }

        public String getAccount() {
            return account;
        }

        public String getBalance() {
            return balance;
        }

        public String getCurrency() {
            return currency;
        }

        public String getGroupCode() {
            return groupCode;
        }

        public String getHoldBalance() {
            return holdBalance;
        }

        public String getMaturityDate() {
            return maturityDate;
        }

        public String getProductName() {
            return productName;
        }

        @Override
        public String toString() {
            return "AccountInformation{" +
                    "g_strGroupCode='" + groupCode + '\'' +
                    ", g_strProductName='" + productName + '\'' +
                    ", g_strAccount='" + account + '\'' +
                    ", g_strCurrency='" + currency + '\'' +
                    ", g_strBalance='" + balance + '\'' +
                    ", g_strHoldBalance='" + holdBalance + '\'' +
                    ", g_strMaturityDate='" + maturityDate + '\'' +
                    '}';
        }
    }


}

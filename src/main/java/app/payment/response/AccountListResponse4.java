/*
 * Parses an account-list response into debit, credit and loan account lists. The constructor reads
 * the inherited parts array and splits the list field into entries on ":@:". parseAccounts then
 * splits each entry on ":#:" into an AccountInformation and files it by its group code. If the
 * response has fewer than four parts, the lists, reference and keyword all stay null.
 */
package app.payment.response;

import app.log.DebugLog;
import app.util.CodeUtils;
import java.util.ArrayList;

public class AccountListResponse4 extends ResponseBase {
    private String keyword;
    private String refNo;
    private String rawAccountList;

    private ArrayList<AccountInformation> debitAccounts;
    private ArrayList<AccountInformation> creditAccounts;
    private ArrayList<AccountInformation> loanAccounts;

    public AccountListResponse4(String string, int kind) {
        super(string, kind);
        // Parts 0, 2 and 3 are needed, and parts[1] is not read. With fewer than four parts, only
        // the part count is logged.
        if (parts.length >= 4) {
    		
	    	keyword = parts[0];
	
	    	refNo = parts[2];

	    	rawAccountList = parts[3];

	    	String[] accountStrings = CodeUtils.splitString(rawAccountList, ":@:"); 

	    	// An empty list field is forced to zero entries, whatever splitString returns for it.
	    	// parseAccounts then creates three empty lists instead of trying to parse a blank
	    	// entry.
	    	if (rawAccountList.isEmpty())
	    		accountStrings = new String[0];

	        parseAccounts(accountStrings);
	    }
	    else
	    {
	    	DebugLog.error("PAC1_Pcs :"+parts.length);
	    }
    }

    @Override
    public String getTag() {
        return keyword;
    }

    /**
     * Rebuilds all three lists from scratch, so calling it again discards earlier results. Each
     * entry needs at least six ":#:" fields: group code, product name, account, then three
     * integers. Fewer fields or a non-integer value throws, and nothing here catches it. For
     * example, "1:#:Savings:#:123:#:1:#:0:#:1" gives a debit account with inquiry 1, sof 0 and
     * enable 1.
     */
    public void parseAccounts(String[] accounts)
    {
        debitAccounts = new ArrayList<AccountInformation>();
        creditAccounts = new ArrayList<AccountInformation>();
        loanAccounts = new ArrayList<AccountInformation>();

        for (String data : accounts) {
            String[] accountInfoData = CodeUtils.splitString(data, ":#:");

            String groupCode = accountInfoData[0];
            String productName = accountInfoData[1];
            String account = accountInfoData[2];
            int inquiry = Integer.parseInt(accountInfoData[3]);
            int sof = Integer.parseInt(accountInfoData[4]);
            int enable = Integer.parseInt(accountInfoData[5]);

            AccountInformation accountInfo = new AccountInformation(
                    groupCode,
                    productName,
                    account,
                    inquiry,
                    sof,
                    enable
            );

            // Group codes other than "1", "2" and "3" fall through the switch, so such accounts
            // are parsed but stored in no list.
            switch (groupCode)
            {
                case "1":
                    debitAccounts.add(accountInfo);
                    break;

                case "2":
                    creditAccounts.add(accountInfo);
                    break;

                case "3":
                    loanAccounts.add(accountInfo);
                    break;

            }
        }
    }

    public ArrayList<AccountInformation> getCreditAccounts() {
        return creditAccounts;
    }

    public ArrayList<AccountInformation> getDebitAccounts() {
        return debitAccounts;
    }

    public ArrayList<AccountInformation> getLoanAccounts() {
        return loanAccounts;
    }

    public String getRefNo() {
        return refNo;
    }

    @Override
    public String toString() {
        // Includes the raw list string and all three lists, which may be null if the constructor
        // skipped parsing.
        return "PAC1_Pcs{" +
                "g_strKeyword='" + keyword + '\'' +
                ", g_strRefNo='" + refNo + '\'' +
                ", g_strList='" + rawAccountList + '\'' +
                ", g_aryLstAccDDInfo=" + debitAccounts +
                ", g_aryLstAccCDInfo=" + creditAccounts +
                ", g_aryLstAccLNInfo=" + loanAccounts +
                '}';
    }

    /**
     * An inner (non-static) class, so each instance holds a reference to its enclosing response.
     * groupCode is stored but has no getter.
     */
    public class AccountInformation {
        private String groupCode;
        private String productName;
        private String account;
        private int inquiry;
        private int sof;
        private int enable;

        public AccountInformation(String groupCode, String productName, String account, int inquiry, int sof, int enable) {
            this.groupCode = groupCode;
            this.productName = productName;
            this.account = account;
            this.inquiry = inquiry;
            this.sof = sof;
            this.enable = enable;
        }

        public String getAccount() {
            return account;
        }

        public int getEnable() {
            return enable;
        }

        public int getInquiry() {
            return inquiry;
        }

        public String getProductName() {
            return productName;
        }

        public int getSof() {
            return sof;
        }

        @Override
        public String toString() {
            return "AccountInformation{" +
                    "g_strGroupCode='" + groupCode + '\'' +
                    ", g_strProductName='" + productName + '\'' +
                    ", g_strAccount='" + account + '\'' +
                    ", g_intInquiry=" + inquiry +
                    ", g_intSof=" + sof +
                    ", g_intEnable=" + enable +
                    '}';
        }
    }
}

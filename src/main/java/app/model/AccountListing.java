/*
 * Parses a packed account string into a list of four-field CardDetail entries, stored beside the
 * account name, number, branch code and currency given to the constructor. Records are split at
 * ':$:' and their fields at ':%:', and the order of records is kept.
 */
package app.model;

import app.util.CodeUtils;
import java.util.ArrayList;

public class AccountListing {
    private String accountName;
    private String accountNo;
    private String branchCode;
    private String currency;
    private ArrayList<CardDetail> accounts;

    public AccountListing(String strAccName, String strAccNo, String strBranchCode,
                          String strCurrency, String strAccData)   {

        this.accountName = strAccName;
        this.accountNo = strAccNo;
        this.branchCode = strBranchCode;
        this.currency = strCurrency;

        this.accounts = new ArrayList<>();

        String[] accOption = CodeUtils.splitString(strAccData, ":$:");
        for (String anAccOption : accOption) {
            // A record such as 'C1:%:1234:%:S:%:Savings' becomes
            // CardDetail('C1','1234','S','Savings'). Pieces past the fourth are ignored, and fewer
            // than four throw ArrayIndexOutOfBoundsException.
            String[] optionData = CodeUtils.splitString(anAccOption, ":%:");
            String strCardId = optionData[0];
            String strCardNo = optionData[1];
            String strActType = optionData[2];
            String strActCap = optionData[3];

            CardDetail cardDetail = new CardDetail(strCardId, strCardNo, strActType, strActCap);
            this.accounts.add(cardDetail);
        }
    }


    public String getAccountNo() {
        return accountNo;
    }

    public String getBranchCode() {
        return branchCode;
    }

    public String getName() {
        return accountName;
    }

    public String getCurrency() {
        return currency;
    }

    /**
     * Returns the internal list itself, so a caller's changes to it show up in this object.
     */
    public ArrayList<CardDetail> getVoucherItems() {
        return accounts;
    }
}

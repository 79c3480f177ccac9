/*
 * Holds one account's name, number, branch and currency together with a list of CardDetail entries
 * parsed from a packed string in the constructor. The string is split into records at ':$:', and
 * each record is cut at ':%:' into four fields. Each record becomes one CardDetail in input order,
 * and getVoucherItems hands out that same list.
 */
package app.model;

import app.util.CodeUtils;
import java.util.ArrayList;

public class AccountDetailList {

    private String accountName;
    private String accountNo;
    private String branchCode;
    private String currency;
    private ArrayList<CardDetail> accounts;

    public AccountDetailList(String strName, String strNo, String strBranch, String strCurrency,
                             String strCardData) {

        this.accountName = strName;
        this.accountNo = strNo;
        this.branchCode = strBranch;
        this.currency = strCurrency;

        this.accounts = new ArrayList<>();

        String[] arrCard = CodeUtils.splitString(strCardData, ":$:");

        for (String anArrCard : arrCard) {
            // Each record needs at least four ':%:' pieces. A shorter one throws
            // ArrayIndexOutOfBoundsException out of the constructor, because nothing here catches
            // it.
            String[] strsDetail = CodeUtils.splitString(anArrCard, ":%:");
            String strCardName = strsDetail[0];
            String strCardNo = strsDetail[1];
            String strCardType = strsDetail[2];
            String strCardTypeDesc = strsDetail[3];

            CardDetail cardDetail = new CardDetail(strCardName, strCardNo, strCardType, strCardTypeDesc);

            this.accounts.add(cardDetail);
        }
    }

    public String getAccountNo() {
        return accountNo;
    }

    /**
     * Returns the currency passed to the constructor, and getMinLength below returns the branch
     * code.
     */
    public String getMaxLength() {
        return currency;
    }

    public String getMinLength() {
        return branchCode;
    }

    public String getAccountName() {
        return accountName;
    }

    public ArrayList<CardDetail> getVoucherItems() {
        return accounts;
    }
}

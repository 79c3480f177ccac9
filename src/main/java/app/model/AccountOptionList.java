/*
 * Keeps an account's name, number, branch and currency. With the five-argument constructor it also
 * keeps a list of two-field CardDetail options, parsed from a string packed with ':$:' between
 * records and ':%:' between fields. getOptions and getDetails both return that one list.
 */
package app.model;

import app.util.CodeUtils;
import java.util.ArrayList;

public class AccountOptionList {

    private String name;
    private String number;
    private String branch;
    private String currency;
    private ArrayList<CardDetail> options;


    /**
     * Leaves options null, so getOptions and getDetails return null for objects built this way.
     */
    public AccountOptionList(String strName, String strNo, String strBranch,
                             String strCurrency)   {

        this.name = strName;
        this.number = strNo;
        this.branch = strBranch;
        this.currency = strCurrency;
    }

    public AccountOptionList(String strName, String strNo, String strBranch,
                             String strCurrency, String strOptionData)   {

        this.name = strName;
        this.number = strNo;
        this.branch = strBranch;
        this.currency = strCurrency;

        this.options = new ArrayList<>();
        String[] arrOption = CodeUtils.splitString(strOptionData, ":$:");

        for (String anArrOption : arrOption) {
            // Only the first two pieces of each record are read, e.g. 'A1:%:5566' gives
            // CardDetail('A1','5566'). A record with fewer pieces throws
            // ArrayIndexOutOfBoundsException.
            String[] strsDetail = CodeUtils.splitString(anArrOption, ":%:");
            String strCardName = strsDetail[0];
            String strCardNo = strsDetail[1];

            CardDetail cardDetail = new CardDetail(strCardName, strCardNo);
            this.options.add(cardDetail);
        }
    }

    public String getNumber() {
        return number;
    }

    public String getCurrency() {
        return currency;
    }

    public String getBranch() {
        return branch;
    }

    public String getName() {
        return name;
    }

    public ArrayList<CardDetail> getOptions() {
        return options;
    }

    public ArrayList<CardDetail> getDetails() { return options; }

}

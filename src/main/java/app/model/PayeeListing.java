/*
 * Holds a labelled payee group: three identifying strings, a currency, and the Receipt list parsed
 * from a packed entry string. The constructor fills the list one ':$:' record at a time, so
 * getPayees returns entries in the order they appear in the input.
 */
package app.model;

import app.util.CodeUtils;
import java.util.ArrayList;

public class PayeeListing {

    private String payeeName;
    private String payeeNo;
    private String payeeBranch;
    private String currency;
    private ArrayList<Receipt> payees;

    /**
     * strTag is stored as payeeName, strCode as payeeNo and strName as payeeBranch. getProductCode
     * returns payeeNo and getCode returns payeeBranch.
     */
    public PayeeListing(String strTag, String strCode, String strName, String strCurrency,
                        String strEntry)  {

        this.payeeName = strTag;
        this.payeeNo = strCode;
        this.payeeBranch = strName;
        this.currency = strCurrency;

        this.payees = new ArrayList<>();
        // Reused for each record; it only holds the pieces of the record currently being parsed.
        String[] aryPayeeInfo;

        String[] payeeData = CodeUtils.splitString(strEntry, ":$:");

        for (String aPayeeData : payeeData) {

            // Fields 0 to 3 feed Receipt in order, e.g. 'P1:%:Home:%:T:%:X9' gives
            // Receipt('P1','Home','T','X9'). A record with fewer than four pieces throws
            // ArrayIndexOutOfBoundsException.
            aryPayeeInfo = CodeUtils.splitString(aPayeeData, ":%:");

            String strID = aryPayeeInfo[0];
            String strNickName = aryPayeeInfo[1];
            String strPayType = aryPayeeInfo[2];
            String strCardProviderCode = aryPayeeInfo[3];

            Receipt payeeModelJoint = new Receipt(strID, strNickName, strPayType, strCardProviderCode);

            this.payees.add(payeeModelJoint);
        }
    }

    public String getProductCode() {
        return payeeNo;
    }

    public String getCode() {
        return payeeBranch;
    }

    public String getName() {
        return payeeName;
    }

    public String getCurrency() {
        return currency;
    }

    public ArrayList<Receipt> getPayees() {
        return payees;
    }
}

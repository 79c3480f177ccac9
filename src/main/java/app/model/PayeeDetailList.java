/*
 * Bundles a payee name, number, branch code and currency with a list of Receipt entries parsed
 * from a packed string. Every ':$:' record is cut at ':%:', and its first four pieces go, in
 * order, to the four-argument Receipt constructor. Record order is kept.
 */
package app.model;

import app.util.CodeUtils;
import java.util.ArrayList;

public class PayeeDetailList {

    private String payeeName;
    private String payeeNo;
    private String branchCode;
    private String currency;
    private ArrayList<Receipt> payees;

    public PayeeDetailList(String strName, String strNo, String strBranch, String strCurrency,
                           String strPayeeData)   {

        this.payeeName = strName;
        this.payeeNo = strNo;
        this.branchCode = strBranch;
        this.currency = strCurrency;

        this.payees = new ArrayList<>();

        String[] arrPayee = CodeUtils.splitString(strPayeeData, ":$:");

        for (String anArrPayee : arrPayee) {

            // A record with fewer than four pieces throws ArrayIndexOutOfBoundsException from the
            // constructor, so no object is created.
            String[] strsDetail = CodeUtils.splitString(anArrPayee, ":%:");
            String strPayeeID = strsDetail[0];
            String strNickName = strsDetail[1];
            String strPayeeTypeID = strsDetail[2];
            String strPayeeTypeDesc = strsDetail[3];

            Receipt payeeModel = new Receipt(strPayeeID, strNickName, strPayeeTypeID, strPayeeTypeDesc);

            this.payees.add(payeeModel);
        }
    }

    public String getPayeeNo() {
        return payeeNo;
    }

    public String getCurrency() {
        return currency;
    }

    public String getBranchCode() {
        return branchCode;
    }

    public String getPayeeName() {
        return payeeName;
    }

    /**
     * Returns the internal list itself, not a copy.
     */
    public ArrayList<Receipt> getPayees() {
        return payees;
    }

}

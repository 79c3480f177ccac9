/*
 * Holds a from account, a to account and a reference, with a list of Receipt items parsed from a
 * packed string. That string uses ':^:' between records and ':&:' between fields, unlike the ':$:'
 * and ':%:' pair used by the other models.
 */
package app.model;

import app.util.CodeUtils;
import app.log.DebugLog;
import java.util.ArrayList;

public class TransferList {

    private String fromAccount;
    private String toAccount;
    private String reference;
    private ArrayList<Receipt> transferItems;

    public TransferList(String strFrom, String strTo, String strRef, String strTransferData)   {
        this.fromAccount = strFrom;
        this.toAccount = strTo;
        this.reference = strRef;

        try {

            // Initialised first, so the list is non-null even when the data is null, empty or
            // fails to parse.
            transferItems = new ArrayList<>();
            if (strTransferData != null && !strTransferData.equals("")) {
                String[] items = CodeUtils.splitString(strTransferData, ":^:");
                for (String item : items) {

                    String[] fields = CodeUtils.splitString(item, ":&:");

                    // Needs three fields per record. A shorter record is caught below and logged,
                    // which ends parsing with the earlier items kept.
                    Receipt receipt = new Receipt(fields[0], fields[1], fields[2]);
                    transferItems.add(receipt);
                }
            }
        } catch (Exception ex)  {
            DebugLog.error("PMAL1_Pcs Translist:"+ex.toString());
            ex.printStackTrace();
        }

    }

    public ArrayList<Receipt> getTransferItems() {
        return transferItems;
    }

    public String getToAccount() {
        return toAccount;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public String getReference() {
        return reference;
    }
}

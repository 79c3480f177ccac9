/*
 * Parses a response of exactly nine parts. Field 2 is the message code, field 3 the account list,
 * fields 4 to 7 the label, description, category and reference, and field 8 a list of amount
 * ranges. Both lists are split on ":@:" into groups and on ":#:" into values. Each account group
 * gives three values to FromAccount, and each range group gives its first two values to
 * PurchaseRequest. Any other part count leaves every field and both lists null.
 */
package app.payment.response;

import app.log.DebugLog;
import app.model.FromAccount;
import app.model.PurchaseRequest;
import app.util.CodeUtils;
import java.util.ArrayList;

public class PurchaseOptions extends ResponseBase {
    private String accountsRaw;
    private String reference;
    private String category;
    private String label;
    private String description;
    private String purchasesRaw;
    private String code;

    private ArrayList<FromAccount> accounts;
    private ArrayList<PurchaseRequest> purchases;

    public PurchaseOptions(String response, int kind) {
        super(response, kind);
        // The check is exact: a response with ten parts is ignored just like one with eight.
        if (parts.length == 9) {
            this.code = parts[2];
            this.accountsRaw = parts[3];
            this.label = parts[4];
            this.description = parts[5];
            this.category = parts[6];
            this.reference = parts[7];
            this.purchasesRaw = parts[8];
            DebugLog.info(code);
            DebugLog.info(accountsRaw);
            DebugLog.info(label);
            DebugLog.info(description);
            DebugLog.info(category);
            DebugLog.info(reference);
            DebugLog.info(purchasesRaw);
        }

        if (accountsRaw != null && !accountsRaw.equals("")) {
            accounts = new ArrayList<FromAccount>();
            // Parsing stops at the first group with too few values, keeping the accounts added so
            // far.
            try {
                String[] parsed = CodeUtils.splitString(accountsRaw, ":@:");
                for (String group : parsed) {
                    String[] element = CodeUtils.splitString(group, ":#:");
                    String title = element[0];
                    String number = element[1];
                    String amount = element[2];
                    accounts.add(new FromAccount(title, number, amount));
                }
            } catch (Exception e) {
                DebugLog.error("PRE1_Pcs getFromAccList:" + e.toString());
            }
        }

        if ((purchasesRaw != null) && (!purchasesRaw.equals(""))) {
            purchases = new ArrayList<PurchaseRequest>();
            try {
                String[] parsed = CodeUtils.splitString(purchasesRaw, ":@:");
                for (String group : parsed) {
                    String[] element = CodeUtils.splitString(group, ":#:");
                    // Only the first two values of each group are used; any further values in a
                    // group are ignored.
                    String amount_min = element[0];
                    String amount_max = element[1];
                    purchases.add(new PurchaseRequest(amount_min, amount_max));
                }
            } catch (Exception e) {
                DebugLog.error("PRE1_Pcs getPurchaseList:" + e.toString());
                e.printStackTrace();
            }
        }
    }

    public ArrayList<FromAccount> getAccounts() {
        return accounts;
    }

    public String getReference() {
        return reference;
    }

    public String getCategory() {
        return category;
    }

    public String getLabel() {
        return label;
    }

    public String getDescription() {
        return description;
    }

    public ArrayList<PurchaseRequest> getPurchases() {
        return purchases;
    }

    /**
     * Returns field 2 of the nine-part response, or null if the part-count check failed.
     */
    public String getMessageCode() {
        return code;
    }

}

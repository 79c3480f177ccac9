/*
 * Parses a response of at least six parts into a session code (field 2), an extra value (field 3),
 * a list of accounts (field 4) and a list of purchase entries (field 5). Both lists use ":@:"
 * between groups and ":#:" between values; account groups need three values and purchase groups
 * need two. Each list is built on its own and stays null when its raw field is empty or the
 * response is too short.
 */
package app.payment.response;

import app.log.DebugLog;
import app.model.FromAccount;
import app.model.PurchaseRequest;
import app.util.CodeUtils;
import java.util.ArrayList;

public class PurchaseAccountList extends ResponseBase {
    private String accountsRaw;
    private String purchasesRaw;
    private String code;
    private String extra;

    private ArrayList<FromAccount> accounts;
    private ArrayList<PurchaseRequest> purchases;

    public PurchaseAccountList(String response, int kind) {
        super(response, kind);
        if (parts.length >= 6) {
            code = parts[2];
            extra = parts[3];
            accountsRaw = parts[4];
            purchasesRaw = parts[5];
            DebugLog.info(code);
            DebugLog.info(accountsRaw);
            DebugLog.info(extra);
            DebugLog.info(purchasesRaw);
        }
        if (accountsRaw != null && !accountsRaw.equals("")) {
            accounts = new ArrayList<FromAccount>();
            // A malformed group aborts the rest of the account parse, but accounts already added
            // are kept.
            try {
                String[] parsed = CodeUtils.splitString(accountsRaw, ":@:");
                for (String group : parsed) {
                    String[] element = CodeUtils.splitString(group, ":#:");
                    String title = element[0];
                    String number = element[1];
                    String label = element[2];
                    accounts.add(new FromAccount(title, number, label));
                }
            } catch (Exception e) {
                DebugLog.error("OVO1_Pcs getFromAccList:" + e.toString());
            }
        }

        if (purchasesRaw != null && !purchasesRaw.equals("")) {
            purchases = new ArrayList<PurchaseRequest>();
            try {
                String[] parsed = CodeUtils.splitString(purchasesRaw, ":@:");
                // Logs every raw purchase group with its index before any group is split, so all
                // groups appear in the log even if a later one fails to parse.
                for (int i = 0; i < parsed.length; i++) {
                    DebugLog.info(i + " asd +" + parsed[i]);
                }
                for (String group : parsed) {
                    String[] element = CodeUtils.splitString(group, ":#:");
                    String title = element[0];
                    String number = element[1];
                    purchases.add(new PurchaseRequest(title, number));
                }
            } catch (Exception e) {
                DebugLog.error("OVO1_Pcs getPurchaseList:" + e.toString());
                e.printStackTrace();
            }
        }
    }

    public ArrayList<FromAccount> getAccounts() {
        return accounts;
    }

    public ArrayList<PurchaseRequest> getPurchases() {
        return purchases;
    }

    /**
     * Returns field 2, the same value stored as code and logged first in the constructor.
     */
    public String getSessionId() {
        return code;
    }
}

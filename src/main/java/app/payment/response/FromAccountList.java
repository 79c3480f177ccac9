/*
 * Builds a list of source accounts from field 3 of the response. Groups are separated by ":@:",
 * and each group holds three ":#:"-separated values that are passed in order to FromAccount. Field
 * 2 is kept as the message code. The list stays null when field 3 is absent or empty.
 */
package app.payment.response;

import app.log.DebugLog;
import app.model.FromAccount;
import app.util.CodeUtils;
import java.util.ArrayList;

public class FromAccountList extends ResponseBase {
    private String accountsRaw;
    private String code;

    private ArrayList<FromAccount> accounts;

    public FromAccountList(String response, int kind) {
        super(response, kind);
        if (parts.length >= 3) {
            this.code = parts[2];
            // Field 3 is optional, so a three-part response yields a code but no accounts.
            this.accountsRaw = parts.length >= 4 ? parts[3] : null;
            DebugLog.info(code);
            DebugLog.info(accountsRaw);
        }
        if (this.accountsRaw != null && !this.accountsRaw.equals("")) {
            accounts = new ArrayList<FromAccount>();
            // A group with fewer than three values throws out of the loop. Accounts parsed before
            // it stay in the list, and later groups are dropped.
            try {
                String[] parsed = CodeUtils.splitString(accountsRaw, ":@:");
                for (String group : parsed) {
                    String[] element = CodeUtils.splitString(group, ":#:");
                    String title = element[0];
                    String number = element[1];
                    String amount = element[2];
                    accounts.add(new FromAccount(title, number, amount));
                    DebugLog.info("g_aryLstFromAcc " + title + " - " + number + " - " + amount);
                }
            } catch (Exception e) {
                DebugLog.error("RTB1_Pcs getFromAccList:" + e.toString());
            }
        }
    }

    public ArrayList<FromAccount> getAccounts() {
        return accounts;
    }

    public String getMessageCode() {
        return code;
    }
}

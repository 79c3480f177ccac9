/*
 * Parses a response of exactly seven parts into a message code (field 2), source accounts (field
 * 3), virtual accounts (field 4), a label (field 5) and a title (field 6). Both lists split on
 * ":@:" into groups and on ":#:" into values, and the virtual account list is then sorted by name,
 * ignoring case. Either list stays null when its field is empty or the part count is not seven.
 * The inner VirtualAccount class holds one number and one name.
 */
package app.payment.response;

import app.log.DebugLog;
import app.model.FromAccount;
import app.util.CodeUtils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class VirtualAccountList extends ResponseBase {
    private String accountsRaw;
    private String virtualAccountsRaw;
    private String label;
    private String title;
    private String code;

    private ArrayList<FromAccount> accounts;
    private ArrayList<VirtualAccount> virtualAccounts;

    public VirtualAccountList(String response, int kind) {
        super(response, kind);
        // The check is exact, so seven is the only part count that fills any field.
        if (this.parts.length == 7) {
            this.code = this.parts[2];
            this.accountsRaw = this.parts[3];
            this.virtualAccountsRaw = this.parts[4];
            this.label = this.parts[5];
            this.title = this.parts[6];
            DebugLog.info(code);
            DebugLog.info(accountsRaw);
            DebugLog.info(virtualAccountsRaw);
        }

        if (accountsRaw != null && !accountsRaw.equals("")) {
            accounts = new ArrayList<FromAccount>();
            try {
                String[] parsed = CodeUtils.splitString(accountsRaw, ":@:");
                // The local title shadows the field of the same name inside this loop, so the
                // title stored from field 6 is not changed here.
                for (String group : parsed) {
                    String[] element = CodeUtils.splitString(group, ":#:");
                    String title = element[0];
                    String number = element[1];
                    String amount = element[2];
                    accounts.add(new FromAccount(title, number, amount));
                    DebugLog.info("g_aryLstFromAcc " + title + " - " + number + " - " + amount);
                }
            } catch (Exception e) {
                DebugLog.error("EBKLK1_Pcs getFromAccList:" + e.toString());
            }
        }

        if (virtualAccountsRaw != null && !virtualAccountsRaw.equals("")) {
            virtualAccounts = new ArrayList<VirtualAccount>();
            try {
                String[] parsed = CodeUtils.splitString(virtualAccountsRaw, ":@:");
                for (String group : parsed) {
                    String[] element = CodeUtils.splitString(group, ":#:");
                    String name = element[0];
                    String number = element[1];
                    virtualAccounts.add(new VirtualAccount(name, number));
                    DebugLog.info("g_aryLstVirtualAccountList " + name + " - " + number);
                }
                // The sort runs only if every group parsed; a failure partway through keeps the
                // earlier entries unsorted.
                Collections.sort(virtualAccounts,
                        new Comparator<VirtualAccount>() {
                            @Override
                            public int compare(VirtualAccount o1, VirtualAccount o2) {
                                return o1.getName().compareToIgnoreCase(o2.getName());
                            }
                        });
            } catch (Exception e) {
                DebugLog.error("EBKLK1_Pcs getVirtualAccountList:" + e.toString());
            }
        }
    }

    public ArrayList<FromAccount> getAccounts() {
        return accounts;
    }

    public String getTitle() {
        return title;
    }

    public String getLabel() {
        return label;
    }

    public ArrayList<VirtualAccount> getVirtualAccounts() {
        return virtualAccounts;
    }

    public String getMessageCode() {
        return code;
    }

    /**
     * A non-static inner class, so each instance keeps a reference to its enclosing
     * VirtualAccountList, and code outside needs an outer instance to create one.
     */
    public class VirtualAccount {
        private String number = "";
        private String name = "";

        /**
         * The fields default to empty strings, but the constructor overwrites both, so a null
         * argument makes the matching getter return null.
         */
        public VirtualAccount(String number, String name) {
            this.number = number;
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public String getNumber() {
            return number;
        }
    }

}

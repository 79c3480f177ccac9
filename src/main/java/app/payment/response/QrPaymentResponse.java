/*
 * Reads a QR payment reply: status code at part 0, reference at part 2, an account list at part 3
 * and a terminal id at part 4. The account list is split into ":@:"-separated records of three
 * ":#:"-separated fields, and each record becomes a FromAccount.
 */
package app.payment.response;

import app.log.DebugLog;
import app.model.FromAccount;
import app.util.CodeUtils;
import java.util.ArrayList;

public class QrPaymentResponse extends ResponseBase {
    private String code;
    private String reference;
    private String fromAccountData;
    private String terminalId;
    private ArrayList<FromAccount> fromAccountList;

    public QrPaymentResponse(String data, int kind) {
        super(data, kind);
        // Shorter replies leave every field null, and getTag then returns null.
        if (this.parts.length >= 5) {
            this.code = parts[0];
            this.reference = parts[2];
            this.fromAccountData = parts[3];
            this.terminalId = parts[4];
            DebugLog.info(this.reference);
            DebugLog.info(this.fromAccountData);
            DebugLog.info(this.terminalId);
        } else {
            DebugLog.error("QRP1_Pcs :" + this.parts.length);
        }
        // Runs whether or not the reply was long enough. With null account data it does nothing,
        // and the list stays null.
        loadFromAccounts(this.fromAccountData);
    }

    private void loadFromAccounts(String accountList) {
        // A record with fewer than three fields throws, keeping only the accounts already added.
        if (accountList != null && !accountList.equals("")) {
            this.fromAccountList = new ArrayList<FromAccount>();
            try {
                String[] accounts = CodeUtils.splitString(accountList, ":@:");
                for (int index = 0; index < accounts.length; index++) {
                    String[] details = CodeUtils.splitString(accounts[index], ":#:");
                    String number = details[0];
                    String name = details[1];
                    String balance = details[2];
                    FromAccount fromAccount = new FromAccount(number, name, balance);
                    fromAccountList.add(fromAccount);
                    DebugLog.info("g_aryLstFromAcc - " + number + " - " + name + " - " + balance);
                }
            } catch (Exception e) {
                DebugLog.error("QRP1_Pcs getFromAccList:" + e.toString());
            }
        }
    }

    @Override
    public String getTag() {
        return this.code;
    }

    public ArrayList<FromAccount> getFromAccountList() {
        return this.fromAccountList;
    }

    public String getTerminalId() {
        return this.terminalId;
    }

    public String getReference() {
        return this.reference;
    }
}

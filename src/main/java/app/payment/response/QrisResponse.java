/*
 * Reads a QR payment confirmation of at least twelve parts. Part 0 is the status code, and parts 2
 * to 11 are description, reference, account list, payee, terminal id, currency, nominal, QR type,
 * acquirer and tips, each exposed by its getter. The description is reformatted with HTML breaks,
 * and the account list in part 4 is parsed into FromAccount objects.
 */
package app.payment.response;

import app.log.DebugLog;
import app.model.FromAccount;
import app.util.CodeUtils;
import java.util.ArrayList;

public class QrisResponse extends ResponseBase {
    private String code;
    private String description;
    private String reference;
    private String fromAccount;
    private String paymentTo;
    private String terminalId;
    private String currency;
    private String nominal;
    private String qrType;
    private String acquirer;
    private String tips;
    private ArrayList<FromAccount> fromAccountList;

    public QrisResponse(String data, int kind) {
        super(data, kind);
        
        // Below twelve parts no field is set, so every getter, including getTag, returns null.
        if (this.parts.length >= 12) {
            this.code = parts[0];
            this.description = parts[2];
            this.reference = parts[3];
            this.fromAccount = parts[4];
            this.paymentTo = parts[5];
            this.terminalId = parts[6];
            this.currency = parts[7];
            this.nominal = parts[8];
            this.qrType = parts[9];
            this.acquirer = parts[10];
            this.tips = parts[11];
            // The three replacements must run in this order: markers become newlines, newlines
            // become <br>, and then any fixed label directly followed by <br> is removed. For
            // example, "A:@:B" becomes "A\nB" and then "A<br>B".
            this.description = this.description.replaceAll(":@:", "\n");
            this.description = this.description.replaceAll("\n", "<br>");
            this.description = this.description.replaceAll("QRIS<br>", "");
            DebugLog.info("g_strDescription : " + this.description);
            DebugLog.info("g_strReference : " + this.reference);
            DebugLog.info("g_strFromAcc :" + this.fromAccount);
            DebugLog.info("g_strPaymentTo : " + this.paymentTo);
            DebugLog.info("g_strTerminalId : " + this.terminalId);
            DebugLog.info("g_strCurrency : " + this.currency);
            DebugLog.info("g_strNominal : " + this.nominal);
            DebugLog.info("g_strQRtype : " + this.qrType);
            DebugLog.info("g_strAcquirer : " + this.acquirer);
            DebugLog.info("g_strTips : " + this.tips);
        } else {
            DebugLog.error("QRIS1_Pcs :" + this.parts.length);
        }
        // Called after the length check either way; a null fromAccount leaves fromAccountList
        // null.
        loadFromAccounts(this.fromAccount);
    }

    private void loadFromAccounts(String accountList) {
        // Each ":@:"-separated record must have three ":#:"-separated fields. A short record
        // throws and keeps only the accounts added before it.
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
                DebugLog.error("QRIS1_Pcs getFromAccList:" + e.toString());
            }
        }
    }

    @Override
    public String getTag() {
        return this.code;
    }

    public String getAcquirer() {
        return this.acquirer;
    }

    public String getCurrency() {
        return this.currency;
    }

    public String getDescription() {
        return this.description;
    }

    /**
     * Returns null when part 4 was absent or empty.
     */
    public ArrayList<FromAccount> getFromAccountList() {
        return this.fromAccountList;
    }

    public String getNominal() {
        return this.nominal;
    }

    public String getPaymentTo() {
        return this.paymentTo;
    }

    public String getQrType() {
        return this.qrType;
    }

    public String getReference() {
        return this.reference;
    }

    public String getTerminalId() {
        return this.terminalId;
    }

    public String getTips() {
        return this.tips;
    }
}

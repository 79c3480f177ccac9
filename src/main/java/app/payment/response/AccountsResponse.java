/*
 * Parses an account-list response from the parts produced by ResponseBase: the keyword at index 0,
 * bank, branch and currency text at indexes 2 to 4, and packed account and currency lists at 5 and
 * 6. The constructor copies and logs these fields, then builds a FromAccount list and a
 * CurrencyEntry list, each from ':@:' records cut at ':#:'. If a packed list is null or empty, or
 * the response has fewer than seven parts, the matching list getter returns null.
 */
package app.payment.response;

import app.log.DebugLog;
import app.model.FromAccount;
import app.util.CodeUtils;
import java.util.ArrayList;

public class AccountsResponse extends ResponseBase {

    private String keyword;
    private String bankName;
    private String branchName;
    private String currencyText;
    private String accountsRaw;
    private String currenciesRaw;

    private ArrayList<CurrencyEntry> currencies;
    private ArrayList<FromAccount> accounts;

    public AccountsResponse(String data, int kind) {
        super(data, kind);
        // Index 1 is not read. Seven parts are the minimum because the currency list sits at index
        // 6.
        if (this.parts.length >= 7) {
            keyword = this.parts[0];
            bankName = this.parts[2];
            branchName = this.parts[3];
            currencyText = this.parts[4];
            accountsRaw = this.parts[5];
            currenciesRaw = this.parts[6];

            DebugLog.info(bankName);
            DebugLog.info(branchName);
            DebugLog.info(currencyText);
            DebugLog.info(accountsRaw);
            DebugLog.info(currenciesRaw);
        } else  {
            DebugLog.error("TINV1_Pcs :" +this.parts.length);
        }

        // Runs even when the length check failed. The raw strings are then null, so both parse
        // methods skip their work.
        parseAccounts(accountsRaw);
        parseCurrencies(currenciesRaw);

    }

    private void parseCurrencies(String currencies) {
        //parse the list of available currencies
        if (currencies != null && !currencies.equals("")) {

            // Created only for non-empty input, so getCurrencies returns null rather than an empty
            // list otherwise.
            this.currencies = new ArrayList<>();

            try {

                String[] arrayIBCurrency = CodeUtils.splitString(currencies, ":@:");

                for (String aCurrency : arrayIBCurrency) {
                    // Only the first piece of each record is used, e.g. 'USD:#:x' yields a
                    // CurrencyEntry with code 'USD'.
                    String[] strsCurrencyDetail = CodeUtils.splitString(aCurrency, ":#:");
                    String strCurrency = strsCurrencyDetail[0];

                    CurrencyEntry currencyEntry = new CurrencyEntry(strCurrency);

                    this.currencies.add(currencyEntry);

                    DebugLog.info("g_aryLstCurrency - " + strCurrency);
                }
            } catch (Exception ex)  {
                // An exception ends parsing but keeps the entries already added, so the list may
                // be partial.
                DebugLog.error("TINV1_Pcs processCurrency:"+ex.toString());
            }
        }
    }

    private void parseAccounts(String fromAccounts) {
        if (fromAccounts != null && !fromAccounts.equals("")) {

            accounts = new ArrayList<>();

            try {
                String[] arrayIBFromAccount = CodeUtils.splitString(fromAccounts, ":@:");

                for (String anAF : arrayIBFromAccount) {
                    //get individual array
                    String[] strsAccountDetail = CodeUtils.splitString(anAF, ":#:");
                    String strCardName = strsAccountDetail[0];
                    String strCardNo = strsAccountDetail[1];
                    String strCurrency = strsAccountDetail[2];
                    String strCardSystem = strsAccountDetail[3];
                    String strCardSystemID = strsAccountDetail[4];

                    FromAccount fromAccount = new FromAccount(strCardName, strCardNo, strCurrency,
                            strCardSystem,strCardSystemID);

                    this.accounts.add(fromAccount);

                    DebugLog.info("g_aryLstFromAcc - " + strCardName + " - " +
                            strCardNo + " - " + strCurrency+ " - " + strCardSystem+ " - " + strCardSystemID);
                }

            } catch (Exception ex) {
                DebugLog.error("TINV1_Pcs getFromAccList:"+ex.toString());
            }

        }
    }


    @Override
    public String getTag() {
        return keyword;
    }

    public ArrayList<CurrencyEntry> getCurrencies() {
        return currencies;
    }

    public ArrayList<FromAccount> getAccounts() {
        return accounts;
    }

    public String getCurrencyText() {
        return currencyText;
    }

    public String getBranchName() {
        return branchName;
    }

    public String getBankName() {
        return bankName;
    }

    /**
     * Stores a currency code read from the first field of a currency record. The constructor
     * always replaces the empty-string default with its argument.
     */
    public class CurrencyEntry {
        private String code = "";

        public CurrencyEntry(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }
}

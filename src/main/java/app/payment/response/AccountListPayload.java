/*
 * Parses a response whose parts array holds a title and three packed lists (source accounts, banks
 * and credit cards) into typed lists that the getters expose. The constructor reads parts[2] to
 * parts[5] only when exactly six parts exist. It then decodes each non-empty list string on its
 * own: entries are split on ':@:', each entry's fields on ':#:', and one model object is built per
 * entry. Card entries are then ordered by nickname, ignoring case. A list whose source string is
 * null or empty stays null, so callers must null-check the getters.
 */
package app.payment.response;

import app.log.DebugLog;
import app.model.Bank;
import app.model.FromAccount;
import app.model.Payment;
import app.util.CodeUtils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class AccountListPayload extends ResponseBase {

    private String title;
    private String accountData;
    private String bankData;
    private String cardData;
    private ArrayList<FromAccount> accounts;
    private ArrayList<Bank> banks;
    private ArrayList<Payment> creditCards;

    public AccountListPayload(String data, int kind) {
        super(data, kind);
        // With any count other than six, no field is set and the three blocks below all see null,
        // so every getter returns null; for example, a five-part response yields a null title and
        // null lists.
        if (parts.length == 6) {
            title = parts[2];
            accountData = parts[3];
            bankData = parts[4];
            cardData = parts[5];

            DebugLog.info(title);
            DebugLog.info(accountData);
            DebugLog.info(cardData);
        }
        if (accountData != null && !accountData.equals("")) {
            accounts = new ArrayList<>();
            // A malformed entry, such as one with only two ':#:' fields, throws on sVal[2]; the
            // catch logs it and keeps the accounts already added, dropping that entry and every
            // one after it.
            try {
                String[] strVal = CodeUtils.splitString(accountData, ":@:");
                String accVal;
                for (int idx=0;idx<strVal.length;idx++){
                    accVal = strVal[idx];
                    String[] sVal = CodeUtils.splitString(accVal, ":#:"); //from
                    String custName0 = sVal[0];
                    String custId01 = sVal[1];
                    String custId02 = sVal[2];

                    accounts.add(new FromAccount(custName0, custId01, custId02));
                    DebugLog.info("g_aryLstFromAcc " + custName0+" - "+custId01+" - "+custId02);
                }
            } catch (Exception ex) {
                DebugLog.error("PKK1_Pcs getFromAccList:" + ex.toString());
            }
        }
        if (bankData != null && !bankData.equals("")) {
            banks = new ArrayList<>();
            try {
                String[] strVal = CodeUtils.splitString(bankData, ":@:");
                String sBank;
                for (int idx=0;idx<strVal.length;idx++){
                    sBank = strVal[idx];
                    String[] sVal = CodeUtils.splitString(sBank, ":#:");
                    String bankCode0 = sVal[0];
                    String bankName1 = sVal[1];
                    String bankBranch2 = sVal[2];
                    String currency3 = sVal[3];
                    String accType4 = sVal[4];
                    String charges5 = sVal[5];
                    // Bank receives the name before the code, the reverse of their order inside
                    // the entry.
                    banks.add(new Bank(bankName1, bankCode0, bankBranch2, currency3, accType4, charges5));
                    DebugLog.info("g_aryLstBank - " + bankName1 + " - " + bankCode0 + " - " + bankBranch2 + " - " + currency3 + " - " + accType4 + " - " + charges5);
                }
            } catch (Exception ex) {
                DebugLog.error("PKK1_Pcs getBankList:" + ex.toString());
            }
        }
        if (cardData != null && !cardData.equals("")) {
            creditCards = new ArrayList<>();
            try {
                String[] strVal = CodeUtils.splitString(cardData, ":@:");
                for(int idx=0;idx<strVal.length;idx++){
                    String cardEntry = strVal[idx];
                    String[] aCardVal = CodeUtils.splitString(cardEntry, ":#:");
                    String cardName01 = aCardVal[0];
                    String cardId1 = aCardVal[1];
                    String custId2 = aCardVal[2];
                    String refNumber3 = aCardVal[3];
                    String phone4 = aCardVal[4];
                    String nominal5 = aCardVal[5];
                    // The seventh Payment argument is an empty string for every card.
                    creditCards.add(new Payment(cardName01, cardId1, custId2, refNumber3, phone4, nominal5, ""));
                    DebugLog.info("g_aryLstKartuKreditList "+cardName01+" - "+cardId1+" - "+custId2);
                }

                // The sort runs only if every card entry parsed; a parse failure above, or a null
                // nickname reached in the comparator, jumps to the catch and leaves the list
                // unsorted.
                Collections.sort(creditCards, new Comparator<Payment>(){
                    @Override
                    public int compare(Payment o1, Payment o2) {
                        return o1.getNickName().compareToIgnoreCase(o2.getNickName());
                    }
                });
            } catch (Exception ex) {
                DebugLog.error("PKK1_Pcs getKartuKreditList:" + ex.toString());
            }
        }
    }
    
    /**
     * Returns the list field itself, or null when the bank string was absent or empty, so changes
     * a caller makes show up in this payload.
     */
    public ArrayList<Bank> getBanks(){
    	return banks;
    }
    
    public ArrayList<FromAccount> getAccounts(){
    	return accounts;
    }
    
    public ArrayList<Payment> getCreditCards(){
    	return creditCards;
    }

    public String getTitle() {
        return title;
    }

}

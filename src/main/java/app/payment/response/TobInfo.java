/*
 * Parses a transfer response into source accounts, banks and transfer requests, plus a tag and a
 * product code. The constructor needs at least six parts: part 0 is the tag, part 2 the product
 * code kept without separator conversion, and parts 3 to 5 hold raw list strings. It then calls
 * loadFromAccounts, loadBanks and loadTransfers in turn; each splits its string into entries on
 * ":@:" and fields on ":#:", returns early on null or empty input and catches its own exceptions,
 * so one bad list does not stop the others.
 */
package app.payment.response;

import app.log.DebugLog;
import app.model.Bank;
import app.model.FromAccount;
import app.model.TransferRequest;
import app.util.CodeUtils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class TobInfo extends ResponseBase {

    private String code;
    private String description;
    private String fromAccountsData;
    private String banksData;
    private String transfersData;

    private ArrayList<Bank> banks;
    private ArrayList<FromAccount> fromAccounts;
    private ArrayList<TransferRequest> transfers;

    public TobInfo(String data, int kind) {
        super(data, kind);

        if(parts.length >= 6) {
            code = parts[0];
            description = parts[2];
            fromAccountsData = parts[3];
            banksData = parts[4];
            transfersData = parts[5];

            DebugLog.info(description);
            DebugLog.info(fromAccountsData);
            DebugLog.info(banksData);
            DebugLog.info(transfersData);
        }  else {
            DebugLog.error("TOB1_Pcs :" + parts.length);
        }

        // These run even when the length check failed; each then sees null and leaves its list
        // null.
        loadFromAccounts(fromAccountsData);
        loadBanks(banksData);
        loadTransfers(transfersData);
    }

    private void loadBanks(String data) {
        if(data == null || data.equals("")) return;

        banks = new ArrayList<>();

        try {
            String entries[] = CodeUtils.splitString(data, ":@:");

            for (String entry : entries) {


                // A bank entry needs six fields, in order bankCode, swiftCode, limit, bpjsSupport,
                // name and address; a shorter one throws into the catch and keeps the banks parsed
                // so far.
                String fields[] = CodeUtils.splitString(entry, ":#:");

                String bankCode = fields[0];
                String swiftCode = fields[1];
                String limit = fields[2];
                String bpjsSupport = fields[3];
                String name = fields[4];
                String address = fields[5];
                Bank data1 = new Bank(bankCode, swiftCode, limit, bpjsSupport, name, address);
                banks.add(data1);
                DebugLog.info("g_aryLstBank - " + bankCode + " - " + swiftCode + " - " + limit  + " - " + bpjsSupport + " - " + name + " - " + address);

            }

        } catch (Exception e) {
            DebugLog.error("TOB1_Pcs getBankList:" + e.toString());
        }
    }

    private void loadFromAccounts(String data) {
        if(data == null || data.equals("")) return;

        fromAccounts = new ArrayList<>();

        try {
            String entries[] = CodeUtils.splitString(data, ":@:");

            for (String entry : entries) {


                // Each account entry needs three fields, title, number and branch code, or the
                // catch ends parsing with the accounts added so far.
                String fields[] = CodeUtils.splitString(entry, ":#:");

                String title = fields[0];
                String number = fields[1];
                String branchCode = fields[2];

                FromAccount data1 = new FromAccount(title, number, branchCode);
                fromAccounts.add(data1);
                DebugLog.info("g_aryLstFromAcc - " + title + " - " + number + " - " + branchCode);

            }

        } catch (Exception e) {
            DebugLog.error("TOB1_Pcs getFromAccList:" + e.toString());
        }
    }

    private void loadTransfers(String data) {
        if(data == null || data.equals("")) return;

        transfers = new ArrayList<>();

        try {
            String entries[] = CodeUtils.splitString(data, ":@:");

            for (String entry : entries) {


                // A transfer entry needs eight fields; a shorter one ends the loop through the
                // catch.
                String fields[] = CodeUtils.splitString(entry, ":#:");

                String fromAccNo = fields[0];
                String toAccNo = fields[1];
                String amount = fields[2];
                String toAccName = fields[3];
                String showToAccNo = fields[4];
                String fromAccName = fields[5];
                String remark = fields[6];
                String date = fields[7];

                // The wire order (fromAccNo, toAccNo, amount, toAccName, showToAccNo, fromAccName,
                // remark, date) differs from the constructor's, which takes fromAccName, remark,
                // toAccName and showToAccNo after amount, so keep mapping by name when changing
                // either.
                TransferRequest data1 = new TransferRequest(fromAccNo, toAccNo, amount, fromAccName, remark, toAccName, showToAccNo, date);
                transfers.add(data1);
                DebugLog.info("g_aryLstTransfer - " + fromAccNo + " - " + toAccNo + " - " + amount  + " - " + fromAccName + " - " + remark + " - " + toAccName + " - " + showToAccNo + " - " + date);

            }

            // Transfers sort by remark ignoring case, and only after every entry parsed; a failing
            // entry leaves a partial, unsorted list.
            Collections.sort(transfers, new Comparator<TransferRequest>() {
                @Override
                public int compare(TransferRequest o1, TransferRequest o2) {
                    return o1.getRemark().compareToIgnoreCase(o2.getRemark());
                }
            });

        } catch (Exception e) {
            DebugLog.error("TO11_Pcs getTransferList:" + e.toString());
        }
    }

    @Override
    public String getTag() {
        return code;
    }

    public ArrayList<Bank> getBanks() {
        return banks;
    }

    /**
     * Returns the accounts parsed from part 3.
     */
    public ArrayList<FromAccount> getSourceAccounts() {
        return fromAccounts;
    }

    /**
     * Returns part 2, the same value held in the description field.
     */
    public String getProductCode() {
        return description;
    }

    /**
     * Returns the transfer requests parsed from part 5, sorted by remark when parsing succeeded.
     */
    public ArrayList<TransferRequest> getAltAccounts() {
        return transfers;
    }
}

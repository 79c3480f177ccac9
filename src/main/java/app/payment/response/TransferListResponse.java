/*
 * Parses a transfer-list reply into TransferItem objects. The tag comes from part 2 and the
 * transfer section from part 3. The section is split into records on ":@:" and each record into
 * five ":#:" fields: id, source, destination, amount and note. Only a reply of exactly four parts
 * is read, and a null or empty section leaves the list null.
 */
package app.payment.response;

import app.log.DebugLog;
import app.util.CodeUtils;
import java.util.ArrayList;

public class TransferListResponse extends ResponseBase {
    private String keyword;

    public String getKeyword() {
        return keyword;
    }

    private String transferData;
    private ArrayList<TransferItem> transfers;

    public ArrayList<TransferItem> getTransfers() {
        return transfers;
    }

    public TransferListResponse(String message, int kind) {
        super(message, kind);
        // Any other part count logs nothing; keyword and transferData stay null, so the parse
        // below is skipped.
        if (parts.length == 4) {
            keyword = parts[2];
            transferData = parts[3];
            DebugLog.info(keyword);
            DebugLog.info(transferData);
        }
        if ((transferData != null) && (!transferData.equals(""))) {
            transfers = new ArrayList<>();
            // The list exists before the try, so a record with fewer than five fields ends the
            // loop with a logged error while keeping the earlier transfers.
            try {
                String[] arrTransferList = CodeUtils.splitString(transferData, ":@:");
                for (String transferItem : arrTransferList) {
                    String[] items = CodeUtils.splitString(transferItem, ":#:");
                    String id = items[0];
                    String source = items[1];
                    String dest = items[2];
                    String amount = items[3];
                    String note = items[4];
                    transfers.add(new TransferItem(id,source,dest,amount,note));
                    DebugLog.info("g_aryLstTransfer " + id + " - " +
                                  source + " - " +
                                  dest + " - " +
                                  amount + " - " +
                                  note);
                }
            } catch (Exception e) {
                DebugLog.error("ETL1_Pcs getTransferList:" + e.toString());
            }
        }
    }


    /**
     * An inner, non-static class, so each item keeps a reference to its response. Its fields are
     * raw strings, and amounts are not parsed.
     */
    public class TransferItem{
        private String id;
        private String sourceAccount;
        private String destAccount;
        private String amount;
        private String note;

        public TransferItem(String id, String sourceAccount, String destAccount, String amount, String note) {
            this.id = id;
            this.sourceAccount = sourceAccount;
            this.destAccount = destAccount;
            this.amount = amount;
            this.note = note;
        }

        public String getId() {
            return id;
        }

        public String getSourceAccount() {
            return sourceAccount;
        }

        public String getDestAccount() {
            return destAccount;
        }

        public String getAmount() {
            return amount;
        }

        public String getNote() {
            return note;
        }
    }
}

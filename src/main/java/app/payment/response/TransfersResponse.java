/*
 * Parses a transfer-list response: the keyword at index 0, the header at index 2 and a packed
 * transfer list at index 3. The list splits into ':@:' records and ':#:' fields, and each record
 * becomes a TransferEntry with five values. getTransfers returns null when the list is missing or
 * empty, or the response is too short.
 */
package app.payment.response;

import app.log.DebugLog;
import app.util.CodeUtils;
import java.util.ArrayList;

public class TransfersResponse extends ResponseBase {
    private String keyword;
    private String header;

    private String transfersRaw;
    private ArrayList<TransferEntry> transfers;

    public TransfersResponse(String strPayload, int kind) {
        super(strPayload, kind);
        if (this.parts.length >= 4) {
            keyword = this.parts[0];
            header = this.parts[2];
            transfersRaw = this.parts[3];

        } else  {
            DebugLog.error("EPL1_Pcs :"+this.parts.length);

        }

        // Checked separately from the length test, so a short response, which leaves transfersRaw
        // null, skips parsing instead of failing.
        if (transfersRaw  != null && !transfersRaw.equals("")) {

            transfers = new ArrayList<>();

            try {
                String[] arrTransferList = CodeUtils.splitString(transfersRaw, ":@:");
                for (String tranferString : arrTransferList) {
                   String[] strsTTDetail = CodeUtils.splitString(tranferString, ":#:");

                    // Five pieces per record, e.g. 'Ann:#:123:#:B1:#:BR2:#:Ref' gives payee 'Ann',
                    // account '123', bank 'B1', fourth value 'BR2' and reference 'Ref'. A record
                    // with fewer pieces throws, the catch logs it, and entries parsed before it
                    // remain.
                    String strPayeeName = strsTTDetail[0];
                    String strAccNo = strsTTDetail[1];
                    String strBankCode = strsTTDetail[2];
                    String strBranchNo = strsTTDetail[3];
                    String strReference = strsTTDetail[4];

                    TransferEntry transferEntry = new TransferEntry(strPayeeName, strAccNo, strBankCode,
                            strBranchNo, strReference);
                    this.transfers.add(transferEntry);

                    DebugLog.info("l_listPaymentData " + strPayeeName + " - " + strAccNo + " - " +
                            strBankCode + " - " + strBranchNo + " - " + strReference);
                }
            } catch (Exception ex)  {
                DebugLog.error("ETL1_Pcs getTransferList:"+ex.toString());
            }
        }

    }

    @Override
    public String getTag()  {
        return keyword;
    }

    public ArrayList<TransferEntry> getTransfers() {
        return transfers;
    }

    public String getHeader() {
        return header;
    }

    /**
     * Holds one parsed transfer record as five strings.
     */
    public class TransferEntry {
        private String payeeName;
        private String accountNo;
        private String bankCode;
        private String amount;
        private String reference;

        public TransferEntry(String payeeName, String accountNo, String strBankCode, String amount,
                             String reference) {
            this.payeeName = payeeName;
            this.accountNo = accountNo;
            this.bankCode = strBankCode;
            // The fourth constructor argument is stored as amount, so the branch-number piece of
            // each record is what getAmount returns.
            this.amount = amount;
            this.reference = reference;
        }

        public String getReference() {
            return reference;
        }

        public String getPayeeName() {
            return payeeName;
        }

        public String getAccountNo() {
            return accountNo;
        }

        public String getAmount() {
            return amount;
        }

        public String getBankCode() {
            return bankCode;
        }
    }

}

/*
 * Turns a four-part response into a title and a list of TransferEntry objects. The packed string
 * in parts[3] is split into ':@:' entries, and each entry is split on ':#:' into four fields that
 * fill one TransferEntry. Without exactly four parts, or with an empty list string, getTransfers
 * returns null.
 */
package app.payment.response;

import app.log.DebugLog;
import app.util.CodeUtils;
import java.util.ArrayList;

public class TransferListPayload extends ResponseBase {

    private String title;
    private String transferData;
    private ArrayList<TransferEntry> transfers;

    public TransferListPayload(String data, int kind) {
        super(data, kind);
        if (parts.length == 4) {
            title = parts[2];
            transferData = parts[3];

            DebugLog.info(title);
            DebugLog.info(transferData);
        }
        if (transferData != null && !transferData.equals("")) {
            transfers = new ArrayList<>();
            try {
                String[] strVal = CodeUtils.splitString(transferData, ":@:");
                int idx = 0;
                for (idx=0;idx<strVal.length;idx++){
                    String vNya = strVal[idx];
                    // Entries need four ':#:' fields; a shorter one throws on the missing index,
                    // and the catch keeps the earlier entries.
                    String[] aCustVal = CodeUtils.splitString(vNya, ":#:");
                    String custId = aCustVal[0];
                    String customerName = aCustVal[1];
                    String accountNo = aCustVal[2];
                    String phone = aCustVal[3];
                    // Fields map by position, so the third entry field lands in amount and the
                    // fourth in date.
                    transfers.add(new TransferEntry(custId, customerName, accountNo, phone));
                    DebugLog.info("g_aryLstPurchase "+custId+" - "+customerName+" - "+accountNo+" - "+phone);
                }
            } catch (Exception ex) {
                DebugLog.error("ECL1_Pcs getTransferList:" + ex.toString());
            }
        }
    }
    
    public ArrayList<TransferEntry> getTransfers(){
    	return transfers;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Declared as a non-static inner class, so each entry holds a reference to its enclosing
     * payload, and creating one elsewhere needs a TransferListPayload instance.
     */
    public class TransferEntry{
    	
    	private String id;
    	private String name;
    	private String amount;
    	private String date;
    	
    	public TransferEntry(String id, String name, String amount, String date){
    		this.id = id;
    		this.name = name;
        	this.amount = amount;
        	this.date = date;
    	}

    	public String getName() {
			return name;
		}

		public String getId() {
			return id;
		}

		public String getDate() {
			return date;
		}

		public String getAmount() {
			return amount;
		}
    	
    }
    
}

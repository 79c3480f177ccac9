/*
 * Parses a purchase response whose parts 2 to 4 hold a reference, packed source accounts and
 * packed purchase options, and builds FromAccount and PurchaseRequest lists in the constructor.
 * Records are split at ':@:' and fields at ':#:', and a null or empty string leaves its list null.
 * Neither list is sorted.
 */
package app.payment.response;

import app.log.DebugLog;
import app.model.FromAccount;
import app.model.PurchaseRequest;
import app.util.CodeUtils;
import java.util.ArrayList;

public class PurchaseListResponse extends ResponseBase{
	private String reference;
	private String fromAccountString;
	private String purchaseString;
	private ArrayList<FromAccount> fromAccounts;
	private ArrayList<PurchaseRequest> purchases;
	
	public PurchaseListResponse( String msg, int kind){
		super(msg, kind);		
		// Five or more parts are accepted. With fewer, both lists stay null.
		if( parts.length >= 5 ){
			reference = parts[2];
			fromAccountString = parts[3];
			purchaseString = parts[4];
			
			DebugLog.info(reference);
			DebugLog.info(fromAccountString);
			DebugLog.info(purchaseString);
			
		}
		String[] tempString;		
		if( fromAccountString != null && ! fromAccountString.equals("") ){
			fromAccounts = new ArrayList<FromAccount>();
			
			try {
				tempString = CodeUtils.splitString(fromAccountString,":@:");
				for( String tempFrom: tempString ){
					String[] tempEachFrom = CodeUtils.splitString(tempFrom, ":#:");
					String account = tempEachFrom[0];
					String productName = tempEachFrom[1];
					String balance = tempEachFrom[2];
					fromAccounts.add( new FromAccount(account, productName, balance) );
				}
				
			} catch (Exception e) {
				DebugLog.error("TLC1_Pcs getFromAccList:" + e.toString());
			}
		}
		if( purchaseString != null && ! purchaseString.equals("") ){
			purchases = new ArrayList<PurchaseRequest>();
			try {
				tempString = CodeUtils.splitString(purchaseString, ":@:");
				
				// Each purchase record gives a name and then a code; for example, 'Top up:#:T01'
				// adds one PurchaseRequest. A record without a second field throws into the catch,
				// which also prints the stack trace.
				for( String tempPurchase: tempString ){
					String[] tempEachPurchase = CodeUtils.splitString(tempPurchase,":#:");
					String purchaseName = tempEachPurchase[0];
					String purchaseCode = tempEachPurchase[1];
					purchases.add(new PurchaseRequest(purchaseName, purchaseCode));
				}
				
			} catch (Exception e) {
				DebugLog.error("TLC1_Pcs getPurchase:" + e.toString());
				e.printStackTrace();
			}
		}
	}

	public ArrayList<FromAccount> getFromAccounts() {
		return fromAccounts;
	}
	public ArrayList<PurchaseRequest> getPurchases() {
		return purchases;
	}
	public String getReference() {
		return reference;
	}
}

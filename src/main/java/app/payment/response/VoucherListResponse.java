/*
 * Parses a response whose parts 2 to 5 give a reference and packed strings for source accounts,
 * voucher details and purchase listings. The constructor builds FromAccount, AccountDetailList and
 * AccountListing lists from them. Records are split at ':@:' and fields at ':#:', and a null or
 * empty string leaves its list null. Vouchers come from part 4 and purchases from part 5, and the
 * vouchers are parsed first.
 */
package app.payment.response;

import app.log.DebugLog;
import app.model.AccountDetailList;
import app.model.AccountListing;
import app.model.FromAccount;
import app.util.CodeUtils;
import java.util.ArrayList;

public class VoucherListResponse extends ResponseBase{
	private String reference;
	private String fromAccountString;
	private String purchaseString;
	private String voucherString;
	private ArrayList<FromAccount> fromAccounts;
	private ArrayList<AccountListing> purchases;
	private ArrayList<AccountDetailList> vouchers;
	
	public VoucherListResponse( String msg, int kind ){
		super(msg, kind);
		

		// Six or more parts are needed. With fewer, every list stays null.
		if( parts.length >= 6 ){
			reference = parts[2];
			fromAccountString = parts[3];
			voucherString = parts[4];
			purchaseString = parts[5];
			
			DebugLog.info(reference);
			DebugLog.info(fromAccountString);
			DebugLog.info(voucherString);
			DebugLog.info(purchaseString);
		}
		
		String[] tempString;
			
		if( fromAccountString != null && ! fromAccountString.equals("") ){
			fromAccounts = new ArrayList<FromAccount>();
			
			try {
				tempString = CodeUtils.splitString(fromAccountString, ":@:");
				
				for( String tempFrom: tempString ){
					String[] tempEachFrom = CodeUtils.splitString(tempFrom,":#:");
					String account = tempEachFrom[0];
					String productName = tempEachFrom[1];
					String balance = tempEachFrom[2];
					fromAccounts.add(new FromAccount(account, productName, balance));
				}
				
			} catch (Exception e) {
				DebugLog.error("PDI1_Pcs getFromAccList:" + e.toString());
			}
		}
		
			
		if( voucherString != null && ! voucherString.equals("") ){
			vouchers = new ArrayList<AccountDetailList>();
			try {
				tempString = CodeUtils.splitString(voucherString, ":@:");
				
				// A voucher record needs five fields: code, quantity, price, total and voucher
				// number. A shorter record ends the loop through the catch, which keeps earlier
				// vouchers.
				for( String tempPurchase: tempString ){
					String[] tempEachPurchase = CodeUtils.splitString(tempPurchase, ":#:");
					String code = tempEachPurchase[0];
					String quantity = tempEachPurchase[1];
					String price = tempEachPurchase[2];
					String total = tempEachPurchase[3];
					String voucherNo = tempEachPurchase[4];
					vouchers.add(new AccountDetailList(code, quantity, price, total, voucherNo));
				}
				
			} catch (Exception e) {
				DebugLog.error("PDI1_Pcs getVoucherDetail:" + e.toString());
			}
		}
		
		if( purchaseString != null && ! purchaseString.equals("") ){
			purchases = new ArrayList<AccountListing>();
			
			try {
				tempString = CodeUtils.splitString(purchaseString, ":@:");
				
				// Every raw purchase record is logged with its index before any field is read, so
				// a record that later fails to parse still appears in the log.
				for( int i=0;i<tempString.length;i++){
					DebugLog.info(i+" asd +"+tempString[i]);
				}

				String[] tempEachPurchase;

				
				for( int j=0;j<tempString.length;j++){
					tempEachPurchase = CodeUtils.splitString(tempString[j],":#:");
					
					// each field is logged with the index of its record
					for( int i=0;i<tempEachPurchase.length;i++){
						DebugLog.info(j+" "+tempEachPurchase[i]);
					}

					// A purchase record needs five fields. With fewer, the access throws into the
					// catch, which logs and prints the stack trace and leaves earlier purchases in
					// the list.
					String code = tempEachPurchase[0];
					String period = tempEachPurchase[1];
					String billNo = tempEachPurchase[2];
					String dueDate = tempEachPurchase[3];
					String currRate = tempEachPurchase[4];
					purchases.add(new AccountListing(code, period, billNo, dueDate, currRate));
				}
				
			} catch (Exception e) {
				DebugLog.error("PDI1_Pcs getPurchase:" + e.toString());
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns the source account list under the name getAccounts.
	 */
	public ArrayList<FromAccount> getAccounts() {
		return fromAccounts;
	}
	public ArrayList<AccountListing> getPurchases() {
		return purchases;
	}
	public String getReference() {
		return reference;
	}
	
	public ArrayList<AccountDetailList> getVouchers() {
		return vouchers;
	}
	

}

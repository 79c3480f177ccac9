/*
 * Parses a payment response whose parts 2 to 5 carry a reference and packed lists of source
 * accounts, payment institutions and payment items. The constructor splits each non-empty string
 * into ':@:' records and ':#:' fields, and a null or empty string leaves its list null. Payment
 * items are built as the inner PaymentItem class and then sorted by title.
 */
package app.payment.response;

import app.log.DebugLog;
import app.model.FromAccount;
import app.model.PaymentInstitution;
import app.util.CodeUtils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class InstitutionListResponse extends ResponseBase{
	private String reference;
	private String fromAccountString;
	private String institutionString;
	private String paymentString;
	private ArrayList<FromAccount> fromAccounts;
	private ArrayList<PaymentInstitution> institutions;
	private ArrayList<PaymentItem> payments;
	
	public InstitutionListResponse( String message, int kind){
		super(message, kind);
		

		// Six or more parts are accepted, and parts beyond 5 are ignored. With fewer, all strings
		// stay null, and so do the lists.
		if( parts.length >= 6 ){
			reference = parts[2];
			fromAccountString = parts[3];
			institutionString = parts[4];
			paymentString = parts[5];
			
			DebugLog.info(reference);
			DebugLog.info(fromAccountString);
			DebugLog.info(institutionString);
			DebugLog.info(paymentString);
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
				DebugLog.error("PPBB1_Pcs getFromAccList:" + e.toString());
			}
		}
			
		if( institutionString != null && ! institutionString.equals("") ){
			institutions = new ArrayList<PaymentInstitution>();
			try {
				tempString = CodeUtils.splitString(institutionString, ":@:");
				
				// An institution record needs a code and a name, and extra fields are ignored. A
				// shorter record ends the loop through the catch, which keeps the institutions
				// already added.
				for( String tempPurchase: tempString ){
					String[] tempEachPurchase = CodeUtils.splitString(tempPurchase, ":#:");
					
					String code = tempEachPurchase[0];
					String name = tempEachPurchase[1];
					
					institutions.add(new PaymentInstitution(code, name));
				}
				
			} catch (Exception e) {
				DebugLog.error("PPBB1_Pcs getInstitutList:" + e.toString());
			}
		}
		
		if( paymentString != null && ! paymentString.equals("") ){
			payments = new ArrayList<PaymentItem>();
			try {
				tempString = CodeUtils.splitString(paymentString,":@:");
				
				for( String tempPayment: tempString ){
					String[] tempEachPayment = CodeUtils.splitString(tempPayment,":#:");
					String title = tempEachPayment[0];
					String code = tempEachPayment[1];
					String value = tempEachPayment[2];
					String note = tempEachPayment[3];
					
					// The third field goes to the constructor's note parameter and the fourth to
					// value, so getPayeeName returns field 2 and getPayeeId returns field 3.
					payments.add(new PaymentItem(title, code, value, note));
				}
				// Titles compare ignoring case, so 'beta' and 'Alpha' end up as Alpha, beta. The
				// sort is skipped if any record failed to parse.
				Collections.sort(payments, new Comparator<PaymentItem>(){

					@Override
					public int compare(PaymentItem payment1, PaymentItem payment2) {
						return payment1.getTitle().compareToIgnoreCase(payment2.getTitle());
					}}
				);
			} catch (Exception e) {
				DebugLog.error("PPBB1_Pcs getPaymentList:" + e.toString());
			}
		}
	}

	public ArrayList<FromAccount> getFromAccounts() {
		return fromAccounts;
	}
	public ArrayList<PaymentInstitution> getInstitutions() {
		return institutions;
	}
	public ArrayList<PaymentItem> getPayments() {
		return payments;
	}
	public String getReference() {
		return reference;
	}
	
	/**
	 * This is an inner, non-static class, so each instance holds a reference to its enclosing
	 * response; the constructor above creates these instances.
	 */
	public class PaymentItem{
		private String title;
		private String code;
		private String note;
		private String value;
		
		public PaymentItem( String title, String code, String note, String value ){
			this.title = title;
			this.code = code;
			this.note = note;
			this.value = value;
		}

		public String getCustomerNumber() {
			return code;
		}

		public String getPayeeId() {
			return value;
		}

		public String getPayeeName() {
			return note;
		}

		public String getTitle() {
			return title;
		}

		/**
		 * getAlias and getTitle both return the title.
		 */
		public String getAlias() { return title; }
	}
}

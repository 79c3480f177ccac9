/*
 * Parses a list response whose parts 2 to 5 carry a reference and three packed lists, and turns
 * them into FromAccount, MailMessage and Payment lists that callers read through the getters. All
 * the work runs in the constructor, after the ResponseBase constructor has filled parts. Each
 * packed string holds records separated by ':@:', and each record's fields are separated by ':#:'.
 * A list stays null when its string is null or empty, and only the payment list is sorted, by
 * nickname.
 */
package app.payment.response;

import app.log.DebugLog;
import app.model.FromAccount;
import app.model.MailMessage;
import app.model.Payment;
import app.util.CodeUtils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class AccountListResponse3 extends ResponseBase{
	private String reference;
	/**
	 * These raw packed strings stay null unless the message has exactly six parts.
	 */
	private String fromAccountString;
	private String payeeString;
	private String paymentString;
	
	/**
	 * Each list is null rather than empty when its packed string was null or empty, so callers
	 * must check for null.
	 */
	private ArrayList<FromAccount> fromAccounts;
	private ArrayList<MailMessage> payees;
	private ArrayList<Payment> payments;
	
	public AccountListResponse3( String message, int kind){
		super(message, kind);
		
		// Only exactly six parts are accepted. With five or seven, every field stays null, each
		// list getter returns null, and no error is logged.
		if( parts.length == 6 ){
			reference = parts[2];
			fromAccountString = parts[3];
			payeeString = parts[4];
			paymentString = parts[5];
			
			DebugLog.info(reference);
			DebugLog.info(fromAccountString);
			DebugLog.info(payeeString);
			DebugLog.info(paymentString);
		}
		
		String[] tempString;
			
		if( fromAccountString != null && ! fromAccountString.equals("") ){
			fromAccounts = new ArrayList<FromAccount>();
			try {
				// For example, '111:#:Savings:#:500:@:222:#:Giro:#:0' gives two FromAccount
				// entries. An entry with fewer than three fields throws an out-of-bounds exception
				// into the catch, so entries already added stay and the rest are skipped.
				tempString = CodeUtils.splitString(fromAccountString, ":@:");
				
				for( String tempFrom: tempString ){
					String[] tempEachFrom = CodeUtils.splitString(tempFrom, ":#:");
					String account = tempEachFrom[0];
					String productName = tempEachFrom[1];
					String balance = tempEachFrom[2];
					fromAccounts.add( new FromAccount(account, productName, balance) );
					DebugLog.info("g_aryLstFromAcc " + account + " - "+
                                    productName + " - "+
                                    balance);
				}
				
			} catch (Exception e) {
				DebugLog.error("MBPKBL1_Pcs getFromAccList:" + e.toString());
			}
		}
		
		if( payeeString != null && ! payeeString.equals("") ){
			payees = new ArrayList<MailMessage>();
			try {
				tempString = CodeUtils.splitString(payeeString,":@:");
				
				for( String tempPayee: tempString ){
					String[] tempEachPayee = CodeUtils.splitString(tempPayee,":#:");
					String destination = tempEachPayee[0];
					String comment = tempEachPayee[1];
					String citizenNum = tempEachPayee[2];
					String nominal = tempEachPayee[3];
					
					payees.add(new MailMessage(destination, 
                            comment, citizenNum, nominal));
					
					DebugLog.info("g_aryLstPayee "+
                            destination + " - "+
                            comment + " - "+
                            citizenNum + " - "+
                            nominal);
				}
			} catch (Exception e) {
				DebugLog.error("MBPKBL1_Pcs getPayeeList:" + e.toString());
			}
		}
			
		if( paymentString != null && ! paymentString.equals("") ){
			payments = new ArrayList<Payment>();
			try {
				tempString = CodeUtils.splitString(paymentString,":@:");
				
				for( String tempPayment: tempString ){
					String[] tempEachPayment = CodeUtils.splitString(tempPayment,":#:");
					String nickName = tempEachPayment[0];
					String bankAccount = tempEachPayment[1];
					String accountName = tempEachPayment[2];
					String billerCode = tempEachPayment[3];
					
					payments.add(new Payment(nickName, bankAccount, accountName, billerCode));
					
					DebugLog.info("g_aryLstPayment "+
                            nickName + " - "+
                            bankAccount + " - "+
                            accountName + " - "+
                            billerCode);
				}
				// The sort runs only after every record has parsed, so a failure in the loop
				// leaves the list unsorted. Nicknames compare ignoring case, so 'beta' and 'Alpha'
				// end up as Alpha, beta.
				Collections.sort(payments, new Comparator<Payment>(){

					@Override
					public int compare(Payment payment1, Payment payment2) {
						return payment1.getNickName().compareToIgnoreCase(payment2.getNickName());
					}}
				);
			} catch (Exception e) {
				DebugLog.error("MBPKB1_Pcs getPaymentList:" + e.toString());
			}
		}
	}

	public ArrayList<FromAccount> getFromAccounts() {
		return fromAccounts;
	}

	public ArrayList<MailMessage> getPayees() {
		return payees;
	}

	public ArrayList<Payment> getPayments() {
		return payments;
	}

	public String getReference() {
		return reference;
	}
	
	
}

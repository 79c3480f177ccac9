/*
 * Parses a response of exactly six parts into a reference and lists of source accounts, payees as
 * MailMessage, and payments, all inside the constructor. Records are split at ':@:' and fields at
 * ':#:', and each list stays null when its string is null or empty. Payees and payments are built
 * with three extra empty-string arguments, and the payment list is sorted by nickname.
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

public class PayeeListResponse extends ResponseBase{
	private String reference;
	private String fromAccountString;
	private String payeeString;
	private String paymentString;
	private ArrayList<FromAccount> fromAccounts;
	private ArrayList<MailMessage> payees;
	private ArrayList<Payment> payments;
	
	public PayeeListResponse(String message, int kind) {
		super(message, kind);

		// Exactly six parts are required. Any other count leaves the reference and every list
		// null, with no error log.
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
				tempString = CodeUtils.splitString(fromAccountString, ":@:");
				
				for( String tempFrom: tempString ){
					String[] tempEachFrom = CodeUtils.splitString(tempFrom,":#:");
					String account = tempEachFrom[0];
					String productName = tempEachFrom[1];
					String balance = tempEachFrom[2];
					fromAccounts.add(new FromAccount(account, productName, balance));
					DebugLog.info("g_aryLstFromAcc "+
                            account + " - "+
                            productName + " - "+
                            balance);
				}
				
			} catch (Exception e) {
				DebugLog.error("PTV1_Pcs getFromAccList:" + e.toString());
			}
		}
		
		if( payeeString != null && ! payeeString.equals("") ){
			payees = new ArrayList<MailMessage>();
			try {
				tempString = CodeUtils.splitString(payeeString, ":@:");
				
				// Each payee record needs at least four fields; the fourth is stored but not
				// written to the debug log. A short record is caught, and earlier payees are kept.
				for( String tempPayee: tempString ){
					String[] tempEachPayee = CodeUtils.splitString(tempPayee,":#:");
					String destination = tempEachPayee[0];
					String comment = tempEachPayee[1];
					String citizenNum = tempEachPayee[2];
					String nominal = tempEachPayee[3];
					
					payees.add(new MailMessage(destination, comment, citizenNum, nominal, "", "", ""));
					
					DebugLog.info("g_aryLstPayee "+
                            destination + " - "+
                            comment + " - "+
                            citizenNum);
				}
			} catch (Exception e) {
				DebugLog.error("PTV1_Pcs getPayeeList:" + e.toString());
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
					
					// The last three arguments are empty strings, so only the four wire fields
					// carry data.
					payments.add(new Payment(nickName, bankAccount, accountName, billerCode, "", "", ""));
					
					DebugLog.info("g_aryLstPayment "+
                            nickName + " - "+
                            bankAccount + " - "+
                            accountName);
				}
				// Sorting by nickname, ignoring case, runs only when every record has parsed;
				// 'beta' and 'Alpha' sort to Alpha, beta.
				Collections.sort(payments, new Comparator<Payment>(){

					@Override
					public int compare(Payment payment1, Payment payment2) {
						return payment1.getNickName().compareToIgnoreCase(payment2.getNickName());
					}}
				);
			} catch (Exception e) {
				DebugLog.error("PTV1_Pcs getPaymentList:" + e.toString());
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

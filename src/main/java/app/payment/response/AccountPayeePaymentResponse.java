/*
 * Turns one response into three lists: accounts, payees and payments. After the base constructor
 * runs, the constructor reads the inherited parts array and takes the code and three data sections
 * from it. It splits each non-empty section into records on ":@:" and each record into fields on
 * ":#:". Each section is parsed in its own try block, so a bad record stops only its own list.
 * Payments are then sorted by nickname, ignoring case, and the getters hand back the lists as
 * built.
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

public class AccountPayeePaymentResponse extends ResponseBase
{
	private String				code;
	private String				accountData;
	private String				payeeData;
	private String				paymentData;
	private ArrayList<FromAccount>	accounts;
	private ArrayList<MailMessage>	payees;
	private ArrayList<Payment>	payments;
	
	public AccountPayeePaymentResponse(String response, int kind)
	{
		super(response, kind);
		
		// At least six parts are needed; with fewer, every data field stays null, no list is
		// created and the getters return null. Parts beyond index 5 are ignored.
		if (parts.length >= 6)
		{
			code = parts[2];
			accountData = parts[3];
			payeeData = parts[4];
			paymentData = parts[5];
			
			DebugLog.info(code);
			DebugLog.info(accountData);
			DebugLog.info(payeeData);
			DebugLog.info(paymentData);
		}
		
		if (accountData != null && !accountData.equals(""))
		{
			accounts = new ArrayList<FromAccount>();
			try
			{
				// Example: "Saving:#:123:#:SA:@:Current:#:456:#:CA" yields two records, each split
				// into name, number and type.
				String[] lstFromAcc = CodeUtils.splitString(accountData, ":@:");
				for (String itemAcc : lstFromAcc)
				{
					String[] item = CodeUtils.splitString(itemAcc, ":#:");
					String accountName = item[0];
					String accountNumber = item[1];
					String accountType = item[2];
					
					accounts.add(new FromAccount(accountName, accountNumber, accountType));
				}
			}
			catch (Exception e)
			{
				// A record with fewer than three fields throws on the index read; the list keeps
				// the accounts added before it and later records are skipped.
				DebugLog.error("PGAS1_Pcs getFromAccList:" + e.toString());
			}
		}
		
		if (payeeData != null && !payeeData.equals(""))
		{
			payees = new ArrayList<MailMessage>();
			try
			{
				String[] lstPayee = CodeUtils.splitString(payeeData, ":@:");
				for (String itemPayee : lstPayee)
				{
					String[] item = CodeUtils.splitString(itemPayee, ":#:");
					String payeeName = item[0];
					String payeeRefNum = item[1];
					String payeeType = item[2];
					// A payee record needs four fields; a shorter one ends the payee loop the same
					// way.
					String payeeGroup = item[3];
					payees.add(new MailMessage(payeeName, payeeRefNum, payeeType, payeeGroup));
				}
			}
			catch (Exception e)
			{
				DebugLog.error("PGAS1_Pcs getPayee:" + e.toString());
			}
		}
		
		if (paymentData != null && !paymentData.equals(""))
		{
			payments = new ArrayList<Payment>();
			try
			{
				String[] lstPayment = CodeUtils.splitString(paymentData, ":@:");
				for (String itemPayee : lstPayment)
				{
					
					String[] item = CodeUtils.splitString(itemPayee, ":#:");
					String nickName = item[0];
					String logoRefNumber = item[1];
					String phoneNumber = item[2];
					String companyId = item[3];
					payments.add(new Payment(nickName, logoRefNumber, phoneNumber, companyId));
				}
				
				// The sort runs only after every payment record parsed, since a throw jumps past
				// it and leaves the list in arrival order. Example: "beta", "Alpha", "gamma"
				// become Alpha, beta, gamma.
				Collections.sort(payments, new Comparator<Payment>()
				{
					@Override
					public int compare(Payment lhs, Payment rhs)
					{
						return lhs.getNickName().compareToIgnoreCase(rhs.getNickName());
					}
				});
				
			}
			catch (Exception e)
			{
				DebugLog.error("PGAS1_Pcs getPayment:" + e.toString());
				e.printStackTrace();
			}
		}
		
	}
	
	public ArrayList<FromAccount> getAccounts()
	{
		return accounts;
	}
	
	public ArrayList<MailMessage> getPayees()
	{
		return payees;
	}
	
	public ArrayList<Payment> getPayments()
	{
		return payments;
	}
	
	public String getMessageCode()
	{
		return code;
	}
}

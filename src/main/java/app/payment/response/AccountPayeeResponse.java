/*
 * Parses a response into a list of source accounts and a list of payees. After the base
 * constructor runs, the constructor takes the code and two sections from the inherited parts
 * array. It splits each section into records on ":@:" and fields on ":#:" and logs every record it
 * builds. Each section has its own try block, so a malformed payee leaves the accounts intact.
 */
package app.payment.response;

import app.log.DebugLog;
import app.model.FromAccount;
import app.model.MailMessage;
import app.util.CodeUtils;
import java.util.ArrayList;

public class AccountPayeeResponse extends ResponseBase
{
	private String				code;
	private String				accountData;
	private String				payeeData;
	private ArrayList<FromAccount>	accounts;
	private ArrayList<MailMessage>	payees;
	
	public AccountPayeeResponse(String response, int kind)
	{
		super(response, kind);
		
		// Exactly five parts are required; any other count leaves the code and both lists null.
		if (parts.length == 5)
		{
			code = parts[2];
			accountData = parts[3];
			payeeData = parts[4];
			
			DebugLog.info(code);
			DebugLog.info(accountData);
			DebugLog.info(payeeData);
		}
		
		if (accountData != null && !accountData.equals(""))
		{
			accounts = new ArrayList<FromAccount>();
			try
			{
				String[] lstFromAcc = CodeUtils.splitString(accountData, ":@:");
				for (String itemAcc : lstFromAcc)
				{
					String[] item = CodeUtils.splitString(itemAcc, ":#:");
					String accountName = item[0];
					String accountNumber = item[1];
					String accountType = item[2];
					
					accounts.add(new FromAccount(accountName, accountNumber, accountType));
					DebugLog.info("g_aryLstFromAcc " + accountName + " - " + accountNumber + " - " + accountType);
				}
			}
			catch (Exception e)
			{
				DebugLog.error("PPJ1_Pcs getFromAccList:" + e.toString());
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
					String payeeGroup = item[3];
					// Each payee needs four fields; a shorter record throws, and the list keeps
					// only the payees before it.
					payees.add(new MailMessage(payeeName, payeeRefNum, payeeType, payeeGroup));
					DebugLog.info("g_aryLstPayee " + payeeName + " - " + payeeRefNum + " - " + payeeType + " - " + payeeGroup);
				}
			}
			catch (Exception e)
			{
				DebugLog.error("PPJ1_Pcs getPayeeList:" + e.toString());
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
	
	public String getMessageCode()
	{
		return code;
	}
}

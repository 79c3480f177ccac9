/*
 * Parses a response into a code and an optional list of source accounts. It splits the account
 * section into records on ":@:" and each record into name, number and type fields on ":#:"; a
 * short record ends the loop with earlier accounts kept.
 */
package app.payment.response;

import app.log.DebugLog;
import app.model.FromAccount;
import app.util.CodeUtils;
import java.util.ArrayList;

public class NtifResponse extends ResponseBase
{
	private String				code;
	private String				accountData;
	private ArrayList<FromAccount>	accounts;

	public NtifResponse(String response, int kind)
	{
		super(response, kind);
		
		if (parts.length >= 3)
		{
			code = parts[2];
			// The account section is optional: three parts give a code with a null list, while
			// four or more also parse part 3. With fewer than three parts, the code is null too.
			accountData = parts.length >= 4 ? parts[3] : null;
			
			DebugLog.info(code);
			DebugLog.info(accountData);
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
				}
			}
			catch (Exception e)
			{
				DebugLog.error("NTIF1_Pcs getFromAccList:" + e.toString());
			}
		}
	}
	
	public ArrayList<FromAccount> getAccounts()
	{
		return accounts;
	}
	
	public String getMessageCode()
	{
		return code;
	}
}

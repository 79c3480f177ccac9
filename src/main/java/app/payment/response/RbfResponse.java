/*
 * Parses a response into source accounts and proxy entries. With exactly five parts, the
 * constructor takes the code and two sections. It splits each non-empty section into records on
 * ":@:" and fields on ":#:" and logs each entry it builds. The sections are parsed in separate try
 * blocks, and the getters return null for a section that was absent or empty.
 */
package app.payment.response;

import app.log.DebugLog;
import app.model.FromAccount;
import app.model.ProxyEntry;
import app.util.CodeUtils;
import java.util.ArrayList;

public class RbfResponse extends ResponseBase
{
	private String code;

	private ArrayList<FromAccount> accounts;
	private String accountData;

	private ArrayList<ProxyEntry> proxies;
	private String proxyData;

	public RbfResponse(String response, int kind)
	{
		super(response, kind);
		
		// Exactly five parts are needed; otherwise the code and both lists stay null.
		if (parts.length == 5)
		{
			code = parts[2];
			accountData = parts[3];
			proxyData = parts[4];

			DebugLog.info(code);
			DebugLog.info(accountData);
			DebugLog.info(proxyData);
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
				DebugLog.error("RBF1_Pcs getFromAccList:" + e.toString());
			}
		}
		
		if (proxyData != null && !proxyData.equals(""))
		{
			proxies = new ArrayList<ProxyEntry>();
			try
			{
				String[] lstProxy = CodeUtils.splitString(proxyData, ":@:");
				for (String itemProxy : lstProxy)
				{
					// Each proxy needs a name and a value, so "P1:#:V1:@:P2:#:V2" gives two
					// entries. A record lacking its value stops the loop, keeping the entries
					// before it.
					String[] item = CodeUtils.splitString(itemProxy, ":#:");
					String proxyName = item[0];
					String proxyValue = item[1];

					proxies.add(new ProxyEntry(proxyName, proxyValue));
					DebugLog.info("g_aryLstProxy " + proxyName + " - " + proxyValue);
				}
			}
			catch (Exception e)
			{
				DebugLog.error("RBF1_Pcs getProxyList:" + e.toString());
			}
		}
		
	}

	public ArrayList<FromAccount> getAccounts()
	{
		return accounts;
	}
	
	public ArrayList<ProxyEntry> getProxies()
	{
		return proxies;
	}
	
	public String getMessageCode()
	{
		return code;
	}
}

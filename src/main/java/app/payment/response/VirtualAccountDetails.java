/*
 * Parses a response of exactly seven parts. parts[2] is the message code, parts[3] a list of
 * FromAccount records and parts[4] a list of VirtualAccount records; parts[5] and parts[6] are the
 * date and total. Lists are split into records on ":@:" and fields on ":#:". Each list is parsed
 * in its own try block and stays null when its text is missing or empty, which includes every
 * other part count.
 */
package app.payment.response;

import app.log.DebugLog;
import app.model.FromAccount;
import app.util.CodeUtils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class VirtualAccountDetails extends ResponseBase
{
	private ArrayList<FromAccount> accounts;
	private String accountsText;
	private String virtualAccountsText;
	private String date;
	private String total;
	private String code;
	private ArrayList<VirtualAccount> virtualAccounts;

	public VirtualAccountDetails(String data, int id)
	{
		super(data, id);

		if (parts.length == 7)
		{
			code = parts[2];
			accountsText = parts[3];
			virtualAccountsText = parts[4];
			date = parts[5];
			total = parts[6];
			DebugLog.info(code);
			DebugLog.info(accountsText);
			DebugLog.info(virtualAccountsText);
		}

		if (accountsText != null && !accountsText.equals(""))
		{
			// Created before parsing, so a bad record leaves a non-null list holding the accounts
			// read before it.
			accounts = new ArrayList<FromAccount>();

			try
			{
				String[] strTemp1 = CodeUtils.splitString(accountsText, ":@:");

				for (String item : strTemp1)
				{
					String[] strTemp = CodeUtils.splitString(item, ":#:");
					String number = strTemp[0];
					String name = strTemp[1];
					String type = strTemp[2];
					accounts.add(new FromAccount(number, name, type));
					DebugLog.info("g_aryLstFromAcc " + number + " - " + name + " - " + type);
				}
			}
			catch (Exception ex)
			{
				DebugLog.error("PVA1_Pcs getFromAccList:" + ex.toString());
			}
			;
		}

		if (virtualAccountsText != null && !virtualAccountsText.equals(""))
		{
			virtualAccounts = new ArrayList<VirtualAccount>();

			try
			{
				String[] strTemp1 = CodeUtils.splitString(virtualAccountsText, ":@:");

				for (String item : strTemp1)
				{
					String[] strTemp = CodeUtils.splitString(item, ":#:");
					// Virtual account records need three fields: number, name and the key used for
					// sorting.
					String number = strTemp[0];
					String name = strTemp[1];
					String sortKey = strTemp[2];
					virtualAccounts.add(new VirtualAccount(number, name, sortKey));
					DebugLog.info("g_aryLstVirtualAccountList " + number + " - " + name + " - " + sortKey);
				}

				// Orders the records by their third field ignoring case, so keys "b" and "A" give
				// "A" then "b". A parse failure jumps to the catch and skips this sort.
				Collections.sort(virtualAccounts, new Comparator<VirtualAccount>()
				{
					@Override
					public int compare(VirtualAccount element1, VirtualAccount element2)
					{
						return element1.getSortKey().compareToIgnoreCase(element2.getSortKey());
					}
				});

			}
			catch (Exception ex)
			{
				DebugLog.error("PVA1_Pcs getVirtualAccountList:" + ex.toString());
			}
		}
	}

	public ArrayList<FromAccount> getAccounts()
	{
		return accounts;
	}

	public String getTotal()
	{
		return total;
	}

	public String getDate()
	{
		return date;
	}

	public String getMessageCode()
	{
		return code;
	}

	public ArrayList<VirtualAccount> getVirtualAccounts()
	{
		return virtualAccounts;
	}

	/**
	 * Non-static inner class holding one parsed record. Its fields default to "" but the
	 * constructor overwrites all three.
	 */
	public class VirtualAccount
	{
		private String number = "";
		private String name = "";
		private String sortKey = "";

		public VirtualAccount(String number, String name, String sortKey)
		{
			this.number = number;
			this.name = name;
			this.sortKey = sortKey;
		}

		public String getName()
		{
			return name;
		}

		public String getSortKey()
		{
			return sortKey;
		}

		public String getNumber()
		{
			return number;
		}
	}
}

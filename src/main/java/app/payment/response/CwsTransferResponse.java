/*
 * Parses a transfer response into source accounts, nominees and a total. The constructor takes the
 * code, two list sections and the total from the inherited parts array, and logs the parts count
 * when fewer than six arrive. It then hands the sections to two parsers that split records on
 * ":@:" and fields on ":#:". Both parsers run even after a failed count check; they get null and
 * leave their lists null.
 */
package app.payment.response;

import app.log.DebugLog;
import app.model.FromAccount;
import app.model.Receipt;
import app.util.CodeUtils;
import java.util.ArrayList;

public class CwsTransferResponse extends ResponseBase
{
	private String code;
	private String accountData;
	private String nomineeData;
	private String total;
	
	private ArrayList<FromAccount> accounts;
	private ArrayList<Receipt> nominees;

	public CwsTransferResponse(String response, int kind)
	{
		super(response, kind);

		if (parts.length >= 6)
		{
			code = parts[2];
			accountData = parts[3];
			nomineeData = parts[4];
			total = parts[5];
			
			DebugLog.info(code);
			DebugLog.info(accountData);
			DebugLog.info(nomineeData);
			DebugLog.info(total);
		}
		else
		{
			DebugLog.error("CWSTT1_Pcs :" + parts.length);
		}
		
		parseAccounts(accountData);
		parseNominees(nomineeData);
	}
	
	/**
	 * Fills accounts from the name, number and type fields. A null or empty section leaves
	 * accounts null rather than empty. A record short of three fields stops parsing, keeping only
	 * the accounts before it.
	 */
	private void parseAccounts(String text)
	{
		if (text != null && !text.equals(""))
		{
			accounts = new ArrayList<FromAccount>();
			try
			{
				String[] lstFromAcc = CodeUtils.splitString(text, ":@:");
				for (String itemAcc : lstFromAcc)
				{
					String[] item = CodeUtils.splitString(itemAcc, ":#:");
					String accountName = item[0];
					String accountNumber = item[1];
					String accountType = item[2];

					FromAccount fromAccount = new FromAccount(accountName, accountNumber, accountType);
					accounts.add(fromAccount);

					DebugLog.info("g_aryLstFromAcc - " + accountName + " - " + accountNumber + " - " + accountType);
				}
			}
			catch (Exception e)
			{
				DebugLog.error("CWSTT1_Pcs processFromAcc:" + e.toString());
			}
		}
	}
	
	/**
	 * Each nominee needs two fields, name then IC, so "A:#:1:@:B:#:2" gives two Receipt objects.
	 * Extra fields are ignored.
	 */
	private void parseNominees(String text) {
		if (text != null && !text.equals(""))
		{
			nominees = new ArrayList<Receipt>();
			try
			{
				String[] lstNominal = CodeUtils.splitString(text, ":@:");
				for (String itemNominal : lstNominal)
				{
					String[] item = CodeUtils.splitString(itemNominal, ":#:");
					String nomineeName = item[0];
					String nomineeIC = item[1];

					Receipt nominee = new Receipt(nomineeName, nomineeIC);
					nominees.add(nominee);

					DebugLog.info("g_aryLstNominal - " + nomineeName + " - " + nomineeIC);
				}
			}
			catch (Exception e)
			{
				DebugLog.error("CWSTT1_Pcs processNominal:" + e.toString());
			}
		}
	}
	
	public ArrayList<FromAccount> getAccounts() {
		return accounts;
	}
	
	/**
	 * The total is the raw string from part 5 and is never parsed as a number.
	 */
	public String getTotal() {
		return total;
	}
	
	public ArrayList<Receipt> getNominees() {
		return nominees;
	}

	public String getMessageCode()
	{
		return code;
	}
}

/*
 * Parses a response into accounts, vouchers and purchase records. With exactly six parts, the
 * constructor takes the code and three sections. It splits each non-empty section into records on
 * ":@:" and fields on ":#:", each section in its own try block, so one bad section leaves the
 * others intact. Purchase parsing also logs every record and every field by index, and prints the
 * stack trace on failure. The getters return null for any section that was absent or empty.
 */
package app.payment.response;

import app.log.DebugLog;
import app.model.AccountOptionList;
import app.model.FromAccount;
import app.model.PurchaseRequest;
import app.util.CodeUtils;
import java.util.ArrayList;

public class GsmResponse extends ResponseBase
{
	private String				code;
	private String				accountData;
	private String				voucherData;
	private String				purchaseData;

	private ArrayList<FromAccount>	accounts;
	private ArrayList<AccountOptionList>	vouchers;
	private ArrayList<PurchaseRequest>		purchases;
	
	public GsmResponse(String response, int kind)
	{
		super(response, kind);
		
		// Exactly six parts are required; a seventh part, or fewer than six, leaves every section
		// null.
		if (parts.length == 6)
		{
			code = parts[2];

			accountData = parts[3];

			voucherData = parts[4];
			purchaseData = parts[5];

			DebugLog.info(code);
			DebugLog.info(accountData);
			DebugLog.info(voucherData);
			DebugLog.info(purchaseData);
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
				DebugLog.error("GSM1_Pcs getFromAccList:" + e.toString());
			}
		}

		if (voucherData != null && !voucherData.equals(""))
		{
			vouchers = new ArrayList<AccountOptionList>();
			try
			{
				String[] lstVoucher = CodeUtils.splitString(voucherData, ":@:");
				for (String itemVoucher : lstVoucher)
				{
					// A voucher needs five fields: name, reference, price, process type and group.
					// The price stays a string.
					String[] item = CodeUtils.splitString(itemVoucher, ":#:");
					String name = item[0];
					String refNum = item[1];
					String price = item[2];
					String processType = item[3];
					String processGroup = item[4];
					vouchers.add(new AccountOptionList(name, refNum, price, processType, processGroup));
				}
			}
			catch (Exception e)
			{
				DebugLog.error("GSM1_Pcs getVoucherDetail:" + e.toString());
			}
		}
		
		if (purchaseData != null && !purchaseData.equals(""))
		{
			purchases = new ArrayList<PurchaseRequest>();
			try
			{
				String[] lstPurchase = CodeUtils.splitString(purchaseData, ":@:");
				// This pass only logs each raw purchase record with its index, before any record
				// is split into fields.
				for (int i = 0; i < lstPurchase.length; i++){
					DebugLog.info(i + " asd +" + lstPurchase[i]);
				}

				for (int i = 0, len = lstPurchase.length; i < len; i++)
				{
					
					String[] item = CodeUtils.splitString(lstPurchase[i], ":#:");

					for (int j = 0; j < item.length; j++){
						DebugLog.info(i + " " + item[j]);
					}

					// Five fields are read in order. A record with only four throws
					// ArrayIndexOutOfBoundsException, which is caught below, leaving the purchases
					// built so far.
					String cardNumber = item[0];
					String cardExpiryDate = item[1];
					String companyId = item[2];
					String customerNumber = item[3];
					String customerName = item[4];
					
					purchases.add(new PurchaseRequest(cardNumber, cardExpiryDate, companyId, customerNumber, customerName));

				}
			}
			catch (Exception e)
			{
				DebugLog.error("GSM1_Pcs getPurchase:" + e.toString());
				e.printStackTrace();
			}
		}
		
	}
	
	public ArrayList<FromAccount> getAccounts()
	{
		return accounts;
	}

	public ArrayList<PurchaseRequest> getPurchases()
	{
		return purchases;
	}
	
	public String getMessageCode()
	{
		return code;
	}
	
	public ArrayList<AccountOptionList> getVouchers()
	{
		return vouchers;
	}
}

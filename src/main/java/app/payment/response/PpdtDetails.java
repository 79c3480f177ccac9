/*
 * Parses a response of exactly six parts. parts[3] becomes FromAccount objects, parts[4]
 * PayeeDetailList vouchers and parts[5] PayeeListing purchases, with parts[2] kept as a message
 * code. Each list text is split into records on ":@:" and fields on ":#:". Each list is parsed in
 * its own try block, so a failure in one leaves the others intact. A list stays null when its text
 * is missing or empty, and so also whenever the part count is not six.
 */
package app.payment.response;

import app.log.DebugLog;
import app.model.FromAccount;
import app.model.PayeeDetailList;
import app.model.PayeeListing;
import app.util.CodeUtils;
import java.util.ArrayList;

public class PpdtDetails extends ResponseBase
{
	private String code;
	private String accountsText;
	private String vouchersText;
	private String purchasesText;
	private ArrayList<FromAccount> accounts;
	private ArrayList<PayeeDetailList> vouchers;
	private ArrayList<PayeeListing> purchases;

	public PpdtDetails(String text, int id)
	{
		super(text, id);

		if (parts.length == 6)
		{
			code = parts[2];
			accountsText = parts[3];
			vouchersText = parts[4];
			purchasesText = parts[5];
			
			DebugLog.info(code);
			DebugLog.info(accountsText);
			DebugLog.info(vouchersText);
			DebugLog.info(purchasesText);
		}

		// The list is created before parsing, so after a bad record it is non-null and holds only
		// the records before it.
		if (accountsText != null && !accountsText.equals(""))
		{
			accounts = new ArrayList<FromAccount>();

			try
			{
				String[] strTemp1 = CodeUtils.splitString(accountsText, ":@:");

				for (String item : strTemp1)
				{
					String[] strTemp = CodeUtils.splitString(item, ":#:");
					// Account records need three fields, in the order number, name, type.
					String number = strTemp[0];
					String name = strTemp[1];
					String type = strTemp[2];
					accounts.add(new FromAccount(number, name, type));
				}
			}
			catch (Exception ex)
			{
				DebugLog.error("PPDT1_Pcs getFromAccList:" + ex.toString());
			}
			;
		}
		;

		if (vouchersText != null && !vouchersText.equals(""))
		{
			vouchers = new ArrayList<PayeeDetailList>();

			try
			{
				String[] strTemp1 = CodeUtils.splitString(vouchersText, ":@:");

				for (String item : strTemp1)
				{
					String[] strTemp = CodeUtils.splitString(item, ":#:");
					// Voucher records need five fields, passed in the order voucher, category,
					// details, quantity, subtotal.
					String voucher = strTemp[0];
					String category = strTemp[1];
					String details = strTemp[2];
					String quantity = strTemp[3];
					String subtotal = strTemp[4];
					vouchers.add(new PayeeDetailList(voucher, category, details, quantity, subtotal));
				}
			}
			catch (Exception ex)
			{
				DebugLog.error("PPDT1_Pcs getVoucherDetail:" + ex.toString());
			}
			;
		}

		if (purchasesText != null && !purchasesText.equals(""))
		{
			purchases = new ArrayList<PayeeListing>();
			
			try
			{
				String[] strTemp1 = CodeUtils.splitString(purchasesText, ":@:");
				
				for (int l=0; l<strTemp1.length; l++)
				{
					DebugLog.info(l + " asd +" + strTemp1[l]);
				}

				// i only numbers the records in the debug output.
				int i = 0;

				for (String item : strTemp1)
				{
					String[] strTemp = CodeUtils.splitString(item, ":#:");
					
					for (int k=0; k<strTemp.length; k++)
					{
						DebugLog.info(i + " " + strTemp[k]);
					}
					
					// Purchase records need five fields; a shorter one throws into the catch
					// below, which logs it and keeps the earlier purchases.
					String sn = strTemp[0];
					String category = strTemp[1];
					String value = strTemp[2];
					String tid = strTemp[3];
					String date = strTemp[4];
					
					purchases.add(new PayeeListing(sn, category, value, tid, date));
					i++;
				}
			}
			catch (Exception ex)
			{
				DebugLog.error("PPDT1_Pcs getPurchase:" + ex.toString());
				ex.printStackTrace();
			}
		}
	}

	public ArrayList<FromAccount> getAccounts()
	{
		return accounts;
	}

	public ArrayList<PayeeListing> getPurchases()
	{
		return purchases;
	}

	/**
	 * Returns the raw parts[2] text.
	 */
	public String getMessageCode()
	{
		return code;
	}

	public ArrayList<PayeeDetailList> getVouchers()
	{
		return vouchers;
	}
}

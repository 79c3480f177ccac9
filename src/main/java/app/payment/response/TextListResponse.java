/*
 * Parses a response of at least six parts. parts[3] becomes FromAccount objects, parts[4] Token
 * month counts and parts[5] PaymentEntry items, with parts[2] kept as the message code. Each list
 * text is split into records on ":@:" and fields on ":#:". Each list is parsed in its own try
 * block, so one bad list does not stop the others. A list stays null when its text is missing or
 * empty, which includes every response with fewer than six parts.
 */
package app.payment.response;

import app.log.DebugLog;
import app.model.FromAccount;
import app.model.Token;
import app.util.CodeUtils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class TextListResponse extends ResponseBase
{
	private String code;
	private String accountsText;
	private String qtyText;
	private String paymentText;
	private ArrayList<FromAccount> accounts;
	private ArrayList<Token> qtyMonths;
	private ArrayList<PaymentEntry> payments;

	public TextListResponse(String data, int id)
	{
		super(data, id);

		if (parts.length >= 6)
		{
			code = parts[2];
			accountsText = parts[3];
			qtyText = parts[4];
			paymentText = parts[5];
			String text = parts.length > 6 ? parts[6] : null;
			String text2 = parts.length > 7 ? parts[7] : null;
			
			DebugLog.info(code);
			DebugLog.info(accountsText);
			DebugLog.info("************ " + qtyText);
			DebugLog.info(paymentText);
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
				DebugLog.error("BPJSK1_Pcs getFromAccList:" + ex.toString());
			}
			;
		}
		;

		if (qtyText != null && !qtyText.equals(""))
		{
			qtyMonths = new ArrayList<Token>();

			try
			{
				String[] strTemp1 = CodeUtils.splitString(qtyText, ":@:");

				for (String item : strTemp1)
				{
					// Only the first ":#:" field of each quantity record is used, so "3:#:x"
					// yields the Token "3".
					String[] strTemp = CodeUtils.splitString(item, ":#:");
					String qtyMonth = strTemp[0];
					qtyMonths.add(new Token(qtyMonth));
					DebugLog.info("g_aryLstQtyPaymentMonthList " + qtyMonth);
				}
			}
			catch (Exception ex)
			{
				DebugLog.error("BPJSK1_Pcs getQtyPaymentMonth:" + ex.toString());
			}
			;
		}
		;

		if (paymentText != null && !paymentText.equals(""))
		{
			payments = new ArrayList<PaymentEntry>();

			try
			{
				String[] strTemp1 = CodeUtils.splitString(paymentText, ":@:");

				for (String item : strTemp1)
				{
					String[] strTemp = CodeUtils.splitString(item, ":#:");
					// Payment records need two fields, number first and name second; a shorter one
					// throws into the catch.
					String number = strTemp[0];
					String name = strTemp[1];
					payments.add(new PaymentEntry(number, name));
					DebugLog.info("g_aryLstPaymentList " + name + " - " + number);
				}

				// Sorts by number ignoring case, so "b2" and "A1" end up as "A1" then "b2". If a
				// record fails to parse, the catch skips this sort and the list keeps the records
				// read so far in input order.
				Collections.sort(payments, new Comparator<PaymentEntry>()
				{
					@Override
					public int compare(PaymentEntry element1, PaymentEntry element2)
					{
						return element1.getNumber().compareToIgnoreCase(element2.getNumber());
					}
				});
			}
			catch (Exception ex)
			{
				DebugLog.error("BPJSK1_Pcs getPaymentList:" + ex.toString());
			}
			;
		}
		
	}

	public ArrayList<FromAccount> getAccounts()
	{
		return accounts;
	}

	public ArrayList<PaymentEntry> getPayments() 
	{
		return payments;
	}
	
	public ArrayList<Token> getQtyMonths()
	{
		return qtyMonths;
	}
	
	/**
	 * Non-static inner class, so each instance belongs to an enclosing TextListResponse.
	 * getNickname returns the name field.
	 */
	public class PaymentEntry
	{
		private String number = "";
		private String name = "";

		public PaymentEntry(String number, String name)
		{
			this.number = number;
			this.name = name;
		}

		public String getNickname()
		{
			return name;
		}

		public String getNumber()
		{
			return number;
		}
	}

	public String getMessageCode()
	{
		return code;
	}
}

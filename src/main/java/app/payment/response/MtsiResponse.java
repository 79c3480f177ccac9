/*
 * Parses a response of at least nine parts: parts[2] holds a list of records and parts[3] to
 * parts[8] hold plain values. Records are split on ":@:" and each record's fields on ":#:". Each
 * record becomes an MtsiEntry whose detail text is rebuilt by joinNotes. entries stays null when
 * the record list is missing or empty.
 */
package app.payment.response;

import app.log.DebugLog;
import app.model.MtsiEntry;
import app.util.CodeUtils;
import java.util.ArrayList;

public class MtsiResponse extends ResponseBase
{

	private String reference;
	private String accounts;
	private String text;
	private String field1;
	private String field2;
	private String field3;
	private String field4;

	private ArrayList<MtsiEntry> entries;

	public MtsiResponse(String data, int id)
	{
		super(data, id);

		if (parts.length >= 9)
		{
			this.reference = parts[2];
			this.accounts = parts[3];
			this.text = parts[4];
			this.field1 = parts[5];
			this.field2 = parts[6];
			this.field3 = parts[7];
			this.field4 = parts[8];
			DebugLog.info(reference);
		}

		// This check also covers the short-response case, where reference was never set and so
		// stays null.
		if (reference != null && !reference.equals(""))
		{
			entries = new ArrayList<MtsiEntry>();

			try
			{
				String[] strTemp1 = CodeUtils.splitString(reference, ":@:");

				for (int l = 0; l < strTemp1.length; l++)
				{
					DebugLog.info(l + " asd +" + strTemp1[l]);
				}

				// i only numbers the records in the debug log.
				int i = 0;

				for (String item : strTemp1)
				{
					String[] strTemp = CodeUtils.splitString(item, ":#:");

					for (int k = 0; k < strTemp.length; k++)
					{
						DebugLog.info(i + " " + strTemp[k]);
					}

					// Each record needs at least seven fields. A shorter record throws, the catch
					// logs it, and the records parsed before it stay in entries.
					String billingAcno = strTemp[0];
					String mtcBillingAcNo = strTemp[1];
					String mtcSpId = strTemp[2];
					String mtcRate = strTemp[3];
					String datePeriod = strTemp[4];
					String details = strTemp[5];
					String serviceId = strTemp[6];

					String mtcDetails = joinNotes(details);
					entries.add(new MtsiEntry(billingAcno, mtcBillingAcNo, mtcSpId, mtcRate, datePeriod, mtcDetails, serviceId));
					i++;
				}
			}
			catch (Exception ex)
			{
				DebugLog.error("MTSI1 getFromAccList:" + ex.toString());
				ex.printStackTrace();
			}

		}
	}

	/**
	 * Prefixes each non-empty ":$:" piece with a newline, so "a:$:b" gives "\na\nb". Null or empty
	 * input gives "".
	 */
	private String joinNotes(String detail)
	{
		String mtcDetails = "";

		if (detail != null && !detail.isEmpty())
		{
			String tmpStr = "";

			for (String item : CodeUtils.splitString(detail, ":$:"))
			{
				tmpStr = item;

				if (tmpStr != null && !tmpStr.isEmpty())
				{
					mtcDetails += "\n" + tmpStr;
				}
			}
		}

		return mtcDetails;
	}

	public String getText()
	{
		return this.text;
	}

	public ArrayList<MtsiEntry> getEntries()
	{
		return this.entries;
	}
	public String getField3()
	{
		return this.field3;
	}
	public String getAccounts()
	{
		return this.accounts;
	}
	public String getField2()
	{
		return this.field2;
	}
	public String getField1()
	{
		return this.field1;
	}
	public String getField4()
	{
		return this.field4;
	}
}

/*
 * Needs at least eleven parts: the tag from parts[0], the text from parts[2] with ":@:" turned
 * into newlines, and seven plain values. With fewer parts every field stays null and the count is
 * logged.
 */
package app.payment.response;

import app.log.DebugLog;

public class PvaTwoResponse extends ResponseBase
{
	private String code;
	private String text;
	private String field1;
	private String field2;
	private String field3;
	private String field4;
	private String field5;
	private String field6;
	private String field7;

	public PvaTwoResponse(String data, int id)
	{
		super(data, id);
		
		if (parts.length >= 11)
		{
			code = parts[0];
			text = parts[2];
			String temp = parts[3];
			// The values start at parts[4], so field1 is parts[4], field5 is parts[8] and field7
			// is parts[10].
			field1 = parts[4];
			field2 = parts[5];
			field3 = parts[6];
			field4 = parts[7];
			field5 = parts[8];
			field6 = parts[9];
			field7 = parts[10];
			
			text = text.replaceAll(":@:", "\n");
		}
		else
		{
			DebugLog.error("PVA2_Pcs :" + parts.length);
		}
	}

	@Override
	public String getTag()
	{
		return code;
	}
	
	public String getField7()
	{
		return field7;
	}
	
	public String getField4()
	{
		return field4;
	}

	public String getField3()
	{
		return field3;
	}
	
	public String getField2()
	{
		return field2;
	}

	public String getText()
	{
		return text;
	}
	
	public String getField6() 
	{
		return field6;
	}
	
	public String getField5()
	{
		return field5;
	}

	public String getField1()
	{
		return field1;
	}
}

/*
 * Takes the tag from parts[0] and the text from parts[2], turning ":@:" into newlines; below three
 * parts both stay null.
 */
package app.payment.response;

import app.log.DebugLog;

public class MfinResponse extends ResponseBase
{
	private String code;
	private String text;
	
	public MfinResponse (String data, int id)
	{
		super(data,id);
		
		if (parts.length >= 3)
		{
			code = parts[0];
			text = parts[2];
			text = text.replaceAll(":@:", "\n");
		}
		else
		{
			DebugLog.error("MFIN3_Pcs :" + parts.length);
		}
	}
	
	@Override
	public String getTag ()
	{
		return code;		
	}
	
	public String getText()
	{
		return text;
	}
}

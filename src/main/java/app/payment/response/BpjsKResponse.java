/*
 * Takes the tag from parts[0] and the text from parts[2] of the inherited parts array, turning
 * each ":@:" into a newline; fewer than three parts leaves both null and logs the count.
 */
package app.payment.response;

import app.log.DebugLog;

public class BpjsKResponse extends ResponseBase
{
	private String code;
	private String text;
	
	public BpjsKResponse (String data, int id)
	{
		super(data,id);
		
		if (parts.length >= 3)
		{
			code = parts[0];
			text = parts[2];
			String temp = parts.length > 3 ? parts[3] : null;
			text = text.replaceAll(":@:", "\n");
		}
		else
		{
			DebugLog.error("BPJSK2_Pcs :" + parts.length);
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

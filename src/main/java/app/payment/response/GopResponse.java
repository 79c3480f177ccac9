/*
 * Pulls a tag from part 0 and a text from part 2, with each ":@:" turned into a newline. With
 * under three parts, both stay null and the count is logged.
 */
package app.payment.response;

import app.log.DebugLog;

public class GopResponse extends ResponseBase
{
	private String	code;
	private String	text;
	
	public GopResponse(String response, int kind)
	{
		super(response, kind);
		
		if (parts.length >= 3)
		{
			code = parts[0];
			text = parts[2];
			
			text = text.replaceAll(":@:", "\n");
		}
		else
		{
			DebugLog.error("GOP3_Pcs :" + parts.length);
		}
	}
	
	@Override
	public String getTag()
	{
		return code;
	}
	
	public String getText()
	{
		return text;
	}
}

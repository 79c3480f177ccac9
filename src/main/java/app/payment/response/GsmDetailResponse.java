/*
 * Reads a tag from part 0 and a text from part 2, replacing ":@:" with newlines. Fewer than four
 * parts leaves both null and logs the count.
 */
package app.payment.response;

import app.log.DebugLog;

public class GsmDetailResponse extends ResponseBase
{
	private String	code;
	private String	text;
	
	public GsmDetailResponse(String response, int kind)
	{
		super(response, kind);
		
		if (parts.length >= 4)
		{
			code = parts[0];
			text = parts[2];
			String data_size = parts[3];
			
			text = text.replaceAll(":@:", "\n");
		}
		else
		{
			DebugLog.error("GSM2_Pcs :" + parts.length);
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

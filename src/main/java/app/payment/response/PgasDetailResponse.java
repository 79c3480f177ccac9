/*
 * Reads a tag from part 0 and a text from part 2, replacing ":@:" with newlines. Fewer than three
 * parts leaves both null and logs the count.
 */
package app.payment.response;

import app.log.DebugLog;

public class PgasDetailResponse extends ResponseBase
{
	private String	code;
	private String	text;
	
	public PgasDetailResponse(String response, int kind)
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
			DebugLog.error("PGAS3_Pcs" + parts.length);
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

/*
 * Needs only three parts: the tag from part 0 and the text from part 2 with ":@:" made into
 * newlines. Part 3 is optional. Shorter responses leave both fields null.
 */
package app.payment.response;

import app.log.DebugLog;

public class PgasResponse extends ResponseBase
{
	private String	code;
	private String	text;
	
	public PgasResponse(String response, int kind)
	{
		super(response, kind);
		
		if (parts.length >= 3)
		{
			code = parts[0];
			text = parts[2];
			String data_size = parts.length > 3 ? parts[3] : null;

			text = text.replaceAll(":@:", "\n");
		}
		else
		{
			DebugLog.error("PGAS2_Pcs :" + parts.length);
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

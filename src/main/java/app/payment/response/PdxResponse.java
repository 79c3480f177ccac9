/*
 * Reads the tag from parts[0] and the text from parts[2], replacing each ":@:" with a newline;
 * fewer than three parts leaves both null and logs the count.
 */
package app.payment.response;

import app.log.DebugLog;

public class PdxResponse  extends ResponseBase
{
	private String code;
	private String text;

	public PdxResponse(String response, int type)
	{
		super(response, type);
		
		if (parts.length >= 3)
		{
			code = parts[0];
			text = parts[2];
			String temp = parts.length > 3 ? parts[3] : null;
			text = text.replaceAll(":@:", "\n");
		}
		else
		{
			DebugLog.error("PDX2_Pcs :" + parts.length);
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

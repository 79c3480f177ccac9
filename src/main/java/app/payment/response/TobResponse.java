/*
 * Takes the tag from parts[0] and the message from parts[2] of the inherited parts array, turning
 * ":@:" into newlines; fewer than three parts leaves both null and logs the count.
 */
package app.payment.response;

import app.log.DebugLog;

public class TobResponse extends ResponseBase
{
	private String code;
	private String text;

	public TobResponse(String data, int id)
	{
		super(data, id);
		
		if (parts.length >= 3)
		{
			code = parts[0];
			text = parts[2];
			String text2 = parts.length > 3 ? parts[3] : null;
			text = text.replaceAll(":@:", "\n");
		}
		else
		{
			DebugLog.error("TOB2_Pcs :" + parts.length);
		}
	}

	@Override
	public String getTag()
	{
		return code;
	}

	public String getMessage()
	{
		return text;
	}
}

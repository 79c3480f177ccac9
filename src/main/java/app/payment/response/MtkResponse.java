/*
 * Keeps parts[0] as the tag and parts[2] as raw text with no ":@:" conversion; getText and
 * getToken return the same value.
 */
package app.payment.response;

import app.log.DebugLog;

public class MtkResponse extends ResponseBase
{
	private String code;
	private String text;

	public MtkResponse(String data, int id)
	{
		super(data, id);
		
		if (parts.length >= 3)
		{
			code = parts[0];
			text = parts[2];
		}
		else
		{
			DebugLog.error("MTK1_Pcs :" + parts.length);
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

	public String getToken() { return text; }
}

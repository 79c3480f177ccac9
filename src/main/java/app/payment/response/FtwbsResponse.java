/*
 * Takes the tag from parts[0] and the text from parts[2], with ":@:" turned into newlines, but
 * only when at least four parts arrive; otherwise both stay null and the count is logged.
 */
package app.payment.response;

import app.log.DebugLog;

public class FtwbsResponse extends ResponseBase
{

	private String code;
	private String text;

	public FtwbsResponse(String data, int id)
	{
		super(data, id);

		if (parts.length >= 4)
		{
			this.code = parts[0];
			this.text = parts[2];
			String temp = parts[3];
			this.text = this.text.replaceAll(":@:", "\n");
		}
		else
		{
			DebugLog.error("FTWBS2_Pcs :" + parts.length);
		}

	}

	@Override
	public String getTag()
	{
		return this.code;
	}

	public String getText()
	{
		return this.text;
	}
}

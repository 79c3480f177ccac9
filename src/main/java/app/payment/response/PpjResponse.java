/*
 * Reads a payment result from fixed positions: the tag at 0, the text at 2 with ":@:" made into
 * newlines, then the title, reference and amount at 3 to 5. Fewer than six parts leaves every
 * field null and logs the count.
 */
package app.payment.response;

import app.log.DebugLog;

public class PpjResponse extends ResponseBase
{
	private String	code;
	private String	text;
	private String	title;
	private String	reference;
	private String	amount;
	
	public PpjResponse(String response, int kind)
	{
		super(response, kind);
		
		if (parts.length >= 6)
		{
			code = parts[0];
			text = parts[2];
			title = parts[3];
			reference = parts[4];
			amount = parts[5];
			
			text = text.replaceAll(":@:", "\n");
		}
		else
		{
			DebugLog.error("PPJ2_Pcs :" + parts.length);
		}
	}
	
	@Override
	public String getTag()
	{
		return code;
	}
	
	public String getAmount()
	{
		return amount;
	}
	
	public String getReference()
	{
		return reference;
	}
	
	public String getText()
	{
		return text;
	}
	
	public String getTitle()
	{
		return title;
	}
}

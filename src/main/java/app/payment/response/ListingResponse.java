/*
 * Reads a listing entry from fixed positions: the tag at 0, the description at 2 with ":@:" turned
 * into newlines, then the title, reference, amount and status at 3 to 6. With fewer than seven
 * parts, all fields stay null and the count is logged.
 */
package app.payment.response;

import app.log.DebugLog;

public class ListingResponse extends ResponseBase
{
	private String	code;
	private String	description;
	private String	title;
	private String	reference;
	private String	amount;
	private String	status;
	
	public ListingResponse(String response, int kind)
	{
		super(response, kind);
		
		if (parts.length >= 7)
		{
			code = parts[0];
			description = parts[2];
			title = parts[3];
			reference = parts[4];
			amount = parts[5];
			status = parts[6];
			
			description = description.replaceAll(":@:", "\n");
		}
		else
		{
			DebugLog.error("GOP2_Pcs :" + parts.length);
		}
	}

	@Override
	public String getTag()
	{
		return code;
	}
	
	public String getReference()
	{
		return reference;
	}
	
	public String getStatus()
	{
		return status;
	}
	
	public String getDescription()
	{
		return description;
	}
	
	public String getTitle()
	{
		return title;
	}
	
	public String getAmount()
	{
		return amount;
	}
}

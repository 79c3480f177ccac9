/*
 * Extracts a description from part 2 of a response with exactly four parts, turning each ":@:"
 * into a newline, so "A:@:B" reads as two lines. Any other part count leaves the description null.
 */
package app.payment.response;

import app.log.DebugLog;
import app.util.CodeUtils;

public class RbfDescResponse extends ResponseBase
{
	private String code;
	private String rawDescription;
	private String description;

	public RbfDescResponse(String response, int kind)
	{
		super(response, kind);
		
		if (parts.length == 4)
		{
			// Here the code comes from part 1, not part 0 or 2.
			code = parts[1];
			rawDescription = parts[2];
			description = rawDescription.replaceAll(":@:", "\n");

			DebugLog.info(code);
			DebugLog.info(rawDescription);
		}
		
		if (rawDescription != null && !rawDescription.equals(""))
		{
			try
			{
				// The split result is not kept; only a failure is logged
				CodeUtils.splitString(rawDescription, ":@:");
			}
			catch (Exception e)
			{
				DebugLog.error("RBF2_Pcs getDescList:" + e.toString());
			}
		}
		
	}

	public String getDescription()
	{
		return description;
	}
}

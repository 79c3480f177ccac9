/*
 * Returns parts 0 and 1 as tag and text on each call, with no length check.
 */
package app.payment.response;

public class SimpleResponse3 extends ResponseBase
{
	public SimpleResponse3(String response, int kind)
	{
		super(response, kind);
	}
	
	@Override
	public String getTag()
	{
		return parts[0];
	}
	
	public String getText()
	{
		return parts[1];
	}
}

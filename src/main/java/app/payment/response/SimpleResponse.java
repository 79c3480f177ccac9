/*
 * Keeps parts[2] only when exactly three parts arrive, turning ":@:" into newlines and "iMobile"
 * into "Mobile"; otherwise text stays null and nothing is logged.
 */
package app.payment.response;

public class SimpleResponse extends ResponseBase
{
	private String text;
	
	public SimpleResponse(String data, int id)
	{
		super(data, id);
		
		if (parts.length == 3)
		{
			text = parts[2];
			text = text.replaceAll(":@:", "\n");

			text = text.replaceAll("iMobile", "Mobile");
		}
	}
	
	public String getText()
	{
		return text;
	}
}

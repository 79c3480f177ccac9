/*
 * Wraps a response with no parsing beyond what the base constructor does.
 */
package app.payment.response;

public class EmptyResponse extends ResponseBase
{
	public EmptyResponse(String response, int kind)
	{
		super(response, kind);
	}
}

/*
 * Reads a notice message in which part 0 becomes the tag and part 2 the text, with each ':@:'
 * turned into a line break. With fewer than three parts it logs the count.
 */
package app.payment.response;

import app.log.DebugLog;

public class NoticeText extends ResponseBase{
	private String reference;
	private String text;
	
	@Override
	public String getTag(){
		return reference;
	}
	
	public NoticeText( String message, int kind ){
		super(message, kind);		
		if( parts.length >= 3 ){
			reference = parts[0];
			text = parts[2];
			text = text.replaceAll(":@:", "\n");
		}else{
			DebugLog.error("PMAL3_Pcs :"+parts.length);
		}
	}
	
	public String getText(){
		return text;
	}
}

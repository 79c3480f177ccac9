package app.payment.response;

import app.log.DebugLog;

public class LinkAjaTextInfo extends ResponseBase{
	private String reference;
	private String text;
	
	@Override
	public String getTag(){
		return reference;
	}
	
	/**
	 * Part 3 is read below, so at least four parts are required. With fewer, the constructor
	 * throws.
	 */
	public LinkAjaTextInfo( String message, int typeMessage ){
		super(message, typeMessage);	
		if( parts.length >= 2 ){
			reference = parts[0];
			text = parts[2];
			// part 3 is expected in the message but not used
			String extraPart = parts[3];
			text = text.replaceAll(":@:", "\n");
			// Runs after the newline replacement. Only the exact case-sensitive spelling with one
			// space is joined.
			text = text.replaceAll("Link Aja", "LinkAja");
			
		}else{
			DebugLog.error("TLC2_Pcs :"+parts.length);
		}
	}
	
	public String getText(){
		return text;
	}
}

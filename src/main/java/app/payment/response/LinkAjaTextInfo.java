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
	 * Part 3 is read below only when present, so three parts suffice. Parts 0 and 2 are
	 * required.
	 */
	public LinkAjaTextInfo( String message, int kind ){
		super(message, kind);	
		if( parts.length >= 3 ){
			reference = parts[0];
			text = parts[2];
			// part 3 may be present in the message but is not used
			String extraPart = parts.length > 3 ? parts[3] : null;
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

/*
 * Reads a text response in which part 0 becomes the tag and part 2 the description, with each
 * ':@:' turned into a line break. With fewer than three parts it logs the count, and both values
 * stay null.
 */
package app.payment.response;

import app.log.DebugLog;

public class DescriptionInfo extends ResponseBase{
	private String reference;
	private String description;
	
	public DescriptionInfo( String message, int kind ){
		super(message, kind);	
		if( parts.length >= 3 ){
			reference = parts[0];
			description = parts[2];
			// part 3 may be present in the message but is not used
			String extraPart = parts.length > 3 ? parts[3] : null;
			description = description.replaceAll(":@:", "\n");
			
		}else{
			DebugLog.error("BPJSA2_Pcs :" + parts.length);
		}
	}

	@Override
	  public String getTag() {
	    return reference;
	  }
	
	public String getDescription() {
		return description;
	}
}

/*
 * Extracts the keyword and a multi-line message from a response of at least three parts, turning
 * each ":@:" in the message into a newline. With fewer parts, both stay null.
 */
package app.payment.response;

import app.log.DebugLog;

public class StreamResponse extends ResponseBase {
    private String keyword;
    private String message;

    public StreamResponse(String data, int kind) {
        super(data, kind);
        if (parts.length >= 3) {
    		
	    	keyword = parts[0];
	
	        message = parts[2];

	        // ":@:" contains no regex metacharacters, so replaceAll matches it literally: "A:@:B"
	        // becomes "A" and "B" on two lines.
	        message = message.replaceAll(":@:", "\n");
	    }
	    else
	    {
	    	DebugLog.error("STREAM3_Pcs :"+parts.length);
	    }
    }

    @Override
    public String getTag() {
        return keyword;
    }

    public String getMessage() {
        return message;
    }
}

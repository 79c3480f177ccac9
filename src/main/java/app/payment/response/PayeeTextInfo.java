package app.payment.response;

import app.log.DebugLog;

public class PayeeTextInfo extends ResponseBase{
	private String reference;
	private String text;
	private String note;
	private String code;
	private String name;
	
	@Override
	public String getTag(){
		return reference;
	}
	
	public PayeeTextInfo( String message, int kind ){
		super(message, kind);	
		if( parts.length >= 8 ){
			reference = parts[0];
			// Parts 3 to 7 are read, so a message needs at least eight parts. With fewer, an
			// error is logged.
			code = parts[3];
			name = parts[4];
			text = parts[5];
			name = parts[6];
			note = parts[7];
			// Both separators become line breaks, so every record and every field starts on its
			// own line.
			text = text.replaceAll(":@:", "\n");
			text = text.replaceAll(":#:", "\n");
		}else{
			DebugLog.error("MBPKBL2_Pcs :" + parts.length);
		}
	}
	
	public String getText(){
		return text;
	}
	
	public String getNote() {
		return note;
	}
	
	public String getMessageCode() {
		return code;
	}
	
	public String getName() {
		return name;
	}
}

/*
 * Emits the plugin, keyword and action values of a request map as one ":!:"-joined string.
 */
package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

public class GopBasicFormatter implements RequestSerializer {

	@Override
	public String serialize(Object request) {
		StringBuilder builder=new StringBuilder();
		try{
			// The cast is unchecked, so a HashMap holding non-String values fails only when a
			// value is read; that exception is caught below.
			HashMap<String,String> data=(HashMap<String,String>)request;
			String plugin=data.get("plugin");
			String keyword=data.get("keyword");
			String action=data.get("action");
			
			return builder.append(plugin)
			.append(":!:")
			.append(keyword)
			.append(":!:")
			.append(action)
			.toString();
		}catch(Exception ex){
			DebugLog.error("GOP1 getString() :"+ex.toString());
		}
		return null;
	}

}

/*
 * Writes only the plugin, keyword and action values of a request map, joined by ":!:", for example
 * "p:!:k:!:a".
 */
package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

public class EtlBasicFormatter implements RequestSerializer{
	@Override
	public String serialize(Object request) {
		StringBuilder builder=new StringBuilder();
		try{
			HashMap<String, String> data=(HashMap<String, String>)request;
			String plugin=data.get("plugin");
			String keyword=data.get("keyword");
			String action=data.get("action");
			
			return builder.append(plugin)
			.append(":!:")
			.append(keyword)
			.append(":!:")
			.append(action).toString();
		}catch(Exception ex){
			// Exceptions are logged and swallowed, so callers receive null instead of a string.
			DebugLog.error("ETL1 getString() :"+ex.toString());
		}
		return null;
	}
	
}

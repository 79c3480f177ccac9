/*
 * Serializes a request map into ten ":!:"-separated fields: plugin, keyword, action, reference,
 * from_acc, proxy_name, proxy_code, proxy_id, pin and mtoken.
 */
package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

public class RbfFormatter implements RequestSerializer {
	
	@Override
	public String serialize(Object request) {
		StringBuilder builder=new StringBuilder();
		try{
			HashMap<String, String> data=(HashMap<String, String>)request;
			String plugin=data.get("plugin");
			String keyword=data.get("keyword");
			String action=data.get("action");
			
			String reference=data.get("reference");
			String fromAcc=data.get("from_acc");
			String proxyName=data.get("proxy_name");
			String proxyCode=data.get("proxy_code");
			String proxyId=data.get("proxy_id");
			String pin=data.get("pin");
			// The key read here is mtoken, not token, so a map carrying only "token" leaves the
			// last slot as "null".
			String mtoken=data.get("mtoken");
			
			return builder.append(plugin)
			.append(":!:")
			.append(keyword)
			.append(":!:")
			.append(action)
			.append(":!:")
			.append(reference)
			.append(":!:")
			.append(fromAcc)
			.append(":!:")
			.append(proxyName)
			.append(":!:")
			.append(proxyCode)
			.append(":!:")
			.append(proxyId)
			.append(":!:")
			.append(pin)
			.append(":!:")
			.append(mtoken)
			.toString();
		}catch(Exception ex){
			// Any exception, such as one from a non-HashMap request, is logged, and the method
			// returns null.
			DebugLog.error("RBF3 getString() :"+ex.toString());
		}
		return null;
	}
	
}

/*
 * Serializes a request map into twelve ":!:"-separated fields, from plugin, keyword and action
 * through pin and token, reading keys with no separators such as accnumfrom.
 */
package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

public class PgasFormatter implements RequestSerializer{

	@Override
	public String serialize(Object request) {
		StringBuilder builder=new StringBuilder();
		try{
			HashMap<String, String> data=(HashMap<String, String>)request;
			String plugin=data.get("plugin");
			String keyword=data.get("keyword");
			String action=data.get("action");
			
			String reference=data.get("reference");
			String accNumFrom=data.get("accnumfrom");
			String serviceName=data.get("servicename");
			String serviceCode=data.get("servicecode");
			String customerNum=data.get("customernum");
			// savetolist is parsed to an int before being appended: "1" stays "1", but " 1" or
			// "yes" throws NumberFormatException, as does a missing key, so the method returns
			// null.
			int saveToList=Integer.parseInt(data.get("savetolist"));
			String nickName=data.get("nickname");
			String pin=data.get("pin");
			String token=data.get("token");
			
			
			return builder.append(plugin)
			.append(":!:")
			.append(keyword)
			.append(":!:")
			.append(action)
			.append(":!:")
			.append(reference)
			.append(":!:")
			.append(accNumFrom)
			.append(":!:")
			.append(serviceName)
			.append(":!:")
			.append(serviceCode)
			.append(":!:")
			.append(customerNum)
			.append(":!:")
			.append(saveToList)
			.append(":!:")
			.append(nickName)
			.append(":!:")
			.append(pin)
			.append(":!:")
			.append(token)
			.toString();
		}catch(Exception ex){
			// The exception is logged here, and callers must be ready for the null this method
			// then returns.
			DebugLog.error("PGAS3 getString() :"+ex.toString());
		}
		return null;
	}

}

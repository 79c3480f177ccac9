/*
 * Serializes a request map into thirteen ":!:"-separated fields, from plugin, keyword and action
 * through customer_name and amount to save_to_list, nick_name, pin and token.
 */
package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

public class MobileBillV3Formatter implements RequestSerializer{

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
			String serviceProvider=data.get("service_provider");
			String serviceProviderCode=data.get("service_provider_code");
			String customerName=data.get("customer_name");
			String amount=data.get("amount");
			// save_to_list must parse as an int: "01" is written back as "1", while a missing or
			// non-numeric value throws NumberFormatException and the whole call returns null.
			int saveToList=Integer.parseInt(data.get("save_to_list"));
			String nickName=data.get("nick_name");
			// pin and token are copied into the output string as given, with no escaping.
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
			.append(fromAcc)
			.append(":!:")
			.append(serviceProvider)
			.append(":!:")
			.append(serviceProviderCode)
			.append(":!:")
			.append(customerName)
			.append(":!:")
			.append(amount)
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
			// The exception text is logged, and the method returns null rather than a partial
			// string, since the return sits inside the try.
			DebugLog.error("MBILL3 getString() :"+ex.toString());
		}
		return null;
	}
	
}

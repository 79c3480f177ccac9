/*
 * Serializes a request map into ten ":!:"-separated fields: plugin, keyword, action, reference,
 * from_acc, service_provider, service_provider_code, customer_num, save_to_list and nick_name.
 */
package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

public class MobileBillFormatter implements RequestSerializer {

	@Override
	public String serialize(Object request) {
		StringBuilder builder=new StringBuilder();
		try{
			HashMap<String,String> data=(HashMap<String,String>)request;
			String plugin=data.get("plugin");
			String keyword=data.get("keyword");
			String action=data.get("action");
			String reference=data.get("reference");
			String fromAcc=data.get("from_acc");
			String serviceProvider=data.get("service_provider");
			String serviceProviderCode=data.get("service_provider_code");
			String customerNum=data.get("customer_num");
			// save_to_list is passed through as text here, so any value is accepted, and an absent
			// one is printed as "null".
			String saveToList=data.get("save_to_list");
			String nickName=data.get("nick_name");
			
			// With every key present and set to "x", the result is ten x's joined by nine ":!:"
			// separators.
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
			.append(customerNum)
			.append(":!:")
			.append(saveToList)
			.append(":!:")
			.append(nickName)
			
			.toString();
		}catch(Exception ex){
			// Any failure in the cast or lookups is logged here, and the caller gets null.
			DebugLog.error("MBILL2 getString() :"+ex.toString());
		}
		return null;
	}

}

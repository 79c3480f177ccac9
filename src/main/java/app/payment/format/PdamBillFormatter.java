/*
 * Serializes a request map into ten ":!:"-separated fields: plugin, keyword and action, then
 * reference, acc_num_from, service_name, service_code, customer_num, save_to_list and nick_name.
 */
package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

public class PdamBillFormatter implements RequestSerializer{
	@Override
	public String serialize(Object request) {
		StringBuilder builder=new StringBuilder();
		try{
			HashMap<String, String> data=(HashMap<String, String>)request;
			
			String plugin=data.get("plugin");
			String keyword=data.get("keyword");
			String action=data.get("action");
			
			String reference=data.get("reference");
			String accNumFrom=data.get("acc_num_from");
			String serviceName=data.get("service_name");
			String serviceCode=data.get("service_code");
			String customerNum=data.get("customer_num");
			// save_to_list stays a string here, so whatever text the map holds is copied
			// unchanged.
			String saveToList=data.get("save_to_list");
			String nickName=data.get("nick_name");
			
			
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
			.toString();
		}catch(Exception ex){
			// Any exception from the cast or the lookups is logged and turned into a null result.
			DebugLog.error("PDAM2 getString() :"+ex.toString());
		}
		return null;
	}

}

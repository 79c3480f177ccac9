/*
 * Flattens a request map into eleven ":!:"-separated fields: plugin, keyword, action, reference,
 * source account, service name and code, customer number, nominal, save to list and nick name.
 */
package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

public class GopTransferFormatter implements RequestSerializer {

	@Override
	public String serialize(Object request) {
		StringBuilder builder=new StringBuilder();
		try{
			HashMap<String,String> data=(HashMap<String,String>)request;
			String plugin=data.get("plugin");
			String keyword=data.get("keyword");
			String action=data.get("action");
			
			// These keys are space-separated words such as "acc num from", not underscores, and
			// must match the caller's map exactly.
			String reference=data.get("reference");
			String accNumFrom=data.get("acc num from");
			String serviceName=data.get("service name");
			String serviceCode=data.get("service code");
			String customerNum=data.get("customer num");
			String nominal=data.get("nominal");
			String saveToList=data.get("save to list");
			String nickName=data.get("nick name");
			
			// The append order is the output order; moving one append changes the position of
			// every later field in the result.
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
			.append(nominal)
			.append(":!:")
			.append(saveToList)
			.append(":!:")
			.append(nickName)
			.toString();
		}catch(Exception ex){
			DebugLog.error("GOP2 getString() :"+ex.toString());
		}
		return null;
	}

}

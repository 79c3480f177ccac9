/*
 * Serializes a request map into twelve ":!:"-separated fields: plugin, keyword, action, reference,
 * from_acc, service name and code, customer number and name, amount, pin and token.
 */
package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

public class PpjFormatter implements RequestSerializer {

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
			String serviceName=data.get("service_name");
			String serviceCode=data.get("service_code");
			String customerNum=data.get("customer_num");
			String customerName=data.get("customer_name");
			// amount is copied as text without parsing, so its format is whatever the caller put
			// in the map.
			String amount=data.get("amount");
			String pin=data.get("pin");
			String token=data.get("token");
			
			// With every value set to "x", the result is twelve x's joined by eleven ":!:"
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
			.append(serviceName)
			.append(":!:")
			.append(serviceCode)
			.append(":!:")
			.append(customerNum)
			.append(":!:")
			.append(customerName)
			.append(":!:")
			.append(amount)
			.append(":!:")
			.append(pin)
			.append(":!:")
			.append(token)
			.toString();
		}catch(Exception ex){
			// Any exception is logged, and null is returned in place of the string.
			DebugLog.error("PPJ3 getString() :"+ex.toString());
		}
		return null;
	}

}

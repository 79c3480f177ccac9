/*
 * Serializes a request map into fifteen ":!:"-separated fields: plugin, keyword and action, then
 * reference, from_acc, provider name and code, cust_no, save_to_list, nickname, pin, token,
 * currency, amount and bill_list.
 */
package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

public class PteFormatter implements RequestSerializer {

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
			String providerName=data.get("provider_name");
			String providerCode=data.get("provider_code");
			String custNo=data.get("cust_no");
			// save_to_list must be an integer string, such as "0" or "1"; anything else, or a
			// missing key, makes parseInt throw, and the method returns null.
			int saveToList=Integer.parseInt(data.get("save_to_list"));
			// This key is nickname, with no underscore, while its neighbours use underscores, such
			// as save_to_list.
			String nickName=data.get("nickname");
			String pin=data.get("pin");
			String token=data.get("token");
			String currency=data.get("currency");
			String amount=data.get("amount");
			// bill_list is appended as a single field with no escaping, so a value that itself
			// contains ":!:" adds more separators to the output.
			String billList=data.get("bill_list");
			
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
			.append(providerName)
			.append(":!:")
			.append(providerCode)
			.append(":!:")
			.append(custNo)
			.append(":!:")
			.append(saveToList)
			.append(":!:")
			.append(nickName)
			.append(":!:")
			.append(pin)
			.append(":!:")
			.append(token)
			.append(":!:")
			.append(currency)
			.append(":!:")
			.append(amount)
			.append(":!:")
			.append(billList)
			.toString();
		}catch(Exception ex){
			// The exception is logged, and the method returns null instead of a string.
			DebugLog.error("PTE3 getString() :"+ex.toString());
		}
		return null;
	}

}

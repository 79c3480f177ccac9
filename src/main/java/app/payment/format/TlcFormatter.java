/*
 * Serializes a request map into twelve ":!:"-separated fields, including a nominal_currency and
 * nominal_amount pair and a save_to_list value that is parsed as an int before being written.
 */
package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

public class TlcFormatter implements RequestSerializer{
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
			String customerNo=data.get("customer_no");
			String nominalCurrency=data.get("nominal_currency");
			String nominalAmount=data.get("nominal_amount");
			// parseInt normalizes the value: "+1" becomes "1" and "00" becomes "0", while null or
			// non-numeric text throws NumberFormatException, which is caught below, so the whole
			// result is null.
			int saveToList=Integer.parseInt(data.get("save_to_list"));
			String nickName=data.get("nick_name");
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
			.append(customerNo)
			.append(":!:")
			.append(nominalCurrency)
			.append(":!:")
			.append(nominalAmount)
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
			// The exception is logged here, and the method returns null rather than a partly built
			// string.
			DebugLog.error("TLC3 getString() :"+ex.toString());
		}
		return null;
	}
	
}

/*
 * Serializes a request map into sixteen ":!:"-separated fields: plugin, keyword and action, then
 * reference, source account, service, transaction, customer, amount, save-to-list, nickname and
 * amount description values.
 */
package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

public class PmalFormatter implements RequestSerializer{

	@Override
	public String serialize(Object request) {
		StringBuilder builder=new StringBuilder();
		try{
			HashMap<String, String> data=(HashMap<String, String>)request;
			String plugin=data.get("plugin");
			String keyword=data.get("keyword");
			String action=data.get("action");
			
			// Keys are lower case with no separators (accnumfrom, transcode, amountdesc); a key
			// spelled differently reads as null and appears as "null" in the output.
			String reference=data.get("reference");
			String accNumFrom=data.get("accnumfrom");
			String serviceName=data.get("servicename");
			String serviceCode=data.get("servicecode");
			String transName=data.get("transname");
			String transCode=data.get("transcode");
			String customerNum=data.get("customernum");
			String amountCode=data.get("amountcode");
			String amount=data.get("amount");
			String saveToList=data.get("savetolist");
			String nickName=data.get("nickname");
			// customername is appended after nickname near the end of the string, not beside
			// customernum.
			String customerName=data.get("customername");
			String amountDesc=data.get("amountdesc");
			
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
			.append(transName)
			.append(":!:")
			.append(transCode)
			.append(":!:")
			.append(customerNum)
			.append(":!:")
			.append(amountCode)
			.append(":!:")
			.append(amount)
			.append(":!:")
			.append(saveToList)
			.append(":!:")
			.append(nickName)
			.append(":!:")
			.append(customerName)
			.append(":!:")
			.append(amountDesc)
			.toString();
		}catch(Exception ex){
			// Errors are logged and null is returned, so no partial string leaves the try block.
			DebugLog.error("PMAL2 getString() :"+ex.toString());
		}
		return null;
	}

}

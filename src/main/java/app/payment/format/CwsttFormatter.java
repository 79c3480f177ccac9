/*
 * Serializes a request map into six ":!:"-separated fields: plugin, keyword, action, reference,
 * acc_num_from and nominalamount.
 */
package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

public class CwsttFormatter implements RequestSerializer{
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
			// This key is nominalamount with no underscore, unlike acc_num_from, so a map keyed
			// nominal_amount yields "null" in the last slot.
			String nominalAmount=data.get("nominalamount");
			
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
			.append(nominalAmount)
			.toString();
		}catch(Exception ex){
			// Exceptions such as a ClassCastException from a non-HashMap request are logged, and
			// null is returned.
			DebugLog.error("CWSTT2 getString() :"+ex.toString());
		}
		return null;
	}
}

/*
 * Builds a four-field string from a request map: plugin, keyword, action and acc_no, joined by
 * ":!:" in that fixed order.
 */
package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

public class BilnFormatter implements RequestSerializer {

	@Override
	public String serialize(Object request) {
		StringBuilder builder=new StringBuilder();
		try{
			// A missing key is not an error here: get returns null and append writes the text
			// "null" into that slot.
			HashMap<String,String> data=(HashMap<String,String>)request;
			String plugin=data.get("plugin");
			String keyword=data.get("keyword");
			String action=data.get("action");
			String accNo=data.get("acc_no");
			
			return builder.append(plugin)
			.append(":!:")
			.append(keyword)
			.append(":!:")
			.append(action)
			.append(":!:")
			.append(accNo)
			
			.toString();
		}catch(Exception ex){
			DebugLog.error("BILN1 getString() :"+ex.toString());
		}
		return null;
	}

}

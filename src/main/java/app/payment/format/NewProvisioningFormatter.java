/*
 * Joins the keyword, hex and profile values of a request map with ":!:"; this format carries no
 * plugin or action field.
 */
package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

public class NewProvisioningFormatter implements RequestSerializer {

	@Override
	public String serialize(Object request) {
		StringBuilder builder=new StringBuilder();
		try{
			HashMap<String, String> data=(HashMap<String, String>)request;
			
			String keyword = data.get("keyword");
			String hex = data.get("hex");
			String profile = data.get("profile");
			
			return builder.append(keyword)
			.append(":!:")
			.append(hex)
			.append(":!:")
			.append(profile)
			.toString();
		}catch(Exception ex){
			// Failures in the cast or lookups are logged, and the method returns null.
			DebugLog.error("NPROVIS1 getString(): "+ex.toString());
		}
		return null;
	}

}

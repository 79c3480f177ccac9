/*
 * Writes the plugin, keyword and action values of a request map as "plugin:!:keyword:!:action".
 */
package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

public class PadFormatter implements RequestSerializer {

	@Override
	public String serialize(Object request) {
		StringBuilder builder=new StringBuilder();
		String plugin;
		String keyword;
		String action;

		try {
			// A null request passes the cast, but get then throws NullPointerException, which the
			// catch below logs before the method returns null.
			HashMap<String, String> pad = (HashMap<String, String>) request;
			plugin = pad.get("plugin");
			keyword = pad.get("keyword");
			action = pad.get("action");

			return builder.append(plugin)
						  .append(":!:")
						  .append(keyword)
						  .append(":!:")
						  .append(action).toString();
		} catch (Exception ex) {
			DebugLog.error("PAD1 getString() :"+ex.toString());
		}
		
		return null;
	}

}

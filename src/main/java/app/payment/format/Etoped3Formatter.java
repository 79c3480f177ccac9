/*
 * Joins eleven request values from a map into a ":!:"-separated line in fixed order, ending in
 * nickname, pin and token. The save_to_list value is parsed to an int before it is written, so it
 * is the one field that must be present and numeric; any failure is logged and yields null.
 */
package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

public class Etoped3Formatter implements RequestSerializer{

    @Override
    public String serialize (Object data) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            HashMap dataMap = (HashMap)data;

            String plugin			= (String)dataMap.get("plugin");
            String keyword 			= (String)dataMap.get("keyword");
            String action 			= (String)dataMap.get("action");
            String reference 		= (String)dataMap.get("reference");
            String fromAcc   	    = (String)dataMap.get("from_acc");
            String custNo        	= (String)dataMap.get("cust_no");
            String amount   	    = (String)dataMap.get("amount");
            // parseInt rejects null, blanks and non-digits with NumberFormatException, which the
            // catch turns into null; a valid value is rewritten in plain form, e.g. "01" becomes
            // "1".
            int saveToList          = Integer.parseInt((String)dataMap.get("save_to_list"));
            String nickname			= (String)dataMap.get("nickname");
            String pin				= (String)dataMap.get("pin");
            String token 		    = (String)dataMap.get("token");

            stringBuilder
                    .append(plugin).append(":!:")
                    .append(keyword).append(":!:")
                    .append(action).append(":!:")
                    .append(reference).append(":!:")
                    .append(fromAcc).append(":!:")
                    .append(custNo).append(":!:")
                    .append(amount).append(":!:")
                    .append(saveToList).append(":!:")
                    .append(nickname).append(":!:")
                    .append(pin).append(":!:")
                    .append(token);

        } catch (Exception e) {
            DebugLog.error("ETOPED3 getString() :" + e.toString());
            return null;
        }

        return stringBuilder.toString();

    }
}

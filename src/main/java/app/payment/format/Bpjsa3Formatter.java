/*
 * Joins ten request values from a map into one ":!:"-separated line: the same eight fields as
 * Bpjsa2Formatter followed by pin and token. A failed cast or lookup is logged and gives null
 * instead.
 */
package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

public class Bpjsa3Formatter implements RequestSerializer {

    @Override
    public String serialize (Object data){
        StringBuilder stringBuilder = new StringBuilder();
        try {
            // An argument that isn't a HashMap, or a null one, ends in the catch below, so callers
            // must check for a null return.
            HashMap dataMap = (HashMap)data;

            String plugin			= (String)dataMap.get("plugin");
            String keyword 			= (String)dataMap.get("keyword");
            String action 			= (String)dataMap.get("action");
            String reference 		= (String)dataMap.get("reference");
            String accNumFrom   	= (String)dataMap.get("accnumfrom");
            String customerNo		= (String)dataMap.get("customerno");
            String date 			= (String)dataMap.get("date");
            String email			= (String)dataMap.get("email");
            String pin				= (String)dataMap.get("pin");
            String token 		    = (String)dataMap.get("token");

            // Ten values give nine separators and no trailing one; a missing pin or token is
            // written as "null" rather than left empty.
            stringBuilder
                    .append(plugin).append(":!:")
                    .append(keyword).append(":!:")
                    .append(action).append(":!:")
                    .append(reference).append(":!:")
                    .append(accNumFrom).append(":!:")
                    .append(customerNo).append(":!:")
                    .append(date).append(":!:")
                    .append(email).append(":!:")
                    .append(pin).append(":!:")
                    .append(token);

        } catch (Exception e) {
            DebugLog.error("BPJSA3 getString() :" + e.toString());
            return null;
        }

        return stringBuilder.toString();

    }

}

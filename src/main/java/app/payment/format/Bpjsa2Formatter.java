/*
 * Builds a one-line request from a map by joining eight string values in fixed order with ":!:"
 * between them; any failure while reading the map is logged and turns into a null result.
 */
package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

public class Bpjsa2Formatter implements RequestSerializer{

    @Override
    public String serialize (Object data){
        StringBuilder stringBuilder = new StringBuilder();
        try {
            // A non-HashMap argument fails this cast and a null one fails at the first get; both
            // land in the catch and give null.
            HashMap dataMap = (HashMap)data;

            String plugin			= (String)dataMap.get("plugin");
            String keyword 			= (String)dataMap.get("keyword");
            String action 			= (String)dataMap.get("action");
            String reference 		= (String)dataMap.get("reference");
            String accNumFrom   	= (String)dataMap.get("accnumfrom");
            String customerNo		= (String)dataMap.get("customerno");
            String date 			= (String)dataMap.get("date");
            String email			= (String)dataMap.get("email");

            // A missing key reads as null and is written as the text "null", so a request with no
            // email ends in ":!:null".
            stringBuilder
                    .append(plugin).append(":!:")
                    .append(keyword).append(":!:")
                    .append(action).append(":!:")
                    .append(reference).append(":!:")
                    .append(accNumFrom).append(":!:")
                    .append(customerNo).append(":!:")
                    .append(date).append(":!:")
                    .append(email);

        } catch (Exception e) {
            DebugLog.error("BPJSA2 getString() :" + e.toString());
            return null;
        }

        return stringBuilder.toString();

    }

}

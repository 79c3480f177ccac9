/*
 * Joins ten string values from a map, from plugin to token, into one ":!:"-separated line, with
 * email and the nominal debit and credit amounts between the account and the pin. Nothing is
 * parsed, so the only failures come from a bad argument or a non-string value, which are logged
 * and return null.
 */
package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

public class Ntif3Formatter implements RequestSerializer{

    @Override
    public String serialize (Object data){
        StringBuilder stringBuilder = new StringBuilder();
        try {
            HashMap dataMap = (HashMap)data;

            String plugin			= (String)dataMap.get("plugin");
            String keyword 			= (String)dataMap.get("keyword");
            String action 			= (String)dataMap.get("action");
            String reference 		= (String)dataMap.get("reference");
            String accNumFrom 	    = (String)dataMap.get("accnumfrom");
            String email    	    = (String)dataMap.get("email");
            // The amounts are copied as given; "1000" and "1,000" both pass through unchanged.
            String nominalDebit     = (String)dataMap.get("nominaldebit");
            String nominalCredit    = (String)dataMap.get("nominalcredit");
            String pin				= (String)dataMap.get("pin");
            String token 		    = (String)dataMap.get("token");

            // Absent keys are written as "null", keeping ten fields and nine separators.
            stringBuilder
                    .append(plugin).append(":!:")
                    .append(keyword).append(":!:")
                    .append(action).append(":!:")
                    .append(reference).append(":!:")
                    .append(accNumFrom).append(":!:")
                    .append(email).append(":!:")
                    .append(nominalDebit).append(":!:")
                    .append(nominalCredit).append(":!:")
                    .append(pin).append(":!:")
                    .append(token);

        } catch (Exception e) {
            DebugLog.error("NTIF3 getString() :" + e.toString());
            return null;
        }

        return stringBuilder.toString();

    }

}

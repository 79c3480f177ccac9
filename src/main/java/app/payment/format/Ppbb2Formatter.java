/*
 * Joins eleven map values in fixed order with ":!:", covering plugin, keyword, action, reference,
 * the source account, institutname and institutcode, customer number, periode, save-to-list and
 * nickname. Keys are lower case with no separators, such as "accnumfrom" and "savetolist", and
 * every value is copied as a string; any exception is logged and gives null.
 */
package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

public class Ppbb2Formatter implements RequestSerializer{

    @Override
    public String serialize (Object data) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            // Passing null or a map of another class throws at this cast or the next get and is
            // caught.
            HashMap dataMap = (HashMap)data;

            String plugin			= (String)dataMap.get("plugin");
            String keyword 			= (String)dataMap.get("keyword");
            String action 			= (String)dataMap.get("action");
            String reference 		= (String)dataMap.get("reference");
            String accNumFrom   	= (String)dataMap.get("accnumfrom");
            String institutName 	= (String)dataMap.get("institutname");
            String institutCode 	= (String)dataMap.get("institutcode");
            String custNum      	= (String)dataMap.get("custnum");
            String periode      	= (String)dataMap.get("periode");
            // savetolist is not parsed here, so "01" stays "01" and an absent value is written as
            // "null".
            String saveToList 	    = (String)dataMap.get("savetolist");
            String nickname 	    = (String)dataMap.get("nickname");

            stringBuilder
                    .append(plugin).append(":!:")
                    .append(keyword).append(":!:")
                    .append(action).append(":!:")
                    .append(reference).append(":!:")
                    .append(accNumFrom).append(":!:")
                    .append(institutName).append(":!:")
                    .append(institutCode).append(":!:")
                    .append(custNum).append(":!:")
                    .append(periode).append(":!:")
                    .append(saveToList).append(":!:")
                    .append(nickname);

        } catch (Exception e) {
            DebugLog.error("PPBB2 getString() :" + e.toString());
            return null;
        }

        return stringBuilder.toString();

    }

}

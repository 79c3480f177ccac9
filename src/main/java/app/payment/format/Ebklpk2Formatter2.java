/*
 * Serializes a map of request fields into eight values joined by ":!:" in fixed order, reading
 * keys that contain spaces, such as "acc num from" and "virtual account num"; errors are logged
 * and return null.
 */
package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

public class Ebklpk2Formatter2 implements RequestSerializer {

    @Override
    public String serialize (Object data) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            HashMap dataMap = (HashMap)data;

            String plugin			= (String)dataMap.get("plugin");
            String keyword 			= (String)dataMap.get("keyword");
            String action 			= (String)dataMap.get("action");
            String reference 		= (String)dataMap.get("reference");
            // Keys here use spaces, not underscores; a caller using "acc_num_from" gets null,
            // which is written as the text "null".
            String accNumFrom   	= (String)dataMap.get("acc num from");
            String virtualAccountNum= (String)dataMap.get("virtual account num");
            String saveToList 	    = (String)dataMap.get("save to list");
            String nickName 	    = (String)dataMap.get("nick name");

            stringBuilder
                    .append(plugin).append(":!:")
                    .append(keyword).append(":!:")
                    .append(action).append(":!:")
                    .append(reference).append(":!:")
                    .append(accNumFrom).append(":!:")
                    .append(virtualAccountNum).append(":!:")
                    .append(saveToList).append(":!:")
                    .append(nickName);

        } catch (Exception e) {
            // The exception's text is logged under the EBKLPK2 tag before null is returned.
            DebugLog.error("EBKLPK2 getString() :" + e.toString());
            return null;
        }

        return stringBuilder.toString();

    }

}

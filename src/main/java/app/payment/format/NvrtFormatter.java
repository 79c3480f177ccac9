/*
 * Writes five map values, keyword, serial number, current token, ua and status, as one
 * ":!:"-joined line; it opens with keyword and has no plugin or action field.
 */
package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

public class NvrtFormatter implements RequestSerializer{

    @Override
    public String serialize (Object data){
        StringBuilder stringBuilder = new StringBuilder();
        try {
            HashMap dataMap = (HashMap)data;

            String keyword 			 = (String)dataMap.get("keyword");
            // Keys contain spaces ("serial number", "current token"); a missing one is written as
            // the text "null".
            String serialNumber     = (String)dataMap.get("serial number");
            String currentToken    	 = (String)dataMap.get("current token");
            String ua      	 = (String)dataMap.get("ua");
            String status      	 	 = (String)dataMap.get("status");

            stringBuilder
                    .append(keyword).append(":!:")
                    .append(serialNumber).append(":!:")
                    .append(currentToken).append(":!:")
                    .append(ua).append(":!:")
                    .append(status);

        } catch (Exception e) {
            // Any exception, including a null or non-HashMap argument, is logged under the NVRT
            // tag and null is returned.
            DebugLog.error("NVRT getString() :" + e.toString());
            return null;
        }

        return stringBuilder.toString();

    }

}

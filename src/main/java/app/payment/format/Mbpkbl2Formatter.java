/*
 * Serializes ten map values, from plugin through service provider name and code and customer
 * number to nickname, into one ":!:"-joined line. save_to_list is the only value parsed rather
 * than copied, so a missing or non-numeric entry makes the whole call log and return null.
 */
package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

public class Mbpkbl2Formatter implements RequestSerializer{

    @Override
    public String serialize(Object data) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            HashMap dataMap = (HashMap)data;

            String plugin			= (String)dataMap.get("plugin");
            String keyword 			= (String)dataMap.get("keyword");
            String action 			= (String)dataMap.get("action");
            String reference 		= (String)dataMap.get("reference");
            String fromAcc 			= (String)dataMap.get("from_acc");
            String serviceProviderName  = (String)dataMap.get("service_provider_name");
            String serviceProviderCode  = (String)dataMap.get("service_provider_code");
            String customerNum 		= (String)dataMap.get("customer_num");
            // Example: "1" is written as 1 and "007" as 7; "yes" or a missing key throws
            // NumberFormatException and ends in the catch.
            int saveToList          = Integer.parseInt((String)dataMap.get("save_to_list"));
            String nickName			= (String)dataMap.get("nickname");

            stringBuilder
                    .append(plugin).append(":!:")
                    .append(keyword).append(":!:")
                    .append(action).append(":!:")
                    .append(reference).append(":!:")
                    .append(fromAcc).append(":!:")
                    .append(serviceProviderName).append(":!:")
                    .append(serviceProviderCode).append(":!:")
                    .append(customerNum).append(":!:")
                    .append(saveToList).append(":!:")
                    .append(nickName);
        } catch (Exception e) {
            // Logs the exception text under the MBPKBL2 tag; callers see only the null.
            DebugLog.error("MBPKBL2 getString() :" + e.toString());
            return null;
        }

        return stringBuilder.toString();
    }

}

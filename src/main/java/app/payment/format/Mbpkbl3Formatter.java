/*
 * Joins thirteen values from a map into one line separated by ":!:", extending the ten-field
 * provider layout of Mbpkbl2Formatter with amount after customer number and pin and token at the
 * end. amount stays a string while save_to_list is parsed to an int, so only that value can fail
 * on content; failures are logged and null is returned.
 */
package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

public class Mbpkbl3Formatter implements RequestSerializer{

    @Override
    public String serialize(Object data) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            // A null or non-HashMap argument throws at this cast or the first get and is caught
            // below.
            HashMap dataMap = (HashMap)data;

            String plugin			= (String)dataMap.get("plugin");
            String keyword 			= (String)dataMap.get("keyword");
            String action 			= (String)dataMap.get("action");
            String reference 		= (String)dataMap.get("reference");
            String fromAcc 			= (String)dataMap.get("from_acc");
            String serviceProviderName  = (String)dataMap.get("service_provider_name");
            String serviceProviderCode  = (String)dataMap.get("service_provider_code");
            String customerNum 		= (String)dataMap.get("customer_num");
            String amount 		    = (String)dataMap.get("amount");
            // parseInt trims nothing: " 1" with a space throws, while "+1" is accepted and written
            // as 1.
            int saveToList          = Integer.parseInt((String)dataMap.get("save_to_list"));
            String nickName			= (String)dataMap.get("nickname");
            String pin				= (String)dataMap.get("pin");
            String token 		    = (String)dataMap.get("token");

            stringBuilder
                    .append(plugin).append(":!:")
                    .append(keyword).append(":!:")
                    .append(action).append(":!:")
                    .append(reference).append(":!:")
                    .append(fromAcc).append(":!:")
                    .append(serviceProviderName).append(":!:")
                    .append(serviceProviderCode).append(":!:")
                    .append(customerNum).append(":!:")
                    .append(amount).append(":!:")
                    .append(saveToList).append(":!:")
                    .append(nickName).append(":!:")
                    .append(pin).append(":!:")
                    .append(token);
        } catch (Exception e) {
            DebugLog.error("MBPKBL3 getString() :" + e.toString());
            return null;
        }

        return stringBuilder.toString();
    }

}

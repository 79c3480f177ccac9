/*
 * Serializes sixteen request values from a map into one ":!:"-separated line, in the order plugin,
 * keyword, action, reference, source account, provider name and code, customer number and name,
 * amount, admin fee, total amount, save-to-list, nickname, pin and token. Only save_to_list is
 * converted, to an int, and the three amounts are copied as given without being summed or
 * compared; any exception is logged and null is returned.
 */
package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

public class Pkb3Formatter implements RequestSerializer{

    @Override
    public String serialize (Object data){
        StringBuilder stringBuilder = new StringBuilder();
        try {
            // A null or non-HashMap argument fails here or at the first get and is caught below.
            HashMap dataMap = (HashMap)data;

            String plugin			= (String)dataMap.get("plugin");
            String keyword 			= (String)dataMap.get("keyword");
            String action 			= (String)dataMap.get("action");
            String reference 		= (String)dataMap.get("reference");
            String fromAcc   	    = (String)dataMap.get("from_acc");
            String providerName		= (String)dataMap.get("provider_name");
            String providerCode 	= (String)dataMap.get("provider_code");
            String custNo			= (String)dataMap.get("cust_no");
            String custName			= (String)dataMap.get("cust_name");
            String amount		    = (String)dataMap.get("amount");
            String adminFee 	    = (String)dataMap.get("admin_fee");
            String totalAmount 	    = (String)dataMap.get("total_amount");
            // A missing or non-numeric save_to_list throws NumberFormatException, so the whole
            // request becomes null; "0" and "1" come through as 0 and 1.
            int saveTolist          = Integer.parseInt((String)dataMap.get("save_to_list"));
            String nickname			= (String)dataMap.get("nickname");
            String pin				= (String)dataMap.get("pin");
            String token 		    = (String)dataMap.get("token");

            // Sixteen values give fifteen separators; other missing keys are written as the text
            // "null".
            stringBuilder
                    .append(plugin).append(":!:")
                    .append(keyword).append(":!:")
                    .append(action).append(":!:")
                    .append(reference).append(":!:")
                    .append(fromAcc).append(":!:")
                    .append(providerName).append(":!:")
                    .append(providerCode).append(":!:")
                    .append(custNo).append(":!:")
                    .append(custName).append(":!:")
                    .append(amount).append(":!:")
                    .append(adminFee).append(":!:")
                    .append(totalAmount).append(":!:")
                    .append(saveTolist).append(":!:")
                    .append(nickname).append(":!:")
                    .append(pin).append(":!:")
                    .append(token);

        } catch (Exception e) {
            DebugLog.error("PKB3 getString() :" + e.toString());
            return null;
        }

        return stringBuilder.toString();

    }

}

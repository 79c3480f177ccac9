/*
 * Joins sixteen map values into one ":!:"-separated request line in the same order and with the
 * same keys as Pkb3Formatter: plugin, keyword, action, reference, source account, provider,
 * customer, amount, admin fee, total amount, save-to-list, nickname, pin and token. save_to_list
 * is the only converted value; a failure anywhere is logged under the PTV3 tag and null is
 * returned.
 */
package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

public class Ptv3Formatter implements RequestSerializer{

    @Override
    public String serialize (Object data){
        StringBuilder stringBuilder = new StringBuilder();
        try {
            // A null or non-HashMap argument throws here or on the first get and reaches the
            // catch.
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
            // amount, admin_fee and total_amount are copied as strings and not added or compared.
            String amount		    = (String)dataMap.get("amount");
            String adminFee 	    = (String)dataMap.get("admin_fee");
            String totalAmount 	    = (String)dataMap.get("total_amount");
            // parseInt requires a decimal int string: "1" writes 1, "-0" writes 0, while "" or a
            // missing key throws and the caller gets null.
            int saveTolist          = Integer.parseInt((String)dataMap.get("save_to_list"));
            String nickname			= (String)dataMap.get("nickname");
            String pin				= (String)dataMap.get("pin");
            String token 		    = (String)dataMap.get("token");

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
            DebugLog.error("PTV3 getString() :" + e.toString());
            return null;
        }

        return stringBuilder.toString();

    }

}

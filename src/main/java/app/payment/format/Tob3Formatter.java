/*
 * Serializes fifteen map values into one ":!:"-joined request line: plugin, keyword, action,
 * reference, source account, bank code and name, to_acc, currency, amount, cust_ref_no,
 * save-to-list, nickname, pin and token. Only save_to_list is parsed, to an int; every other value
 * is copied as a string, and any exception is logged and turns into a null result.
 */
package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

public class Tob3Formatter implements RequestSerializer{

    @Override
    public String serialize (Object data){
        StringBuilder stringBuilder = new StringBuilder();
        try {
            // A null argument or one that isn't a HashMap throws here or at the first get and is
            // caught.
            HashMap dataMap = (HashMap)data;

            String plugin			= (String)dataMap.get("plugin");
            String keyword 			= (String)dataMap.get("keyword");
            String action 			= (String)dataMap.get("action");
            String reference 		= (String)dataMap.get("reference");
            String fromAcc 	        = (String)dataMap.get("from_acc");
            String bankCode    		= (String)dataMap.get("bank_code");
            String bankName      	= (String)dataMap.get("bank_name");
            String toAcc		    = (String)dataMap.get("to_acc");
            String currency   	    = (String)dataMap.get("currency");
            String amount    		= (String)dataMap.get("amount");
            String custRefNo  	    = (String)dataMap.get("cust_ref_no");
            // "2" is written as 2 and "002" as 2; a missing key or text such as "no" throws
            // NumberFormatException.
            int saveTolist          = Integer.parseInt((String)dataMap.get("save_to_list"));
            String nickname			= (String)dataMap.get("nickname");
            String pin				= (String)dataMap.get("pin");
            String token 		    = (String)dataMap.get("token");

            // Fifteen values give fourteen separators, with none after token.
            stringBuilder
                    .append(plugin).append(":!:")
                    .append(keyword).append(":!:")
                    .append(action).append(":!:")
                    .append(reference).append(":!:")
                    .append(fromAcc).append(":!:")
                    .append(bankCode).append(":!:")
                    .append(bankName).append(":!:")
                    .append(toAcc).append(":!:")
                    .append(currency).append(":!:")
                    .append(amount).append(":!:")
                    .append(custRefNo).append(":!:")
                    .append(saveTolist).append(":!:")
                    .append(nickname).append(":!:")
                    .append(pin).append(":!:")
                    .append(token);

        } catch (Exception e) {
            DebugLog.error("TOB3 getString() :" + e.toString());
            return null;
        }

        return stringBuilder.toString();

    }

}

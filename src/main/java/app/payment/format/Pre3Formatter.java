/*
 * Serializes thirteen map values into one ":!:"-joined line: plugin, keyword, action, reference,
 * source account, no_meter, currency, amount, payee code and name, save-to-list, nickname and a
 * final buying_option. Every value is copied as a string with no parsing, so only a bad argument
 * or a non-string value makes it log the error and return null.
 */
package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

public class Pre3Formatter implements RequestSerializer{

    @Override
    public String serialize (Object data){
        StringBuilder stringBuilder = new StringBuilder();
        try {
            HashMap dataMap = (HashMap)data;

            String plugin			= (String)dataMap.get("plugin");
            String keyword 			= (String)dataMap.get("keyword");
            String action 			= (String)dataMap.get("action");
            String reference 		= (String)dataMap.get("reference");
            String fromAcc   	    = (String)dataMap.get("from_acc");
            String noMeter		    = (String)dataMap.get("no_meter");
            String currency 	    = (String)dataMap.get("currency");
            String amount			= (String)dataMap.get("amount");
            String payeeCode		= (String)dataMap.get("payee_code");
            String payeeName		= (String)dataMap.get("payee_name");
            // save_to_list is kept as the caller's string, unlike the int-parsing formatters, so
            // "1", "01" and "true" all pass through.
            String saveToList 	    = (String)dataMap.get("save_to_list");
            String nickname 	    = (String)dataMap.get("nickname");
            String buyingOption 	= (String)dataMap.get("buying_option");

            // buying_option closes the line with no separator after it; a missing one ends the
            // line in "null".
            stringBuilder
                    .append(plugin).append(":!:")
                    .append(keyword).append(":!:")
                    .append(action).append(":!:")
                    .append(reference).append(":!:")
                    .append(fromAcc).append(":!:")
                    .append(noMeter).append(":!:")
                    .append(currency).append(":!:")
                    .append(amount).append(":!:")
                    .append(payeeCode).append(":!:")
                    .append(payeeName).append(":!:")
                    .append(saveToList).append(":!:")
                    .append(nickname).append(":!:")
                    .append(buyingOption);

        } catch (Exception e) {
            DebugLog.error("PRE3 getString() :" + e.toString());
            return null;
        }

        return stringBuilder.toString();

    }

}

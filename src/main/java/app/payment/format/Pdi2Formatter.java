/*
 * Builds a fourteen-field request line from a map, joining values in fixed order with ":!:":
 * plugin, keyword, action, reference, the source account, service name and code, paketcode and
 * paketname, customer number, nominal currency and amount, and save-to-list and nickname. All
 * values are copied as strings; a bad argument or non-string value is logged and yields null.
 */
package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

public class Pdi2Formatter implements RequestSerializer{

    @Override
    public String serialize (Object data){
        StringBuilder stringBuilder = new StringBuilder();
        try {
            HashMap dataMap = (HashMap)data;

            String plugin			= (String)dataMap.get("plugin");
            String keyword 			= (String)dataMap.get("keyword");
            String action 			= (String)dataMap.get("action");
            String reference 		= (String)dataMap.get("reference");
            // Keys mix styles: most use underscores, but "paketcode" and "paketname" have none, so
            // "paket_code" would read as null.
            String accNumFrom 	    = (String)dataMap.get("acc_num_from");
            String serviceName    	= (String)dataMap.get("service_name");
            String serviceCode      = (String)dataMap.get("service_code");
            String paketCode        = (String)dataMap.get("paketcode");
            String paketName        = (String)dataMap.get("paketname");
            String customerNum      = (String)dataMap.get("customer_num");
            String nominalCurrency  = (String)dataMap.get("nominal_currency");
            String nominalAmount    = (String)dataMap.get("nominal_amount");
            String saveToList       = (String)dataMap.get("save_to_list");
            String nickName         = (String)dataMap.get("nick_name");

            // With a valid map but every key absent, the result is "null" fourteen times joined by
            // thirteen separators, not null.
            stringBuilder
                    .append(plugin).append(":!:")
                    .append(keyword).append(":!:")
                    .append(action).append(":!:")
                    .append(reference).append(":!:")
                    .append(accNumFrom).append(":!:")
                    .append(serviceName).append(":!:")
                    .append(serviceCode).append(":!:")
                    .append(paketCode).append(":!:")
                    .append(paketName).append(":!:")
                    .append(customerNum).append(":!:")
                    .append(nominalCurrency).append(":!:")
                    .append(nominalAmount).append(":!:")
                    .append(saveToList).append(":!:")
                    .append(nickName);

        } catch (Exception e) {
            DebugLog.error("PDI2 getString() :" + e.toString());
            return null;
        }

        return stringBuilder.toString();

    }

}

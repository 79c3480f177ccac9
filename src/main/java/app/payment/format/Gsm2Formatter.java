/*
 * Builds a request line from twelve map values joined in fixed order by ":!:", covering the
 * account, service name and code, customer number, nominal currency and amount, and the
 * save-to-list and nickname fields. Keys use spaces, and all values are read as strings without
 * parsing; any failure is logged and gives null.
 */
package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

public class Gsm2Formatter implements RequestSerializer{

    @Override
    public String serialize (Object data){
        StringBuilder stringBuilder = new StringBuilder();
        try {
            // A null argument or one that isn't a HashMap throws here or at the first get, and the
            // catch returns null.
            HashMap dataMap = (HashMap)data;

            String plugin			= (String)dataMap.get("plugin");
            String keyword 			= (String)dataMap.get("keyword");
            String action 			= (String)dataMap.get("action");
            String reference 		= (String)dataMap.get("reference");
            String accNumFrom   	= (String)dataMap.get("acc num from");
            String serviceName		= (String)dataMap.get("service name");
            String serviceCode 		= (String)dataMap.get("service code");
            String customerNum		= (String)dataMap.get("customer num");
            String nominalCurrency	= (String)dataMap.get("nominal currency");
            String nominalAmount	= (String)dataMap.get("nominal amount");
            // Unlike the int-parsing formatters, save to list is copied as written, so "01" stays
            // "01" and a missing value becomes "null".
            String saveToList 	    = (String)dataMap.get("save to list");
            String nickName         = (String)dataMap.get("nick name");

            stringBuilder
                    .append(plugin).append(":!:")
                    .append(keyword).append(":!:")
                    .append(action).append(":!:")
                    .append(reference).append(":!:")
                    .append(accNumFrom).append(":!:")
                    .append(serviceName).append(":!:")
                    .append(serviceCode).append(":!:")
                    .append(customerNum).append(":!:")
                    .append(nominalCurrency).append(":!:")
                    .append(nominalAmount).append(":!:")
                    .append(saveToList).append(":!:")
                    .append(nickName);

        } catch (Exception e) {
            DebugLog.error("GSM2 getString() :" + e.toString());
            return null;
        }

        return stringBuilder.toString();

    }

}

/*
 * Builds a twelve-value ":!:"-separated transfer line from a request map, ending with pin and
 * token, with save_to_list parsed as an integer. A read or parse failure is logged and null is
 * returned.
 */
package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

public class Twb3Formatter implements RequestSerializer
{

    @Override
    public String serialize(Object request)
    {
        StringBuilder stringBuilder = new StringBuilder();

        try
        {          
            // A non-HashMap request throws ClassCastException here, and a null request throws at
            // the first get; both end in the catch.
            HashMap<String, String> dataMap = (HashMap<String, String>) request;

            String plugin           = dataMap.get("plugin");
            String keyword          = dataMap.get("keyword");
            String action           = dataMap.get("action");
            String reference        = dataMap.get("reference");
            String fromAcc          = dataMap.get("from_acc");
            String toAcc            = dataMap.get("to_acc");
            String currency         = dataMap.get("currency");
            String amount           = dataMap.get("amount");
            // This value must be a decimal integer: "01" is written as 1, and an absent or
            // non-numeric value stops the call with a null result.
            int saveToList          = Integer.parseInt(dataMap.get("save_to_list"));
            String nickname         = dataMap.get("nickname");
            String pin              = dataMap.get("pin");
            String token            = dataMap.get("token");

            // amount and currency are copied as text, and the output keeps this exact order of
            // twelve fields.
            stringBuilder.append(plugin).append(":!:").append(keyword).append(":!:").append(action).append(":!:").
                     append(reference).append(":!:").append(fromAcc).append(":!:").append(toAcc).append(":!:").append(currency).append(":!:").
                     append(amount).append(":!:").append(saveToList).append(":!:").append(nickname).append(":!:").
                     append(pin).append(":!:").append(token);
        }
        catch (Exception e)
        {
            DebugLog.error("TWB3 getString() :"+e.toString());
            return null;
        } 
        return stringBuilder.toString();
    }

}

package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

/**
 * Builds a twelve-field ":!:" line that runs from from_acc to to_acc and ends in pin and token.
 */
public class Twb3Formatter implements RequestSerializer
{

    @Override
    public String serialize(Object request)
    {
        StringBuilder getString = new StringBuilder();

        try
        {          
            HashMap<String, String> getStringData = (HashMap<String, String>) request;

            String plugin           = getStringData.get("plugin");
            String keyword          = getStringData.get("keyword");
            String action           = getStringData.get("action");
            String reference        = getStringData.get("reference");
            String fromAcc          = getStringData.get("from_acc");
            String toAcc            = getStringData.get("to_acc");
            String currency         = getStringData.get("currency");
            String amount           = getStringData.get("amount");
            // save_to_list must be an int string. "1" works, while "yes", an absent key or a value
            // past the int range makes the method return null. Leading zeros are dropped.
            int saveToList          = Integer.parseInt(getStringData.get("save_to_list"));
            String nickname         = getStringData.get("nickname");
            String pin              = getStringData.get("pin");
            String token            = getStringData.get("token");

            getString.append(plugin).append(":!:").append(keyword).append(":!:").append(action).append(":!:").
                     append(reference).append(":!:").append(fromAcc).append(":!:").append(toAcc).append(":!:").append(currency).append(":!:").
                     append(amount).append(":!:").append(saveToList).append(":!:").append(nickname).append(":!:").
                     append(pin).append(":!:").append(token);
        }
        catch (Exception e)
        {
            DebugLog.error("TWB3 getString() :"+e.toString());
            return null;
        } 
        return getString.toString();
    }

}

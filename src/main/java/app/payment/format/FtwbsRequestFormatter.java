/*
 * Serializes a String-to-String HashMap into ten values joined by ":!:", in the order plugin,
 * keyword, action, reference, from_acc, to_acc, currency, amount, save_to_list and nickname. Apart
 * from save_to_list, each entry is copied as text without checks.
 */
package app.payment.format;

import java.util.HashMap;

import app.log.DebugLog;
import app.serializer.RequestSerializer;

public class FtwbsRequestFormatter implements RequestSerializer{



    @Override
    public String serialize(Object data){
        StringBuilder stringBuilder = new StringBuilder();
        try{
            HashMap<String,String> map = (HashMap<String,String>) data;
            String plugin       = map.get("plugin");
            String keyword      = map.get("keyword");
            String action       = map.get("action");
            String reference    = map.get("reference");
            String from_acc     = map.get("from_acc");
            String to_acc       = map.get("to_acc");
            String currency     = map.get("currency");
            String amount       = map.get("amount");
            // save_to_list goes through Integer.parseInt, so "007" becomes 7 and a missing or
            // non-numeric value throws NumberFormatException.
            int save_to_list    = Integer.parseInt(map.get("save_to_list"));
            String nickname     = map.get("nickname");
            return stringBuilder.append(plugin).append(":!:")
                .append(keyword).append(":!:")
                .append(action).append(":!:")
                .append(reference).append(":!:")
                .append(from_acc).append(":!:")
                .append(to_acc).append(":!:")
                .append(currency).append(":!:")
                .append(amount).append(":!:")
                .append(save_to_list).append(":!:")
                .append(nickname).toString();   
        }catch(Exception ex){
            // Parse errors and bad argument types end here, yielding null instead of a partial
            // string.
            DebugLog.error("FTWBS2 getString() :"+ex.toString());
            return null;
        }
    }
}

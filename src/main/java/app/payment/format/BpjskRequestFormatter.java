/*
 * Flattens a request held in a String-to-String HashMap into one line of eleven values joined by
 * ":!:", in the fixed order plugin, keyword, action, reference, accnumfrom, qtypaymentmonth, nik,
 * savetolist, nickname, pin and token. The receiver reads by position, so moving a field shifts
 * every later slot.
 */
package app.payment.format;

import java.util.HashMap;

import app.log.DebugLog;
import app.serializer.RequestSerializer;

public class BpjskRequestFormatter implements RequestSerializer{



    @Override
    public String serialize(Object data){
        StringBuilder stringBuilder = new StringBuilder();
        try{
            HashMap<String,String> map = (HashMap<String,String>) data;
            String plugin       = map.get("plugin");
            String keyword      = map.get("keyword");
            String action       = map.get("action");
            String reference    = map.get("reference");
            String accountNumber = map.get("accnumfrom");
            String qtyPaymentMonth = map.get("qtypaymentmonth");
            String provider_code   = map.get("nik");
            // savetolist must hold a decimal integer: "01" is written back as 1, while an absent
            // or non-numeric entry throws here.
            int simpanNoHP      = Integer.parseInt(map.get("savetolist"));
            String namaSender   = map.get("nickname");
            String pin          = map.get("pin");
            String mtoken       = map.get("token");

            return stringBuilder.append(plugin).append(":!:")
                .append(keyword).append(":!:")
                .append(action).append(":!:")
                .append(reference).append(":!:")
                .append(accountNumber).append(":!:")
                .append(qtyPaymentMonth).append(":!:")
                .append(provider_code).append(":!:")
                .append(simpanNoHP).append(":!:")
                .append(namaSender).append(":!:")
                .append(pin).append(":!:")
                .append(mtoken).toString();   
        }catch(Exception ex){
            // Any failure, including data that is null or not a HashMap, is logged and returns
            // null, so callers must check the result.
            DebugLog.error("BPJSK3 getString() :"+ex.toString());
            return null;
        }
    }
}

/*
 * Serializes five HashMap entries, plugin, keyword, action, reference_num and kode_bayar, into one
 * ":!:"-separated line; with reference_num R1 and kode_bayar 99 the tail reads "R1:!:99".
 */
package app.payment.format;

import java.util.HashMap;

import app.log.DebugLog;
import app.serializer.RequestSerializer;

public class PapRequestFormatter implements RequestSerializer{



    @Override
    public String serialize(Object data){
        StringBuilder stringBuilder = new StringBuilder();
        try{
            HashMap<String,String> map = (HashMap<String,String>) data;
            String plugin       = map.get("plugin");
            String keyword      = map.get("keyword");
            String action       = map.get("action");
            String reference_num= map.get("reference_num");
            String kode_bayar   = map.get("kode_bayar");
            // Entries are copied as text without checks, so a missing key appears as null in its
            // slot.
            return stringBuilder.append(plugin).append(":!:")
                .append(keyword).append(":!:")
                .append(action).append(":!:")
                .append(reference_num).append(":!:")
                .append(kode_bayar).toString();   
        }catch(Exception ex){
            // Only a bad argument can fail here; the caller then receives null.
            DebugLog.error("PAP1 getString() :"+ex.toString());
            return null;
        }
    }
}

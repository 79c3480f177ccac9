/*
 * Builds a ten-field ":!:"-separated line from a map whose later keys contain spaces, such as "acc
 * num from" and "customer num". No pin or token is written.
 */
package app.payment.format;

import java.util.HashMap;

import app.log.DebugLog;
import app.serializer.RequestSerializer;

public class Pln2Formatter implements RequestSerializer {

    @Override
    public String serialize(Object obj) {
        StringBuilder sb = new StringBuilder();
        try {
            HashMap<String, String> map = (HashMap<String, String>) obj;
            // Unlike the longer formats that parse their save-to-list field, "save to list" is
            // appended as text here. So "01" stays "01", and a non-numeric value passes through
            // unchanged.
            return sb
                    .append(map.get("plugin")).append(":!:")
                    .append(map.get("keyword")).append(":!:")
                    .append(map.get("action")).append(":!:")
                    .append(map.get("reference")).append(":!:")
                    .append(map.get("acc num from")).append(":!:")
                    .append(map.get("service name")).append(":!:")
                    .append(map.get("service code")).append(":!:")
                    .append(map.get("customer num")).append(":!:")
                    .append(map.get("save to list")).append(":!:")
                    .append(map.get("nick name")).toString();
        } catch (Exception e) {
            DebugLog.error("PLN2 getString() :" + e.toString());
            return null;
        }
    }

}

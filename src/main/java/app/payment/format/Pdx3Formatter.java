/*
 * Writes a fourteen-field ":!:"-separated line from a map with underscored keys such as from_acc
 * and cust_no. Only save_to_list is converted, to an int.
 */
package app.payment.format;

import java.util.HashMap;

import app.log.DebugLog;
import app.serializer.RequestSerializer;

public class Pdx3Formatter implements RequestSerializer {

    @Override
    public String serialize(Object obj) {
        StringBuilder sb = new StringBuilder();
        try {
            HashMap<String, String> map = (HashMap<String, String>) obj;
            // parseInt reads the key save_to_list, with underscores. A map that has only
            // savetolist leaves this lookup null, which throws and makes the result null.
            return sb
                    .append(map.get("plugin")).append(":!:")
                    .append(map.get("keyword")).append(":!:")
                    .append(map.get("action")).append(":!:")
                    .append(map.get("reference")).append(":!:")
                    .append(map.get("from_acc")).append(":!:")
                    .append(map.get("provider_name")).append(":!:")
                    .append(map.get("provider_code")).append(":!:")
                    .append(map.get("cust_no")).append(":!:")
                    .append(map.get("currency")).append(":!:")
                    .append(map.get("amount")).append(":!:")
                    .append(Integer.parseInt(map.get("save_to_list"))).append(":!:")
                    .append(map.get("nickname")).append(":!:")
                    .append(map.get("pin")).append(":!:")
                    .append(map.get("token")).toString();
        } catch (Exception e) {
            // On any failure the error is logged and null is returned, so no partial line reaches
            // the caller.
            DebugLog.error("PDX3 getString() :" + e.toString());
            return null;
        }
    }

}

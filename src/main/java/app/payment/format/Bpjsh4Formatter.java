/*
 * Flattens a string map into an eleven-field ":!:"-separated line, from plugin through token, with
 * savetolist normalized to an int.
 */
package app.payment.format;

import java.util.HashMap;

import app.log.DebugLog;
import app.serializer.RequestSerializer;

public class Bpjsh4Formatter implements RequestSerializer {

    @Override
    public String serialize(Object obj) {
        StringBuilder sb = new StringBuilder();
        try {
            HashMap<String, String> map = (HashMap<String, String>) obj;
            // Keys missing from the map are written as the text "null". savetolist "01" becomes 1,
            // while a null or non-numeric savetolist throws and skips the rest of the line.
            return sb
                    .append(map.get("plugin")).append(":!:")
                    .append(map.get("keyword")).append(":!:")
                    .append(map.get("action")).append(":!:")
                    .append(map.get("reference")).append(":!:")
                    .append(map.get("accnumfrom")).append(":!:")
                    .append(map.get("vano")).append(":!:")
                    .append(map.get("qty")).append(":!:")
                    .append(Integer.parseInt(map.get("savetolist"))).append(":!:")
                    .append(map.get("nickname")).append(":!:")
                    .append(map.get("pin")).append(":!:")
                    .append(map.get("token")).toString();
        } catch (Exception e) {
            // Any failure, including a non-map argument, is logged and returned as null.
            DebugLog.error("BPJSH4 getString() :" + e.toString());
            return null;
        }
    }

}

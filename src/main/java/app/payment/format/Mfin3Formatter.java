/*
 * Flattens a string map into a fourteen-field ":!:"-separated line, from plugin through token,
 * with savetolist normalized to an integer. Any failure is logged and gives null.
 */
package app.payment.format;

import java.util.HashMap;

import app.log.DebugLog;
import app.serializer.RequestSerializer;

public class Mfin3Formatter implements RequestSerializer {

    @Override
    public String serialize(Object obj) {
        StringBuilder sb = new StringBuilder();
        try {
            HashMap<String, String> map = (HashMap<String, String>) obj;
            // Only savetolist is parsed; amount and every other field are copied as text. For
            // example, savetolist "007" is written as 7, while amount "007" stays "007".
            return sb
                    .append(map.get("plugin")).append(":!:")
                    .append(map.get("keyword")).append(":!:")
                    .append(map.get("action")).append(":!:")
                    .append(map.get("reference")).append(":!:")
                    .append(map.get("accnumfrom")).append(":!:")
                    .append(map.get("providername")).append(":!:")
                    .append(map.get("providercode")).append(":!:")
                    .append(map.get("paymentmethod")).append(":!:")
                    .append(map.get("customernum")).append(":!:")
                    .append(map.get("amount")).append(":!:")
                    .append(Integer.parseInt(map.get("savetolist"))).append(":!:")
                    .append(map.get("nickname")).append(":!:")
                    .append(map.get("pin")).append(":!:")
                    .append(map.get("token")).toString();
        } catch (Exception e) {
            // A null or non-numeric savetolist throws NumberFormatException on the way here, so
            // the whole request becomes null rather than a partial line.
            DebugLog.error("MFIN3 getString() :" + e.toString());
            return null;
        }
    }

}

/*
 * Flattens a payment map into fourteen ":!:"-separated fields, from plugin through token, covering
 * terminal_id, qr_type, acquirer and tips.
 */
package app.payment.format;

import java.util.HashMap;

import app.log.DebugLog;
import app.serializer.RequestSerializer;

public class Qris2Formatter implements RequestSerializer {

    @Override
    public String serialize(Object obj) {
        StringBuilder sb = new StringBuilder();
        try {
            HashMap<String, String> map = (HashMap<String, String>) obj;
            // No field is converted, so amount and tips keep their input text: amount "10000" and
            // tips "0" are written as "10000" and "0". A missing tips entry appears as "null".
            return sb
                    .append(map.get("plugin")).append(":!:")
                    .append(map.get("keyword")).append(":!:")
                    .append(map.get("action")).append(":!:")
                    .append(map.get("reference")).append(":!:")
                    .append(map.get("acc_num_from")).append(":!:")
                    .append(map.get("payment_to")).append(":!:")
                    .append(map.get("terminal_id")).append(":!:")
                    .append(map.get("currency")).append(":!:")
                    .append(map.get("amount")).append(":!:")
                    .append(map.get("qr_type")).append(":!:")
                    .append(map.get("acquirer")).append(":!:")
                    .append(map.get("tips")).append(":!:")
                    .append(map.get("pin")).append(":!:")
                    .append(map.get("token")).toString();
        } catch (Exception e) {
            // A null or non-map argument reaches here; the error is logged and null is returned.
            DebugLog.error("QRIS2 getString() :" + e.toString());
            return null;
        }
    }

}

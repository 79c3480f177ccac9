/*
 * Flattens a request map into sixteen ":!:"-separated fields, the longest format here. It adds
 * paket_code and label to the underscored provider layout, and save_to_list alone is parsed as an
 * int.
 */
package app.payment.format;

import java.util.HashMap;

import app.log.DebugLog;
import app.serializer.RequestSerializer;

public class Ppdt3Formatter implements RequestSerializer {

    @Override
    public String serialize(Object obj) {
        StringBuilder sb = new StringBuilder();
        try {
            HashMap<String, String> map = (HashMap<String, String>) obj;
            // The order fixes each value's position: paket_code sits between cust_no and currency,
            // and label between amount and save_to_list. Every field except save_to_list is copied
            // as text.
            return sb
                    .append(map.get("plugin")).append(":!:")
                    .append(map.get("keyword")).append(":!:")
                    .append(map.get("action")).append(":!:")
                    .append(map.get("reference")).append(":!:")
                    .append(map.get("from_acc")).append(":!:")
                    .append(map.get("provider_name")).append(":!:")
                    .append(map.get("provider_code")).append(":!:")
                    .append(map.get("cust_no")).append(":!:")
                    .append(map.get("paket_code")).append(":!:")
                    .append(map.get("currency")).append(":!:")
                    .append(map.get("amount")).append(":!:")
                    .append(map.get("label")).append(":!:")
                    .append(Integer.parseInt(map.get("save_to_list"))).append(":!:")
                    .append(map.get("nickname")).append(":!:")
                    .append(map.get("pin")).append(":!:")
                    .append(map.get("token")).toString();
        } catch (Exception e) {
            // A missing or non-numeric save_to_list, for example "Y", throws in parseInt and lands
            // here, so null is returned.
            DebugLog.error("PPDT3 getString() :" + e.toString());
            return null;
        }
    }

}

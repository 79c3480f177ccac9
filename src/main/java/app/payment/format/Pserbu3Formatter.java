/*
 * Builds a ten-field ":!:"-separated line from plugin through nickname, including phone_num and
 * redeem_point, with no pin or token fields.
 */
package app.payment.format;

import java.util.HashMap;

import app.log.DebugLog;
import app.serializer.RequestSerializer;

public class Pserbu3Formatter implements RequestSerializer {

    @Override
    public String serialize(Object obj) {
        StringBuilder sb = new StringBuilder();
        try {
            HashMap<String, String> map = (HashMap<String, String>) obj;
            // save_to_list is passed through Integer.parseInt, so "1" writes 1 and "-0" writes 0.
            // redeem_point is copied as text even when it is numeric.
            return sb
                    .append(map.get("plugin")).append(":!:")
                    .append(map.get("keyword")).append(":!:")
                    .append(map.get("action")).append(":!:")
                    .append(map.get("reference")).append(":!:")
                    .append(map.get("provider_name")).append(":!:")
                    .append(map.get("provider_code")).append(":!:")
                    .append(map.get("phone_num")).append(":!:")
                    .append(map.get("redeem_point")).append(":!:")
                    .append(Integer.parseInt(map.get("save_to_list"))).append(":!:")
                    .append(map.get("nickname")).toString();
        } catch (Exception e) {
            // Parse and cast failures are logged and produce null.
            DebugLog.error("PSERBU3 getString() :" + e.toString());
            return null;
        }
    }

}

/*
 * Serializes a map of request values into one string of ten values joined by ":!:" in a fixed
 * order. Any exception is logged and turns the result into null.
 */
package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

public class Psn2Formatter implements RequestSerializer {

    @Override
    public String serialize(Object data) {
        StringBuilder result = new StringBuilder();
        try {
            // This cast is unchecked. A non-HashMap argument throws ClassCastException, and a null
            // argument throws NullPointerException at the first get. The catch returns null for
            // both.
            HashMap<String, String> requestData = (HashMap<String, String>) data;

            String Plugin = requestData.get("plugin");
            String Keyword = requestData.get("keyword");
            String Action = requestData.get("action");
            String Reference = requestData.get("reference");
            String From_acc = requestData.get("from_acc");
            String Provider_name = requestData.get("provider_name");
            String Provider_code = requestData.get("provider_code");
            String Customer_num = requestData.get("customer_num");
            // save_to_list is kept as text here, with no integer parse, so any value, even a
            // missing one written as "null", passes through.
            String Save_to_list = requestData.get("save_to_list");
            String Nickname = requestData.get("nickname");

            // Fields keep this exact order. Nine separators sit between ten values, with none
            // after nickname.
            result.append(Plugin).append(":!:");
            result.append(Keyword).append(":!:");
            result.append(Action).append(":!:");
            result.append(Reference).append(":!:");
            result.append(From_acc).append(":!:");
            result.append(Provider_name).append(":!:");
            result.append(Provider_code).append(":!:");
            result.append(Customer_num).append(":!:");
            result.append(Save_to_list).append(":!:");
            result.append(Nickname);

        } catch (Exception e) {
            DebugLog.error("PSN2 getString() :" + e.toString());
            return null;
        }
        return result.toString();
    }
}

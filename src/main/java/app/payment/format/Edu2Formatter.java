/*
 * Serializes a map of request values into one string of twelve values joined by ":!:", in the
 * order the appends below fix. Any exception during the cast or the lookups is logged through
 * DebugLog, and the method then returns null instead of a partial string.
 */
package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

public class Edu2Formatter implements RequestSerializer {

    @Override
    public String serialize(Object data) {
        StringBuilder result = new StringBuilder();
        try {
            // This cast is unchecked. A non-HashMap argument throws ClassCastException. A null
            // argument throws NullPointerException at the first get. Either way the catch returns
            // null.
            HashMap<String, String> requestData = (HashMap<String, String>) data;

            String Plugin = requestData.get("plugin");
            String Keyword = requestData.get("keyword");
            String Action = requestData.get("action");
            String Reference = requestData.get("reference");
            String From_acc = requestData.get("from_acc");
            String Service_provider = requestData.get("service_provider");
            String Service_provider_code = requestData.get("service_provider_code");
            String Customer_num = requestData.get("customer_num");
            String Payment_type_code = requestData.get("payment_type_code");
            String Payment_type_desc = requestData.get("payment_type_desc");
            String Save_to_list = requestData.get("save_to_list");
            String Nick_name = requestData.get("nick_name");

            // Values are appended unchanged. An absent key becomes the literal text "null", and an
            // empty value becomes an empty field, as in "a:!::!:c". The position of each value,
            // not its key, is what the output carries, so reordering these appends changes the
            // format.
            result.append(Plugin).append(":!:");
            result.append(Keyword).append(":!:");
            result.append(Action).append(":!:");
            result.append(Reference).append(":!:");
            result.append(From_acc).append(":!:");
            result.append(Service_provider).append(":!:");
            result.append(Service_provider_code).append(":!:");
            result.append(Customer_num).append(":!:");
            result.append(Payment_type_code).append(":!:");
            result.append(Payment_type_desc).append(":!:");
            result.append(Save_to_list).append(":!:");
            // Only the last field lacks a separator, giving eleven ":!:" marks for twelve values.
            result.append(Nick_name);

        } catch (Exception e) {
            DebugLog.error("EDU2 getString() :" + e.toString());
            return null;
        }
        return result.toString();
    }
}

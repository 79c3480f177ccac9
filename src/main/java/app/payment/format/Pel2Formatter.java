/*
 * Joins ten map values with ":!:" in a fixed order. Any exception is logged and makes the method
 * return null.
 */
package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

public class Pel2Formatter implements RequestSerializer {

    @Override
    public String serialize(Object data) {
        StringBuilder result = new StringBuilder();
        try {
            // This cast is unchecked. A non-HashMap argument or a null argument makes this cast or
            // the first get throw, and the catch returns null.
            HashMap<String, String> requestData = (HashMap<String, String>) data;

            String Plugin = requestData.get("plugin");
            String Keyword = requestData.get("keyword");
            String Action = requestData.get("action");
            String Reference = requestData.get("reference");
            // The keys from here on contain spaces ("acc num from"), so callers must use these
            // exact spellings. Otherwise get returns null and the field is written as "null".
            String Acc_num_from = requestData.get("acc num from");
            String Service_name = requestData.get("service name");
            String Service_code = requestData.get("service code");
            String Customer_num = requestData.get("customer num");
            String Save_to_list = requestData.get("save to list");
            String Nick_name = requestData.get("nick name");

            // The order of these appends fixes each field's position, ten values with nine
            // separators.
            result.append(Plugin).append(":!:");
            result.append(Keyword).append(":!:");
            result.append(Action).append(":!:");
            result.append(Reference).append(":!:");
            result.append(Acc_num_from).append(":!:");
            result.append(Service_name).append(":!:");
            result.append(Service_code).append(":!:");
            result.append(Customer_num).append(":!:");
            result.append(Save_to_list).append(":!:");
            result.append(Nick_name);

        } catch (Exception e) {
            DebugLog.error("PEL2 getString() :" + e.toString());
            return null;
        }
        return result.toString();
    }
}

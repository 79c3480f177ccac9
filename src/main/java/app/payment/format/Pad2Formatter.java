/*
 * Joins eight map values with ":!:" in a fixed order. Any exception is logged and makes the method
 * return null.
 */
package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

public class Pad2Formatter implements RequestSerializer {

    @Override
    public String serialize(Object data) {
        StringBuilder result = new StringBuilder();
        try {
            HashMap<String, String> requestData = (HashMap<String, String>) data;

            String Plugin = requestData.get("plugin");
            String Keyword = requestData.get("keyword");
            String Action = requestData.get("action");
            String Reference = requestData.get("reference");
            // These four keys contain spaces ("service name", not "service_name"). A map built
            // with underscore keys finds nothing here, and each of these fields comes out as
            // "null".
            String Service_name = requestData.get("service name");
            String Service_code = requestData.get("service code");
            String No_ref_nasabah = requestData.get("no ref nasabah");
            String Customer_num = requestData.get("customer num");

            // Values are appended unchanged, and the last one takes no trailing separator.
            result.append(Plugin).append(":!:");
            result.append(Keyword).append(":!:");
            result.append(Action).append(":!:");
            result.append(Reference).append(":!:");
            result.append(Service_name).append(":!:");
            result.append(Service_code).append(":!:");
            result.append(No_ref_nasabah).append(":!:");
            result.append(Customer_num);

        } catch (Exception e) {
            DebugLog.error("PAD2 getString() :" + e.toString());
            return null;
        }
        return result.toString();
    }
}

/*
 * Joins six map values with ":!:": plugin, keyword, action, then the date range and account
 * number, in that order. Any exception is logged and makes the method return null.
 */
package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

public class Mtsi1Formatter implements RequestSerializer {

    @Override
    public String serialize(Object data) {
        StringBuilder result = new StringBuilder();
        try {
            HashMap<String, String> requestData = (HashMap<String, String>) data;

            String Plugin = requestData.get("plugin");
            String Keyword = requestData.get("keyword");
            String Action = requestData.get("action");
            String Datefrom = requestData.get("datefrom");
            String Dateto = requestData.get("dateto");
            String Accountno = requestData.get("accountno");

            // The dates are copied as the strings given, with no parsing or range check. An absent
            // key appears as "null", so "p:!:k:!:a:!:null:!:null:!:acc" is possible.
            result.append(Plugin).append(":!:");
            result.append(Keyword).append(":!:");
            result.append(Action).append(":!:");
            result.append(Datefrom).append(":!:");
            result.append(Dateto).append(":!:");
            result.append(Accountno);

        } catch (Exception e) {
            DebugLog.error("MTSI1 getString() :" + e.toString());
            return null;
        }
        return result.toString();
    }
}

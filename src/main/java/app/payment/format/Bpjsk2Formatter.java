/*
 * Serializes a map of request values into one string of nine values joined by ":!:" in a fixed
 * order. Any exception is logged and turns the result into null, never a partial string.
 */
package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

public class Bpjsk2Formatter implements RequestSerializer {

    @Override
    public String serialize(Object data) {
        StringBuilder result = new StringBuilder();
        try {
            // This cast is unchecked. A non-HashMap argument throws ClassCastException here. A
            // null argument passes the cast but throws NullPointerException at the first get. Both
            // cases end in the catch below.
            HashMap<String, String> requestData = (HashMap<String, String>) data;

            String Plugin = requestData.get("plugin");
            String Keyword = requestData.get("keyword");
            String Action = requestData.get("action");
            String Reference = requestData.get("reference");
            String Accnumfrom = requestData.get("accnumfrom");
            String Qtypaymentmonth = requestData.get("qtypaymentmonth");
            String Nik = requestData.get("nik");
            String Savetolist = requestData.get("savetolist");
            String Nickname = requestData.get("nickname");

            // A key missing from the map gives null, and StringBuilder appends it as the text
            // "null", so the output always has nine fields. For example, with only plugin set to
            // "x", the output starts "x:!:null:!:null".
            result.append(Plugin).append(":!:");
            result.append(Keyword).append(":!:");
            result.append(Action).append(":!:");
            result.append(Reference).append(":!:");
            result.append(Accnumfrom).append(":!:");
            result.append(Qtypaymentmonth).append(":!:");
            result.append(Nik).append(":!:");
            result.append(Savetolist).append(":!:");
            // The last field gets no separator, so nine values yield eight ":!:" marks.
            result.append(Nickname);

        } catch (Exception e) {
            DebugLog.error("BPJSK2 getString() :" + e.toString());
            return null;
        }
        return result.toString();
    }
}

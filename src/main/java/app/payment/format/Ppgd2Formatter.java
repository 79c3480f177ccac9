/*
 * Serializes a map of request values into one string of eleven values joined by ":!:" in a fixed
 * order. Any exception is logged and turns the result into null.
 */
package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

public class Ppgd2Formatter implements RequestSerializer {

    @Override
    public String serialize(Object data) {
        StringBuilder result = new StringBuilder();
        try {
            // This cast is unchecked. A non-HashMap argument throws ClassCastException, and a null
            // argument throws NullPointerException at the first get. Both end in a null return.
            HashMap<String, String> requestData = (HashMap<String, String>) data;

            String Plugin = requestData.get("plugin");
            String Keyword = requestData.get("keyword");
            String Action = requestData.get("action");
            String Reference = requestData.get("reference");
            String Accnumfrom = requestData.get("accnumfrom");
            String Productname = requestData.get("productname");
            String Productcode = requestData.get("productcode");
            String Custnum = requestData.get("custnum");
            // nominalvalue stays a string and is not checked as a number, so whatever text the map
            // holds is sent as is.
            String Nominalvalue = requestData.get("nominalvalue");
            String Savetolist = requestData.get("savetolist");
            String Nickname = requestData.get("nickname");

            // An absent key becomes the text "null", which keeps the count at eleven fields. The
            // last one, nickname, has no separator.
            result.append(Plugin).append(":!:");
            result.append(Keyword).append(":!:");
            result.append(Action).append(":!:");
            result.append(Reference).append(":!:");
            result.append(Accnumfrom).append(":!:");
            result.append(Productname).append(":!:");
            result.append(Productcode).append(":!:");
            result.append(Custnum).append(":!:");
            result.append(Nominalvalue).append(":!:");
            result.append(Savetolist).append(":!:");
            result.append(Nickname);

        } catch (Exception e) {
            DebugLog.error("PPGD2 getString() :" + e.toString());
            return null;
        }
        return result.toString();
    }
}

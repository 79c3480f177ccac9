/*
 * Serializes a request map into thirteen ':!:'-separated fields: plugin, keyword, action,
 * reference, from_acc, bank_code, bank_name, to_acc, currency, amount, cust_ref_no, save_to_list
 * and nickname. save_to_list is parsed to an int first. Any exception is logged with the TOB2 tag,
 * and the method returns null.
 */
package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

public class Tob2Formatter implements RequestSerializer {
    @Override
    public String serialize(Object object) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            HashMap hashMap = (HashMap) object;
            String plugin = (String) hashMap.get("plugin");
            String keyword = (String) hashMap.get("keyword");
            String action = (String) hashMap.get("action");
            String reference = (String) hashMap.get("reference");
            String fromAcc = (String) hashMap.get("from_acc");
            String bankCode = (String) hashMap.get("bank_code");
            String bankName = (String) hashMap.get("bank_name");
            String toAcc = (String) hashMap.get("to_acc");
            String currencyCode = (String) hashMap.get("currency");
            String amount = (String) hashMap.get("amount");
            String custRefNo = (String) hashMap.get("cust_ref_no");
            // save_to_list must be a decimal integer string. "01" is written as 1, and a missing
            // or non-numeric value throws NumberFormatException, so the whole call returns null.
            int saveToList = Integer.parseInt(((String) hashMap.get("save_to_list")));
            String nickname = (String) hashMap.get("nickname");
            stringBuilder.append(plugin).append(":!:").append(keyword).append(":!:").append(action).append(":!:").append(reference).append(":!:").append(fromAcc);
            // The bank, destination account, currency and amount fields follow fromAcc on the same
            // builder.
            stringBuilder.append(":!:").append(bankCode).append(":!:").append(bankName).append(":!:").append(toAcc).append(":!:").append(currencyCode).append(":!:").append(amount);
            // saveToList is appended as an int, so its text is the parsed value and not the
            // original string.
            stringBuilder.append(":!:").append(custRefNo).append(":!:").append(saveToList).append(":!:").append(nickname);
            return stringBuilder.toString();
        }catch (Exception e){
            DebugLog.error("TOB2 getString() :" + e.toString());
            return null;
        }
    }
}

/*
 * Serializes a String-to-String HashMap into twenty ":!:"-separated values, all copied as text
 * with no parsing, in the order plugin, keyword, action, reference, from_acc, sender_city,
 * receiver_name, receiver_city, receiver_address, receiver_id, receiver_hp, receiver_email,
 * nominal, usage_purpose, account_source, pesan, admin_fee, total_amount, pin and token. The
 * receiver reads by position, so adding or moving one entry shifts every later slot.
 */
package app.payment.format;

import java.util.HashMap;

import app.log.DebugLog;
import app.serializer.RequestSerializer;

public class TkpRequestFormatter implements RequestSerializer{



    @Override
    public String serialize(Object data){
        StringBuilder stringBuilder = new StringBuilder();
        try{
            HashMap<String,String> map = (HashMap<String,String>) data;
            String plugin       = map.get("plugin");
            String keyword      = map.get("keyword");
            String action       = map.get("action");
            String reference    = map.get("reference");
            String accountNumber = map.get("from_acc");
            String sender_city = map.get("sender_city");
            String receiver_name = map.get("receiver_name");
            String receiver_city   = map.get("receiver_city");
            String receiver_address= map.get("receiver_address");
            String receiver_id    = map.get("receiver_id");
            String receiver_hp      =map.get("receiver_hp");
            String receiver_email        = map.get("receiver_email");
            // The thirteenth slot is read from the nominal key, not amount.
            String amount       = map.get("nominal");
            String usage_purpose       = map.get("usage_purpose");
            String account_source      = map.get("account_source");
            String pesan= map.get("pesan");
            String admin_fee= map.get("admin_fee");
            // admin_fee and total_amount are passed through as given; no sum is computed or
            // checked here.
            String total_amount= map.get("total_amount");
            String pin          = map.get("pin");
            String mtoken       = map.get("token");

            // Free-text entries such as pesan or receiver_address are not escaped, so one
            // containing ":!:" would add a field for a reader that splits on it.
            return stringBuilder.append(plugin).append(":!:")
                .append(keyword).append(":!:")
                .append(action).append(":!:")
                .append(reference).append(":!:")
                .append(accountNumber).append(":!:")
                .append(sender_city).append(":!:")
                .append(receiver_name).append(":!:")
                .append(receiver_city).append(":!:")
                .append(receiver_address) .append(":!:")
                .append(receiver_id).append(":!:")
                .append(receiver_hp).append(":!:")
                .append(receiver_email).append(":!:")
                .append(amount).append(":!:")
                .append(usage_purpose).append(":!:")
                .append(account_source).append(":!:")
                .append(pesan).append(":!:")
                .append(admin_fee).append(":!:")
                .append(total_amount).append(":!:")
                .append(pin).append(":!:")
                .append(mtoken).toString();   
        }catch(Exception ex){
            // Because nothing is parsed, failures come only from a null or non-HashMap argument,
            // and they return null.
            DebugLog.error("TKP3 getString() :"+ex.toString());
            return null;
        }
    }
}

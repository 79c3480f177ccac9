/*
 * Serializes a String-to-String HashMap into seventeen ":!:"-separated values in the order plugin,
 * keyword, action, reference, from_acc, provider_name, provider_code, customer_num, police_num,
 * brand, amount, admin_fee, total_amount, save_to_list, nickname, pin and token. Only save_to_list
 * is converted; the rest are copied as text.
 */
package app.payment.format;

import java.util.HashMap;

import app.log.DebugLog;
import app.serializer.RequestSerializer;

public class PsnRequestFormatter implements RequestSerializer{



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
            String lembaga = map.get("provider_name");
            String kode_lembaga = map.get("provider_code");
            String customer_number   = map.get("customer_num");
            String no_polis= map.get("police_num");
            // Positions, not local names, carry the meaning: brand is tenth and amount eleventh in
            // the output.
            String tipe_premi    = map.get("brand");
            String nominal_premi      =map.get("amount");
            String biaya_adm        = map.get("admin_fee");
            // total_amount is copied as given; nothing here relates it to amount or admin_fee, so
            // amount 50000 and admin_fee 2500 still print whatever total_amount holds.
            String nominal_total       = map.get("total_amount");
            // Integer.parseInt makes save_to_list mandatory and numeric; an absent or non-numeric
            // entry throws before anything is built.
            int simpanNoHP      = Integer.parseInt(map.get("save_to_list"));
            String namaSender   = map.get("nickname");
            String pin          = map.get("pin");
            String mtoken       = map.get("token");

            return stringBuilder.append(plugin).append(":!:")
                .append(keyword).append(":!:")
                .append(action).append(":!:")
                .append(reference).append(":!:")
                .append(accountNumber).append(":!:")
                .append(lembaga).append(":!:")
                .append(kode_lembaga).append(":!:")
                .append(customer_number).append(":!:")
                .append(no_polis) .append(":!:")
                .append(tipe_premi) .append(":!:")
                .append(nominal_premi).append(":!:")
                .append(biaya_adm).append(":!:")
                .append(nominal_total).append(":!:")
                .append(simpanNoHP).append(":!:")
                .append(namaSender).append(":!:")
                .append(pin).append(":!:")
                .append(mtoken).toString();   
        }catch(Exception ex){
            // Such failures are logged and return null.
            DebugLog.error("PSN3 getString() :"+ex.toString());
            return null;
        }
    }
}

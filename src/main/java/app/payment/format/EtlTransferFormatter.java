/*
 * Serializes a request map into ten ":!:"-separated fields: the plugin, keyword and action values,
 * then reference, bank code, bank initial, beneficiary account number and name, nick name and edit
 * mode.
 */
package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

public class EtlTransferFormatter implements RequestSerializer{
	@Override
	public String serialize(Object request) {
		StringBuilder builder=new StringBuilder();
		try{
			HashMap<String, String> data=(HashMap<String, String>)request;
			String plugin=data.get("plugin");
			String keyword=data.get("keyword");
			String action=data.get("action");
			
			// These keys contain spaces, such as "bank code", so the caller's map must use exactly
			// those spellings or the slot reads "null".
			String reference=data.get("reference");
			String bankCode=data.get("bank code");
			String bankInitial=data.get("bank initial");
			String beneficiaryAccNum=data.get("beneficiary acc num");
			String beneficiaryName=data.get("beneficiary name");
			String nickName=data.get("nick name");
			String editMode=data.get("edit mode");
			
			return builder.append(plugin)
			.append(":!:")
			.append(keyword)
			.append(":!:")
			.append(action)
			.append(":!:")
			.append(reference)
			.append(":!:")
			.append(bankCode)
			.append(":!:")
			.append(bankInitial)
			.append(":!:")
			.append(beneficiaryAccNum)
			.append(":!:")
			.append(beneficiaryName)
			.append(":!:")
			.append(nickName)
			.append(":!:")
			.append(editMode)
			.toString();
		}catch(Exception ex){
			// Reached on a null or non-HashMap request; the error is logged and the method falls
			// through to return null.
			DebugLog.error("ETL2 getString() :"+ex.toString());
		}
		return null;
	}
}

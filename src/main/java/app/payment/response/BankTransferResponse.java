/*
 * Parses a transfer response of exactly nine parts into a reference, a destination, a note and
 * four lists: source accounts, banks, transfer entries and TransferTargetItem entries. The
 * constructor first copies parts 2 to 8 into fields, then calls one parse method per list. Each
 * method reads only its argument and writes only its own list field. Every packed string uses
 * ':@:' between records and ':#:' between fields, and a null or empty string leaves its list null.
 * Only the transfer list is sorted, by remark.
 */
package app.payment.response;

import app.log.DebugLog;
import app.model.Bank;
import app.model.FromAccount;
import app.model.TransferRequest;
import app.model.TransferTargetItem;
import app.util.CodeUtils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class BankTransferResponse extends ResponseBase{
	private String reference;
	private String note;
	private String destination;
	
	/**
	 * These raw packed strings are copied from parts 4, 3, 6 and 5 and stay null unless the
	 * message has exactly nine parts.
	 */
	private String bankString;
	private String fromAccountString;
	private String tujuanString;
	private String transferString;
	
	private ArrayList<FromAccount> fromAccounts;
	private ArrayList<Bank> banks;
	private ArrayList<TransferRequest> transfers;
	private ArrayList<TransferTargetItem> tujuanTrx;
	
	public BankTransferResponse(String msg, int kind) {
		super(msg, kind);
		// Any part count other than nine skips the copy. The parse calls below then get null and
		// leave every list null, and the reference, destination and note getters also return null.
		if( parts.length == 9 ){
			reference = parts[2];
			fromAccountString = parts[3];
			bankString = parts[4];
			transferString = parts[5];
			tujuanString = parts[6];
			destination = parts[7];
			note = parts[8];
			
			DebugLog.info(reference);
			DebugLog.info(fromAccountString);
			DebugLog.info(bankString);
			DebugLog.info(transferString);
			DebugLog.info("g_strTujuanTrx:"+tujuanString);
			DebugLog.info(destination);
			DebugLog.info(note);
		}
		
		// The four parse calls are independent and each catches its own exceptions, so a malformed
		// bank string does not stop the transfers from being parsed.
		parseFromAccounts(fromAccountString);
		parseBanks(bankString);
		parseTransfers(transferString);
		parseTujuanTrx(tujuanString);
	}
	
	/**
	 * Builds banks from six-field records in the order bank id, bank code, branch id, branch name,
	 * bank name, branch code, and Bank receives them in that same order. A shorter record throws
	 * into the catch, which keeps earlier banks and skips the rest.
	 */
	private void parseBanks(String strBank){
		if( strBank != null && ! strBank.equals("") ){
			banks = new ArrayList<Bank>();
			
			try {
				String[] arData = CodeUtils.splitString(strBank, ":@:");
				
				for( String strContentData: arData ){
				
					String[] arDetailInfo = CodeUtils.splitString(strContentData, ":#:");
		        	String strBankId = arDetailInfo[0];
		        	String strBankCode = arDetailInfo[1];
		        	String strBranchId = arDetailInfo[2];
		        	String strBranchName = arDetailInfo[3];
		        	String strBankName = arDetailInfo[4];
		        	String strBranchCode = arDetailInfo[5];
		        	
		        	Bank createdBank = new Bank(
		        			strBankId, strBankCode, strBranchId, 
		        			strBranchName, strBankName, strBranchCode);
		        	banks.add(createdBank);
		        	
		        	DebugLog.info("g_aryLstBank - "+
		        			  strBankId + " - "+
		        			  strBankCode + " - "+
		        			  strBranchId + " - "+
		        			  strBranchName + " - "+
		        			  strBankName + " - "+
		        			  strBranchCode);
				}
				
				
			} catch (Exception e) {
				DebugLog.error("TOB1_Pcs getBankList:" + e.toString());
			}
		}
	}
	
	
	/**
	 * Builds fromAccounts from records of account number, product name and balance. For example,
	 * '111:#:Savings:#:500' adds one FromAccount with those three values.
	 */
	private void parseFromAccounts(String strFromAcc){
		if( strFromAcc != null && ! strFromAcc.equals("") ){
			fromAccounts = new ArrayList<FromAccount>();
			
			try {
				String[] arData = CodeUtils.splitString(strFromAcc, ":@:");
				
				for( String strContentData: arData ){
				
					String[] arDetailInfo = CodeUtils.splitString(strContentData, ":#:");
		        	String strAccountNo = arDetailInfo[0];
		        	String strProductName = arDetailInfo[1];
		        	String strBalance = arDetailInfo[2];
		        		        	
		        	FromAccount createdFromAcc = new FromAccount(strAccountNo, strProductName, strBalance);
		        	fromAccounts.add(createdFromAcc);
		        	
		        	DebugLog.info("g_aryLstFromAcc - "+
		        			  strAccountNo + " - "+
		        			  strProductName + " - "+
		        			  strBalance);
				}
				
				
			} catch (Exception e) {
				DebugLog.error("TOB1_Pcs getFromAccList:" + e.toString());
			}
		}
	}
	
	/**
	 * Builds transfers from eight-field records in the wire order order, remark, destination
	 * account, bank code, bank name, branch code, branch name, flag. The TransferRequest call
	 * passes branch code and branch name before bank code and bank name.
	 */
	private void parseTransfers(String strTransfer){
		if( strTransfer != null && ! strTransfer.equals("") ){
			transfers = new ArrayList<TransferRequest>();
			
			try {
				String[] arData = CodeUtils.splitString(strTransfer, ":@:");
				
				for( String strContentData: arData ){
				
					String[] arDetailInfo = CodeUtils.splitString(strContentData, ":#:");
		        	String strOrder = arDetailInfo[0];
		        	String strRemark = arDetailInfo[1];
		        	String strAccountNoDest = arDetailInfo[2];
		        	String strBankCode = arDetailInfo[3];
		        	String strBankName = arDetailInfo[4];
		        	String strBranchCode = arDetailInfo[5];
		        	String strBranchName = arDetailInfo[6];
		        	String strFlagOthrBank = arDetailInfo[7];
		        		        	
		        	TransferRequest createdTrx = new TransferRequest(strOrder, strRemark, strAccountNoDest, strBranchCode, strBranchName, strBankCode, strBankName, strFlagOthrBank);
		        	transfers.add(createdTrx);
		        	
		        	DebugLog.info("g_aryLstTransfer - "+
		        			  strOrder + " - "+
		        			  strRemark + " - "+
		        			  strAccountNoDest + " - "+
		        			  strBranchCode + " - "+
		        			  strBranchName + " - "+
		        			  strBankCode + " - "+
		        			  strBankName + " - "+
		        			  strFlagOthrBank);
				}
				
				// Sorts by remark ignoring case, and only after every record has parsed; a failing
				// record skips the sort. A null remark would throw here and also be caught.
				Collections.sort(transfers, new Comparator<TransferRequest>(){

					@Override
					public int compare(TransferRequest transfer1, TransferRequest transfer2) {
						return transfer1.getRemark().compareToIgnoreCase(transfer2.getRemark());
					}});	
				
			} catch (Exception e) {
				DebugLog.error("TO11_Pcs getTransferList:" + e.toString());
			}
		}
	}
	
	/**
	 * Builds tujuanTrx from two-field records, a biller code and then a description. This list is
	 * not sorted, so it keeps wire order.
	 */
	private void parseTujuanTrx(String strTujuanTrx){
		if( strTujuanTrx != null && ! strTujuanTrx.equals("") ){
			tujuanTrx = new ArrayList<TransferTargetItem>();
			
			try {
				String[] arData = CodeUtils.splitString(strTujuanTrx, ":@:");
				
				for( String strData: arData ){
					String[] arDetailInfo = CodeUtils.splitString(strData, ":#:");
		        	String strBillerCode = arDetailInfo[0];
		        	String strDesc = arDetailInfo[1];

		        	TransferTargetItem createdTrx = new TransferTargetItem(strBillerCode, strDesc);
		        	tujuanTrx.add(createdTrx);
		        	
		        	DebugLog.info("g_aryLstTujaunTrx - "+
		        			  strBillerCode + " - "+
		        			  strDesc);
				}
			} catch (Exception e) {
				DebugLog.error("FAST1_Pcs getTujaunTrxList:" + e.toString());
			}
		}
	}
	

	public ArrayList<Bank> getBanks() {
		return banks;
	}

	public ArrayList<FromAccount> getFromAccounts() {
		return fromAccounts;
	}
	
    public String getReference() {
		return reference;
	}
	
	public String getDestination() {
		return destination;
	}

	public String getNote() {
		return note;
	}
	
    
	public ArrayList<TransferRequest> getTransfers() {
		return transfers;
	}
	
	public ArrayList<TransferTargetItem> getTujuanTrx() {
		return tujuanTrx;
	}
}

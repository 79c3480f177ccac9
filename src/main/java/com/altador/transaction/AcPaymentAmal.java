/*
 * Runs a payment form screen that reads a PurchaseDetailResponse left in AppRuntime.cachedObjectA,
 * flattens its payee, voucher and currency lists into parallel string lists in initData, and sends
 * the chosen values over AppRuntime.socketClient. The user works in one of two modes: mode 0
 * cascades group, option and amount picks through selectGroup, selectPaymentType, selectType and
 * selectNominal, while mode 1 fills the same request fields from a saved entry through
 * selectDaftar and selectSavedNominal. Each picker is a dialog tagged with a string id that
 * onItemClick matches to store the index and run the matching select method. Next runs
 * validateInput, collectInput and sendAmalAction2; a code 2 reply opens confirmation dialog 4103,
 * session event 4103 then carries an entered value that goes out with sendAmalAction3, and a code
 * 3 reply opens AcShareResi. initListeners reads lists built in initData and views bound in
 * initViews, so both must have run before it.
 */
package com.altador.transaction;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.altador.AppRuntime;
import com.altador.BaseActivity;
import com.altador.BaseNavActivity;
import com.altador.R;

import app.core.PaymentSocketThread;
import app.dialog.DialogHelper;
import app.log.DebugLog;
import app.model.FromAccount;
import app.model.Payload;
import app.model.PurchaseRequest;
import app.model.Receipt;
import app.model.TransferList;
import app.payment.response.MtkResponse;
import app.payment.response.NoticeText;
import app.payment.response.PmalResponse2;
import app.payment.response.PurchaseDetailResponse;
import app.progress.ProgressHelper;
import app.service.TimerManager;
import app.text.input.InputFilters;
import app.util.CodeUtils;

import java.util.ArrayList;

/**
 * Registered as the item listener of every picker dialog, so all list selections come back through
 * onItemClick and are told apart by the dialog's string tag.
 */
public class AcPaymentAmal extends BaseNavActivity implements AdapterView.OnItemClickListener{

	private Button btnSource;
    private Button btnOption;
	private LinearLayout optionLayout;
	private TextView custNoLabel;
	private EditText custNoInput;
	private TextView merchantLabel;
	private Button btnMerchant;
	private LinearLayout paymentTypeLayout;
	private TextView paymentTypeLabel;
	private Button btnPaymentType;
	private RelativeLayout nominalLayout;

	/**
	 * Holds the amount in mode 0; it is free-typed when the chosen option's field type is "0" and
	 * read-only, filled from a list, when it is "1".
	 */
	private EditText nominalInput;
	private ImageView nominalIcon;
	private LinearLayout field2Layout;

	private TextView field2Label;
	/**
	 * Digits only; collectInput sends its text as nominalId, validateInput wants at least 9
	 * characters, and picking a group sets its maximum length from that group's fees entry.
	 */
	private EditText field2Input;
	private LinearLayout field3Layout;
	private TextView field3Label;
	/**
	 * Sent as description in mode 0 and must not be empty to pass validation.
	 */
	private EditText field3Input;
	private RelativeLayout descLayout;
	private LinearLayout daftarLayout;

	private Button btnDaftar;
	private RelativeLayout savedNominalLayout;
	/**
	 * Amount box for mode 1, typed or list-filled depending on the selected saved entry's flag.
	 */
	private EditText savedNominalInput;
	private TextView savedLabel;
	private ImageView savedIcon;
	private TextView nominalLabel;
	private Button btnNext;


	/**
	 * Drives saveAlias through checkedListener; aliasInput, limited to 15 characters, is then
	 * required and its text is sent as customerNo.
	 */
	private ToggleButton saveAliasToggle;
	private EditText aliasInput;

	/**
	 * Request fields passed to sendAmalAction2 and sendAmalAction3; initData sets them to empty
	 * strings, the select methods update them as the user picks, and collectInput overwrites them
	 * right before sending.
	 */
	private String sourceName;
	private String paymentId;
	private String merchantId;
	private String merchantName;
	private String typeId;
	private String typeName;
	private String nominalId;
	private String nominalCode;
	private String nominalLabel2;
	private String isSaved;
	private String customerNo;
	private String description;
	/**
	 * Set from the text of an MtkResponse when a TAG_MTOKEN payload arrives.
	 */
	private String token;
	private String nominalExtra;


	/**
	 * 0 for the form mode and 1 for the saved-entry mode; setMode, reloadDaftar,
	 * reloadPaymentGroups and the mode picker all write it, and collectInput and validateInput
	 * branch on it.
	 */
	private int inputMode;
	/**
	 * Loaded from a string array resource; entry 0 labels mode 0 and entry 1 labels mode 1, so
	 * setMode and the mode picker need at least two entries.
	 */
	private String[] optionLabelArray;
	/**
	 * Positions in the parallel lists; each one is only meaningful for the lists it indexes, e.g.
	 * selectedNominalIndex for nominalValues, nominalCodes and nominalExtras.
	 */
	private int selectedMerchantIndex;
	private int selectedTypeIndex;
	private int selectedSavedIndex;
	private int selectedDaftarIndex;
	private int selectedNominalIndex;

	/**
	 * Source of every list on this screen; stays null when the cached object is not a
	 * PurchaseDetailResponse.
	 */
	private PurchaseDetailResponse paymentSource;

	/**
	 * Filled from getPayeeName; index i of the three string lists describes element i of this
	 * list.
	 */
	private ArrayList<FromAccount> merchants;
	private ArrayList<String> merchantNames;
	private ArrayList<String> merchantIds;
	private ArrayList<String> merchantExtras;

	/**
	 * Filled from getCurrency; index i in every daftar list belongs to entry i, so the lists must
	 * be rebuilt together to stay aligned.
	 */
	private ArrayList<PurchaseRequest> daftarItems;
	private ArrayList<String> daftarNames;
	private ArrayList<String> daftarCodes;
	private ArrayList<String> daftarMerchants;
	private ArrayList<String> daftarTypes;
	/**
	 * Holds each entry's getMaxAmount value; "0" means the amount is typed into savedNominalInput
	 * and "1" means it is picked from that entry's nominal list.
	 */
	private ArrayList<String> daftarFlags;
	private ArrayList<String> daftarIds;
	private ArrayList<String> daftarValues;
	/**
	 * Picker text per saved entry, built as customer number, provider code and payment type joined
	 * by " - ", e.g. "0812", "X1", "P" gives "0812 - X1 - P"; only loadDaftar fills it.
	 */
	private ArrayList<String> daftarLabels;
	private ArrayList<ArrayList<Receipt>> daftarNominals;
	private ArrayList<String> daftarDescs;

	/**
	 * One nominal list per option; loadOptions rebuilds it for the selected group so index k
	 * matches optionLabels index k, which selectType relies on.
	 */
	private ArrayList<ArrayList<Receipt>> typeItems;

	/**
	 * Vouchers from the response; groupNames holds each getCode and is shown on btnMerchant,
	 * groupIds holds each getTitle, codes holds each getDescription.
	 */
	private ArrayList<PurchaseDetailResponse.VoucherDetail> paymentGroups;
	private ArrayList<String> groupNames;
	private ArrayList<String> groupIds;
	private ArrayList<String> codes;
	/**
	 * Each group's getAmount as text; picking a group parses the entry with Integer.parseInt into
	 * adminFee.
	 */
	private ArrayList<String> fees;

	/**
	 * Each group's option list, kept by group index so selectGroup can fetch it again.
	 */
	private ArrayList<ArrayList<TransferList>> optionGroups;
	private ArrayList<TransferList> currentOptions;
	private ArrayList<String> optionLabels;
	private ArrayList<String> optionValues;
	/**
	 * Each option's getReference; "0" selects a typed amount and "1" a picked amount.
	 */
	private ArrayList<String> fieldTypes;
	private ArrayList<String> typeNames;
	/**
	 * Nominal lists of the current option: values hold getReference, codes hold getTitle, and
	 * extras and labels both hold getMemo, all at the same index.
	 */
	private ArrayList<Receipt> currentNominals;
	private ArrayList<String> nominalValues;
	private ArrayList<String> nominalCodes;
	private ArrayList<String> nominalExtras;
	private ArrayList<String> nominalLabels;
	/**
	 * Same layout as the nominal lists but built by selectDaftar from the selected saved entry.
	 */
	private ArrayList<Receipt> savedNominals;
	private ArrayList<String> savedNominalNames;
	private ArrayList<String> savedNominalLabels;
	private ArrayList<String> savedNominalCodes;
	private ArrayList<String> savedNominalExtras;
	/**
	 * Field type of the current option or, after selectDaftar, the saved entry's flag.
	 */
	private String fieldType;
	private String title;
	/**
	 * 1 at start, 2 after a code 2 payment reply and 3 after a code 3 reply; dialog action 4112
	 * and session event 4105 pick which dialog to show again from it.
	 */
	private int resultType;
	private NoticeText paymentSuccess;
	private PmalResponse2 paymentResult;
	/**
	 * Parsed from the picked group's fees entry and used only as the maximum length passed to
	 * InputFilters.setMaxLength for field2Input.
	 */
	private int adminFee = 0;
	/**
	 * 1 while the toggle is checked, 0 otherwise; collectInput turns it into isSaved "1" or "0".
	 */
	private int saveAlias = 0;




    /**
     * Source account names in order. initListeners shows entry 0, so at least one must be present.
     */
    private void loadMerchants(){
	    merchants = paymentSource.getPayeeName();
	    // When getPayeeName returns null the three name lists are not created and keep their
	    // earlier value.
	    if(merchants != null){
			merchantNames = new ArrayList<String>();
			merchantIds = new ArrayList<String>();
			merchantExtras = new ArrayList<String>();
		    int listLength = merchants.size();
		    // Copies name, id and description of each account to the same index so the lists stay
		    // parallel.
		    for (int i = 0; i < listLength; i++) {
			    FromAccount item = merchants.get(i);
			    merchantNames.add(item.getName());
			    merchantIds.add(item.getId());
			    merchantExtras.add(item.getDescription());
		    }
	    }
    }

	/**
	 * Builds the saved-entry lists from getCurrency in one pass; nothing is created when that list
	 * is null, which leaves the daftar lists as they were.
	 */
	private void loadDaftar(){
		daftarItems = paymentSource.getCurrency();
		if(daftarItems != null){
			daftarNames = new ArrayList<String>();
			daftarCodes = new ArrayList<String>();
			daftarMerchants = new ArrayList<String>();
			daftarTypes = new ArrayList<String>();
			daftarFlags = new ArrayList<String>();
			daftarIds = new ArrayList<String>();
			daftarValues = new ArrayList<String>();
			daftarNominals = new ArrayList<ArrayList<Receipt>>();
			daftarDescs = new ArrayList<String>();
			daftarLabels = new ArrayList<String>();
			int listLength = daftarItems.size();
			for (int i = 0; i < listLength; i++) {
				PurchaseRequest daftar = daftarItems.get(i);
				daftarNames.add(daftar.getProviderName());
				daftarCodes.add(daftar.getNickName());
				daftarMerchants.add(daftar.getPaymentType());
				daftarTypes.add(daftar.getMinAmount());
				daftarFlags.add(daftar.getMaxAmount());
				daftarIds.add(daftar.getCustomerNo());
				daftarValues.add(daftar.getProviderCode());
				daftarNominals.add(daftar.getPayees());
				daftarDescs.add(daftar.getHostToHost());
				// The label is the only daftar list built from three fields, so it is the text the
				// user sees in the saved-entry picker.
				daftarLabels.add(daftar.getCustomerNo() + " - " + daftar.getProviderCode() + " - " +
						daftar.getPaymentType());

			}

		}
	}

	/**
	 * Builds the group lists from getVouchers; optionGroups keeps each group's items list by
	 * reference for selectGroup.
	 */
	private void loadPaymentGroups(){
		paymentGroups = paymentSource.getVouchers();
		if(paymentGroups != null){
			groupNames = new ArrayList<String>();
			groupIds = new ArrayList<String>();
			codes = new ArrayList<String>();
			fees = new ArrayList<String>();
			optionGroups = new ArrayList<ArrayList<TransferList>>();
			int listLength = paymentGroups.size();
			for (int i = 0; i < listLength; i++) {
				PurchaseDetailResponse.VoucherDetail item = paymentGroups.get(i);
				groupNames.add(item.getCode());
				groupIds.add(item.getTitle());
				codes.add(item.getDescription());
				fees.add(item.getAmount());
				optionGroups.add(item.getItems());
			}
		}
	}

	/**
	 * Copies the current selection into the request fields. Mode 0 reads the form controls at the
	 * selected indices. Any other mode reads the saved-list entry at selectedDaftarIndex, and
	 * isSaved is always "0" for it. If the type (or the saved entry's flag) is neither "0" nor
	 * "1", the three nominal fields keep their earlier values.
	 */
	private void collectInput(){
		// The source account is always read from the button text, which onItemClick sets from
		// merchantNames.
		sourceName = btnSource.getText().toString();
		if(inputMode == 0){
			// In mode 0 nominalId comes from field2Input and customerNo from aliasInput, not from
			// the customer number view, which initViews hides.
			nominalId = field2Input.getText().toString();
			customerNo = aliasInput.getText().toString();
			merchantId = btnMerchant.getText().toString();
			// merchantId is the displayed group code while merchantName is the title at the same
			// index, so selectedMerchantIndex must match what btnMerchant shows.
			merchantName = groupIds.get(selectedMerchantIndex);
			typeId = btnPaymentType.getText().toString();
			typeName = optionValues.get(selectedTypeIndex);
			if(fieldType.equals("0")){
				nominalCode = "";
				nominalLabel2 = nominalInput.getText().toString();
				nominalExtra = "";
			}
			if(fieldType.equals("1")){
				// The three values come from the nominal lists at selectedNominalIndex, which
				// selectNominal and the "0x1005" picker keep in step with the text shown.
				nominalCode = nominalValues.get(selectedNominalIndex);
				nominalLabel2 = nominalCodes.get(selectedNominalIndex);
				nominalExtra = nominalExtras.get(selectedNominalIndex);
			}

			description = field3Input.getText().toString();
			if(saveAlias == 1) {
				isSaved = "1";
			}
			else{
				isSaved = "0";
			}

		}
		else{
			// Every field comes from the saved entry at selectedDaftarIndex; the form controls of
			// mode 0 are ignored.
			nominalId = daftarIds.get(selectedDaftarIndex);
			customerNo = daftarValues.get(selectedDaftarIndex);
			merchantName = daftarCodes.get(selectedDaftarIndex);
			merchantId = daftarNames.get(selectedDaftarIndex);
			typeId = daftarMerchants.get(selectedDaftarIndex);
			typeName = daftarTypes.get(selectedDaftarIndex);
			description = daftarDescs.get(selectedDaftarIndex);
			if(daftarFlags.get(selectedDaftarIndex).equals("0")){
				nominalLabel2 = savedNominalInput.getText().toString();
				nominalCode =  "";
				nominalExtra = "";
			}
			if(daftarFlags.get(selectedDaftarIndex).equals("1")){
				nominalCode =  savedNominalNames.get(selectedSavedIndex);
				nominalLabel2 = savedNominalCodes.get(selectedSavedIndex);
				nominalExtra = savedNominalExtras.get(selectedSavedIndex);
			}
			isSaved = "0";
		}
	}

	/**
	 * Checks run in order and only the first failure is reported. Each branch sets valid to false and
	 * picks its message.
	 */
	private boolean validateInput() {
		boolean valid = true;
		String info = "";
		String message = "";
		if(inputMode==0) {
			// Either button still showing the placeholder means no group or option was picked yet.
			if ((btnMerchant.getText().toString().equals(getString(R.string.pilih_salah_satu))) ||
					(btnPaymentType.getText().toString().equals(getString(R.string.pilih_salah_satu)))) {
				valid = false;
				info = getString(R.string.e_paymentamal_5);
				message = getString(R.string.back);
			} else if (nominalInput.getText().toString().equals("")) {
				valid = false;
				info = getString(R.string.e_paymentamal_1);
				message = getString(R.string.back);
			} else if ((fieldTypes.get(selectedTypeIndex).equals("0")) && (Long.parseLong(nominalInput.getText().toString()) < 10000)) {
				valid = false;
				info = getString(R.string.e_paymentamal_2);
				message = getString(R.string.back);
			} else if ((field2Input.getText().toString().equals("")) || (field2Input.getText().toString().length() < 9)) {
				valid = false;
				info = getString(R.string.e_paymentamal_3);
				message = getString(R.string.back);
			} else if ((field3Input.getText().toString().equals(""))) {
				valid = false;
				info = getString(R.string.e_paymentamal_4);
				message = getString(R.string.back);
			}else if ((saveAlias==1)&&(aliasInput.getText().toString().equals(""))) {
				valid = false;
				info = getString(R.string.e_paytel_alias_empty);
				message = getString(R.string.back);
			}
		}else{
			if ((savedNominalInput.getText().toString().equals(""))) {
				valid = false;
				info = getString(R.string.e_paymentamal_1);
				message = getString(R.string.back);
			} else if (((daftarFlags.get(selectedDaftarIndex).equals("0")) && (Long.parseLong(savedNominalInput.getText().toString()) < 10000))) {
				valid = false;
				info = getString(R.string.e_paymentamal_2);
				message = getString(R.string.back);
			}
		}
		if (!valid) {
			// Dialog id 4099 is handled in onDialogAction by just dismissing, leaving the form as
			// it is.
			DialogHelper.showOneButtonDialog(this, 4099,
					"Error", info, message, this);
		}
		return valid;
	}

	/**
	 * Any mode other than 0 is stored as 1; mode 0 shows the form sections and hides the
	 * saved-entry ones, and mode 1 does the reverse.
	 */
	private void setMode(int mode){
		if(mode == 0){
			inputMode = 0;
			btnOption.setText(optionLabelArray[0]);
			optionLayout.setVisibility(View.VISIBLE);
			paymentTypeLayout.setVisibility(View.VISIBLE);
			nominalLayout.setVisibility(View.VISIBLE);
			field2Layout.setVisibility(View.VISIBLE);
			descLayout.setVisibility(View.VISIBLE);
			daftarLayout.setVisibility(View.GONE);
			savedNominalLayout.setVisibility(View.GONE);
		}
		else{
			inputMode = 1;
			btnOption.setText(optionLabelArray[1]);
			optionLayout.setVisibility(View.GONE);
			paymentTypeLayout.setVisibility(View.GONE);
			nominalLayout.setVisibility(View.GONE);
			field2Layout.setVisibility(View.GONE);
			descLayout.setVisibility(View.GONE);
			daftarLayout.setVisibility(View.VISIBLE);
			savedNominalLayout.setVisibility(View.VISIBLE);
		}
		// Both modes end by clearing both amount fields and putting the placeholder back on the
		// group and option buttons, so mode 0 fails validation until new picks are made.
		nominalInput.getText().clear();
		nominalInput.setHint(R.string.label_pembayaran_amal5);
		btnMerchant.setText(getString(R.string.pilih_salah_satu));
		btnPaymentType.setText(getString(R.string.pilih_salah_satu));
		savedNominalInput.getText().clear();
		savedNominalInput.setHint(R.string.label_pembayaran_amal5);
	}

	/**
	 * Reads the group straight from paymentSource and rebuilds the option lists; when the group
	 * has no items list the lists keep their earlier contents.
	 */
	private void loadOptions(int groupIndex){
		PurchaseDetailResponse.VoucherDetail group = paymentSource.getVouchers().get(groupIndex);
		currentOptions =group.getItems();
		if(currentOptions != null){
			optionLabels = new ArrayList<String>();
			optionValues = new ArrayList<String>();
			fieldTypes = new ArrayList<String>();
			typeItems = new ArrayList<ArrayList<Receipt>>();
			int listLength = currentOptions.size();
			for(int i=0; i<listLength; i++){
				TransferList item = currentOptions.get(i);
				optionLabels.add(item.getFromAccount());
				optionValues.add(item.getToAccount());
				fieldTypes.add(item.getReference());
				typeItems.add(item.getTransferItems());
			}
		}
	}

	/**
	 * Resets the group and option indices, rebuilds every daftar list except the labels from a
	 * fresh getCurrency, and forces mode 1; the lists must already exist from loadDaftar because
	 * they are cleared, not created.
	 */
	void reloadDaftar(){
		selectedMerchantIndex = 0;
		selectedTypeIndex = 0;
		daftarItems = paymentSource.getCurrency();
		if(daftarItems != null){
			daftarNames.clear();
			daftarCodes.clear();
			daftarMerchants.clear();
			daftarTypes.clear();
			daftarFlags.clear();
			daftarIds.clear();
			daftarValues.clear();
			daftarNominals.clear();
			daftarDescs.clear();
			int listLength = daftarItems.size();
			for (int i = 0; i < listLength; i++) {
				PurchaseRequest daftar = daftarItems.get(i);
				daftarNames.add(daftar.getProviderName());
				daftarCodes.add(daftar.getNickName());
				daftarMerchants.add(daftar.getPaymentType());
				daftarTypes.add(daftar.getMinAmount());
				daftarFlags.add(daftar.getMaxAmount());
				daftarIds.add(daftar.getCustomerNo());
				daftarValues.add(daftar.getProviderCode());
				daftarNominals.add(daftar.getPayees());
				daftarDescs.add(daftar.getHostToHost());
			}
		}
		inputMode = 1;
	}

	/**
	 * Rebuilds group names, titles and option lists from the stored vouchers and sets mode 0;
	 * codes and fees are left as loadPaymentGroups built them.
	 */
	void reloadPaymentGroups(){
		selectedTypeIndex = 0;
		if(paymentGroups != null){
			groupNames.clear();
			groupIds.clear();
			optionGroups.clear();
			typeItems.clear();
			int listLength = paymentGroups.size();
			for (int i = 0; i < listLength; i++) {
				PurchaseDetailResponse.VoucherDetail item = paymentGroups.get(i);
				groupNames.add(item.getCode());
				groupIds.add(item.getTitle());
				optionGroups.add(item.getItems());
				// typeItems here gets every option of every group in order, e.g. groups with 2 and
				// 3 options give 5 entries; the selectGroup call that follows rebuilds it per
				// group through loadOptions.
				for (TransferList option : item.getItems()) {
					typeItems.add(option.getTransferItems());
				}
			}
			inputMode = 0;
			if(paymentGroups==null){
					String[] options = {optionLabelArray[0]};
					optionLabelArray = options;
			}
		}
	}



	/**
	 * Routes dialog results by id: 4099 dismisses, 4104 ends the flow, 4102 reopens confirmation
	 * 4103, 4112 reopens the dialog for the current resultType, and 4103 shows progress and sends
	 * sendMtkAction1 for paymentId.
	 */
	@Override
    public void onDialogAction(int action, Object objectValue){
	    if(action == 4099){
		    DialogHelper.dismissDialogs();
	    }else if(action == 4104){
            DialogHelper.dismissDialogs();
            finishCurrentFlow();
        }
	    else if(action == 4102){
            DialogHelper.dismissDialogs();
	    	// Needs paymentResult from an earlier code 2 reply, since its payee name becomes the
	    	// dialog text.
	    	DialogHelper.showConfirmation(this, 4103,
				    title, paymentResult.getPayeeName(), getString(R.string.batal),
				    getString(R.string.send), this);
		}
	    else if(action==4112){
		    if(resultType==2){
			    DialogHelper.dismissDialogs();
			    DialogHelper.showConfirmation(this, 4103,
					    title, paymentResult.getPayeeName(), getString(R.string.batal),
					    getString(R.string.send), this);
		    }else if(resultType==3){
			    DialogHelper.dismissDialogs();
			    DialogHelper.showConfirmationNoPin(this, 4104,
					    title, paymentSuccess.getText(), getString(R.string.ok), this);
		    }else{
			    super.onDialogAction(action, objectValue);
		    }
	    }else if(action==4103){
            ProgressHelper.show(this, "Loading", this);
            AppRuntime.socketClient.sendMtkAction1(paymentId);
		}else{
		    super.onDialogAction(action, objectValue);
	    }
    }


	/**
	 * Session event 4103 with a string value sends the final payment; event 4105 reconnects and
	 * shows again the dialog that matches resultType.
	 */
	@Override
	public void onSessionEvent(int event, Object objectValue){
        if(event == 4103) {
        	// A null value is ignored, and the send stops early when checkConnectionState fails,
        	// after dialogs are already dismissed.
        	if(objectValue!=null) {
		        String inputValue = (String) objectValue;
		        DialogHelper.dismissDialogs();
		        if (!checkConnectionState())
			        return;
		        ProgressHelper.show(this, "Loading", this);
		        // the entered value may carry a token after the ":!:" separator
		        if(inputValue.contains(":!:")){
			        String mpinValue = "";
			        String tok = "";
			        // e.g. "123456:!:789" splits into mpinValue "123456" and tok "789", which go
			        // into separate parameters of sendAmalAction3.
			        String[] mpinToken = CodeUtils.splitString(inputValue, ":!:");
			        mpinValue = mpinToken[0];
			        tok = mpinToken[1];
			        AppRuntime.socketClient.sendAmalAction3(paymentId, sourceName, merchantId, merchantName,
					        typeId, typeName, nominalId, nominalCode, nominalLabel2, isSaved, customerNo, mpinValue,
					        tok, description, nominalExtra);
		        }else {
			        // Without the separator the whole value goes where the split path puts
			        // mpinValue, and an empty token is sent.
			        AppRuntime.socketClient.sendAmalAction3(paymentId, sourceName, merchantId, merchantName,
					        typeId, typeName, nominalId, nominalCode, nominalLabel2, isSaved, customerNo, inputValue,
					        "", description, nominalExtra);
		        }

	        }
        }
	    else if(event==4105) {
		    if (resultType == 2) {
			    DialogHelper.dismissDialogs();
			    // The socket is reconnected with the session's flag and last transaction id before
			    // the dialog is shown again.
			    TimerManager.startIndicator();
			    AppRuntime.connectSocket(this, AppRuntime.userSession.getPinEnabledFlag(), AppRuntime.userSession.getLastTransactionId(),
					    this, this);
			    DialogHelper.showConfirmation(this, 4103,
					    title, paymentResult.getPayeeName(), getString(R.string.batal),
					    getString(R.string.send), this);
		    } else if (resultType == 3) {
			    DialogHelper.dismissDialogs();
			    TimerManager.startIndicator();
			    AppRuntime.connectSocket(this, AppRuntime.userSession.getPinEnabledFlag(), AppRuntime.userSession.getLastTransactionId(),
					    this, this);
			    DialogHelper.showConfirmationNoPin(this, 4104,
					    title, paymentSuccess.getText(), getString(R.string.ok), this);
		    } else {
			    super.onSessionEvent(event, objectValue);
		    }
	    }
	    else{
            super.onSessionEvent(event, objectValue);
        }
	}


	/**
	 * Dismissing dialog 4103 closes the flow instead of returning to the form.
	 */
	@Override
	public void onDialogDismiss(int action, Object objectValue){
		if(action == 4103) {
			DialogHelper.dismissDialogs();
			finishCurrentFlow();
		}
		else {
			super.onDialogDismiss(action, objectValue);
		}
	}

	/**
	 * The base class handles the payload first; the screen work then runs in a Runnable passed to
	 * postToHandler.
	 */
	@Override
    public void notifySuccess(final Payload payloadObject, final Object objectValue){
        super.notifySuccess(payloadObject, objectValue);
        postToHandler(new Runnable(){
            @Override
            public void run(){
                if(payloadObject.getTag().equals(PaymentSocketThread.TAG_AMAL_PAYMENT)){
                    ProgressHelper.dismiss();
	                // Code 2 keeps the PmalResponse2 for later dialog reopenings and asks for
	                // confirmation; code 3 opens the share screen; other codes only dismiss the
	                // progress.
	                if (payloadObject.getCode() == 2) {
		                resultType = 2;
		                paymentResult = (PmalResponse2) payloadObject;
		                DebugLog.info(paymentResult.getPayeeName());
		                DialogHelper.showConfirmation(AcPaymentAmal.this, 4103,
				                title, paymentResult.getPayeeName(), getString(R.string.batal),
				                getString(R.string.send), AcPaymentAmal.this);
	                } else if (payloadObject.getCode() == 3) {
		                resultType = 3;
		                paymentSuccess = (NoticeText) payloadObject;
		                // Overwrites the cached PurchaseDetailResponse, so a later initData finds
		                // a NoticeText and builds no lists.
		                AppRuntime.cachedObjectA = paymentSuccess;
		                launchIntent = new Intent(AcPaymentAmal.this, AcShareResi.class);
		                launchIntent.putExtra("description", paymentSuccess.getText());
		                startActivity(launchIntent);
	                }
                }else if(payloadObject.getTag().equals(PaymentSocketThread.TAG_MTOKEN)){
                    ProgressHelper.dismiss();
                    Toast.makeText(AcPaymentAmal.this, getString(R.string.mtoken_sucess), Toast.LENGTH_SHORT).show();
                    MtkResponse mtkResponse = (MtkResponse) payloadObject;
                    token = mtkResponse.getText();
                }
            }
        });
    }

	/**
	 * Rebuilds the option lists for the group, copies its code and title into merchantId and
	 * merchantName, and preselects option 0; the group needs at least one option because
	 * typeNames.get(0) is read.
	 */
	void selectGroup(int index){
			loadOptions(index);
			merchantId = groupNames.get(index);
			merchantName = groupIds.get(index);
			currentOptions = optionGroups.get(index);
			int listLength = currentOptions.size();
			// The lists loadOptions just filled are cleared and filled again from optionGroups,
			// with typeNames added as the picker labels.
			optionLabels.clear();
			optionValues.clear();
			fieldTypes.clear();
			typeNames.clear();
			for (int i = 0; i < listLength; i++) {
				optionLabels.add(currentOptions.get(i).getFromAccount());
				optionValues.add(currentOptions.get(i).getToAccount());
				fieldTypes.add(currentOptions.get(i).getReference());
				typeNames.add(currentOptions.get(i).getFromAccount());
			}
			selectPaymentType(0);
	}

	/**
	 * Fills the nominal lists from typeItems at the option index and preselects entry 0, so the
	 * option needs a non-empty nominal list.
	 */
	void selectType(int index){
		typeId = optionLabels.get(index);
		typeName = optionValues.get(index);
		fieldType = fieldTypes.get(index);
		currentNominals = typeItems.get(index);
		int listLength = currentNominals.size();
		nominalValues.clear();
		nominalCodes.clear();
		nominalExtras.clear();
		nominalLabels.clear();
		for (int i = 0; i < listLength; i++) {
			nominalValues.add(currentNominals.get(i).getReference());
			nominalCodes.add(currentNominals.get(i).getTitle());
			nominalExtras.add(currentNominals.get(i).getMemo());
			nominalLabels.add(currentNominals.get(i).getMemo());
		}
		selectNominal(0);
	}

	/**
	 * Shows the entry's label in nominalInput and copies its title, reference and memo into the
	 * request fields.
	 */
	void selectNominal(int index){
		selectedNominalIndex = index;
		nominalInput.setText(nominalLabels.get(index));
		nominalLabel2 = nominalCodes.get(selectedNominalIndex);
		nominalCode = nominalValues.get(selectedNominalIndex);
		nominalExtra = nominalExtras.get(selectedNominalIndex);
	}

	/**
	 * Same as selectNominal but for the saved entry's nominal lists and savedNominalInput.
	 */
	void selectSavedNominal(int index){
		selectedSavedIndex = index;
		savedNominalInput.setText(savedNominalLabels.get(index));
		nominalLabel2 = savedNominalCodes.get(selectedSavedIndex);
		nominalCode = savedNominalNames.get(selectedSavedIndex);
		nominalExtra = savedNominalExtras.get(selectedSavedIndex);
	}

	/**
	 * Copies every request field from the saved entry at index, rebuilds its nominal lists and
	 * preselects entry 0, so the entry needs at least one nominal.
	 */
	void selectDaftar(int index){
		merchantId = daftarNames.get(index);
		merchantName = daftarCodes.get(index);
		typeId = daftarMerchants.get(index);
		typeName = daftarTypes.get(index);
		fieldType = daftarFlags.get(index);
		nominalId = daftarIds.get(index);
		customerNo = daftarValues.get(index);
		description = daftarDescs.get(index);
		savedNominals = daftarNominals.get(index);
		int listLength = savedNominals.size();
		savedNominalNames.clear();
		savedNominalCodes.clear();
		savedNominalExtras.clear();
		savedNominalLabels.clear();
		for (int i = 0; i < listLength; i++) {
			savedNominalNames.add(savedNominals.get(i).getReference());
			savedNominalCodes.add(savedNominals.get(i).getTitle());
			savedNominalExtras.add(savedNominals.get(i).getMemo());
			savedNominalLabels.add(savedNominals.get(i).getMemo());
		}
		selectSavedNominal(0);
	}

	/**
	 * Type "0" clears nominalInput and makes it typeable with the list icon off; type "1" makes it
	 * read-only and tappable, fills the amount from the option's first nominal, and moves focus to
	 * field2Input; any other type leaves the input as it was.
	 */
	void selectPaymentType(int index){
		selectedTypeIndex = index;
		btnPaymentType.setText(typeNames.get(index));
		typeId = optionLabels.get(selectedTypeIndex);
		typeName = optionValues.get(selectedTypeIndex);
		fieldType = fieldTypes.get(selectedTypeIndex);
		if(fieldType.equals("0")){
			nominalInput.getText().clear();
			nominalInput.setHint(getString(R.string.label_pembayaran_amal5));
			nominalInput.setFocusableInTouchMode(true);
			nominalInput.setCursorVisible(true);
			nominalInput.setClickable(false);
			nominalIcon.setEnabled(false);
		}
		if(fieldType.equals("1")){
			nominalInput.setFocusableInTouchMode(false);
			nominalInput.setCursorVisible(false);
			nominalInput.setClickable(true);
			nominalIcon.setEnabled(true);
			selectType(selectedTypeIndex);
			field2Input.requestFocus();
		}
	}

	/**
	 * Public so initViews can attach it to the alias toggle.
	 */
	public CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if(isChecked){
				saveAlias = 1;
			}
			else{
				saveAlias = 0;
			}
		}
	};

	@Override
	public void onClick(View view){
		// Taps arriving too close together are dropped before any view check.
		if (BaseActivity.isRapidClick()) {
			return;
		}
		if(btnSource == view){
			// With one source account no picker opens, since that account is already shown.
			if(merchantNames.size() > 1)
				DialogHelper.showListDialog(this, "0x1001", merchantNames, this);
		}else if(btnOption == view){
			// The mode picker opens only when the response had a saved-entry list.
			if(daftarItems != null)
				DialogHelper.showArrayDialog(this, "0x1002", optionLabelArray, this);
		}else if(btnMerchant == view){
			if(groupNames != null)
				DialogHelper.showListDialog(this, "0x1003", groupNames, this);
		}else if(btnPaymentType == view){
			if((typeNames != null) && (typeNames.size() > 0))
				DialogHelper.showListDialog(this, "0x1004", typeNames, this);
		}else if((nominalIcon == view) || (nominalInput == view)){
			if((nominalLabels != null) && (nominalLabels.size() > 0)){
				// The nominal list opens only for options whose field type is "1"; typed amounts
				// ignore taps.
				if(fieldTypes.get(selectedTypeIndex).equals("1")) {
					DialogHelper.showListDialog(this, "0x1005", nominalLabels, this);
				}
			}
		}else if(btnDaftar == view){
			// The saved list is rebuilt on each tap, which also forces mode 1, and the picker
			// opens only with more than one label.
			reloadDaftar();
			if(daftarLabels.size() > 1)
				DialogHelper.showListDialog(this, "0x1006", daftarLabels, this);
		}else if((savedIcon == view) || (savedNominalInput == view)){
			if(savedNominalLabels != null){
				if(daftarFlags.get(selectedDaftarIndex).equals("1")) {
					DialogHelper.showListDialog(this, "0x1007", savedNominalLabels, this);
				}
			}
		}else if(btnNext == view){
			if(validateInput()){
				if (!checkConnectionState())
				{
					return;
				}
				// Without a socket client the tap only starts a connection and sends nothing, so
				// the user has to tap Next again.
				if (AppRuntime.socketClient != null) {
					ProgressHelper.show(this, "Loading", this);
					// collectInput must run after validation so the sent fields reflect the
					// checked form.
					collectInput();
					AppRuntime.socketClient.sendAmalAction2(paymentId, sourceName, merchantId, merchantName,
							typeId, typeName, nominalId, nominalCode, nominalLabel2, isSaved, customerNo,
							description, nominalExtra);
				} else {
					AppRuntime.connectSocket(this, AppRuntime.pinEnabledFlag, AppRuntime.lastTransactionId,
							this, this);
				}
			}
		}else{
			super.onClick(view);
		}
	}

    @Override
    protected void onCreate(Bundle savedInstanceState){
        // Layout setup goes through setupActivity; no other work happens here.
        super.setupActivity(savedInstanceState, R.layout.l_pembayaran_form);
    }

	@Override
	public void onItemClick(AdapterView<?> list, View view, int index, long id){
		// Lists without a string tag are ignored; the tag set when the dialog was opened decides
		// which selection this is.
		if(list.getTag() != null){
			DialogHelper.dismissDialogs();
			String dialogId = (String) list.getTag();
			if(dialogId.equals("0x1001")){
				btnSource.setText(merchantNames.get(index));
			}else if(dialogId.equals("0x1002")){
				// Mode 0 rebuilds the groups and reselects the current group; mode 1 reloads saved
				// entries, reselects the group as well, and prepares savedNominalInput by the
				// current entry's flag. setMode then clears both amounts and resets the group and
				// option buttons.
				inputMode = index;
				if(index == 0){
					reloadPaymentGroups();
					selectGroup(selectedMerchantIndex);
				}
				else if (index == 1){
					reloadDaftar();
					selectGroup(selectedMerchantIndex);
					if(daftarFlags.get(selectedDaftarIndex).equals("0")){
						savedNominalInput.getText().clear();
						savedNominalInput.setHint(getString(R.string.label_pembayaran_amal5));
						savedNominalInput.setFocusableInTouchMode(true);
						savedNominalInput.setCursorVisible(true);
						savedNominalInput.setClickable(false);
						savedIcon.setEnabled(false);
					}else if(daftarFlags.get(selectedDaftarIndex).equals("1")){
						savedNominalInput.setFocusableInTouchMode(false);
						savedNominalInput.setCursorVisible(false);
						savedNominalInput.setClickable(true);
						savedIcon.setEnabled(true);
						selectDaftar(selectedDaftarIndex);
					}
				}

				btnOption.setText(optionLabelArray[index]);
				setMode(index);
			}else if(dialogId.equals("0x1003")){
				selectedMerchantIndex = index;
				// Parsing codes and fees with Integer.parseInt throws on entries that are not
				// whole numbers.
				int fee = Integer.parseInt(codes.get(index));
				// e.g. a fees entry of "16" gives adminFee 16, the value passed as field2Input's
				// maximum length.
				adminFee = Integer.parseInt(fees.get(selectedMerchantIndex));
				selectGroup(selectedMerchantIndex);
				btnMerchant.setText(groupNames.get(selectedMerchantIndex));
				InputFilters.setMaxLength(field2Input, adminFee);
			}else if(dialogId.equals("0x1004")){
				// selectPaymentType also stores the index, and it decides whether the amount
				// becomes typeable or list-filled.
				selectedTypeIndex = index;
				selectPaymentType(index);
			}else if(dialogId.equals("0x1005")){
				selectedNominalIndex = index;
				selectNominal(index);
			}else if(dialogId.equals("0x1006")){
				// Flag "0" only resets savedNominalInput for typing; flag "1" also loads the
				// entry's nominals through selectDaftar. collectInput still reads the entry by
				// selectedDaftarIndex in both cases.
				selectedDaftarIndex = index;
				btnDaftar.setText(daftarLabels.get(index));
				if(daftarFlags.get(selectedDaftarIndex).equals("0")){
					savedNominalInput.getText().clear();
					savedNominalInput.setHint(getString(R.string.label_pembayaran_amal5));
					savedNominalInput.setFocusableInTouchMode(true);
					savedNominalInput.setCursorVisible(true);
					savedNominalInput.setClickable(false);
					savedIcon.setEnabled(false);
				}else if(daftarFlags.get(selectedDaftarIndex).equals("1")){
					savedNominalInput.setFocusableInTouchMode(false);
					savedNominalInput.setCursorVisible(false);
					savedNominalInput.setClickable(true);
					savedIcon.setEnabled(true);
					selectDaftar(selectedDaftarIndex);
				}
			}else if (dialogId.equals("0x1007")) {
				selectedSavedIndex = index;
				selectSavedNominal(index);
			}
		}
	}



    @Override
    public void initViews(){

	    // Binds every view this screen uses; the customer number label and input are hidden and
	    // stay hidden here.
	    btnSource = (Button) findViewById(R.id.btn_rek_sumber);
	    btnOption = (Button) findViewById(R.id.btn_pilih_opsi);
	    optionLayout = (LinearLayout) findViewById(R.id.ll_input_option);
	    custNoLabel = (TextView) findViewById(R.id.tv_input_cust_no);
	    custNoLabel.setVisibility(View.GONE);
	    custNoInput = (EditText) findViewById(R.id.et_input_cust_no);
	    custNoInput.setVisibility(View.GONE);
	    merchantLabel = (TextView) findViewById(R.id.tv_input_merchant);
	    btnMerchant = (Button) findViewById(R.id.btn_input_merchant);
	    paymentTypeLayout = (LinearLayout) findViewById(R.id.ll_jenis_pembayaran);
	    paymentTypeLayout.setVisibility(View.VISIBLE);
	    paymentTypeLabel = (TextView) findViewById(R.id.tv_jenis_pembayaran);
	    btnPaymentType = (Button) findViewById(R.id.btn_jenis_pembayaran);
	    nominalLayout = (RelativeLayout) findViewById(R.id.ll_inputNominal);
	    nominalLayout.setVisibility(View.VISIBLE);
	    nominalLabel = (TextView) findViewById(R.id.tv_inputNominal);
	    nominalInput = (EditText) findViewById(R.id.et_inputNominal);
	    nominalIcon = (ImageView) findViewById(R.id.iv_inputNominal);
	    field2Layout = (LinearLayout) findViewById(R.id.ll_input_field_2);
	    field2Layout.setVisibility(View.VISIBLE);
	    field2Label = (TextView) findViewById(R.id.tv_input_field_2);
	    field2Input = (EditText) findViewById(R.id.et_input_field_2);
	    field3Layout = (LinearLayout) findViewById(R.id.ll_input_field_3);
	    field3Layout.setVisibility(View.VISIBLE);
	    field3Label = (TextView) findViewById(R.id.tv_input_field_3);
	    field3Input = (EditText) findViewById(R.id.et_input_field_3);
	    saveAliasToggle = (ToggleButton) findViewById(R.id.save_alias);
	    aliasInput = (EditText) findViewById(R.id.et_alias);
	    descLayout = (RelativeLayout) findViewById(R.id.rl_desc);
	    descLayout.setVisibility(View.VISIBLE);

	    daftarLayout = (LinearLayout) findViewById(R.id.ll_daftar_pembayaran);
	    btnDaftar = (Button) findViewById(R.id.btn_daftar_pembayaran);
	    savedNominalLayout = (RelativeLayout) findViewById(R.id.ll_pilihNominalSavelist);

	    savedNominalInput = (EditText) findViewById(R.id.et_pilihNominalSavelist);
	    savedLabel = (TextView) findViewById(R.id.tv_pilihNominalSavelist);
	    savedIcon = (ImageView) findViewById(R.id.iv_pilihNominalSavelist);

	    btnNext = (Button) findViewById(R.id.next);

	    // Amount and field2 boxes take digits only, which the parseLong checks in validateInput
	    // depend on.
	    nominalInput.setKeyListener(InputFilters.digitsKeyListener());
	    savedNominalInput.setKeyListener(InputFilters.digitsKeyListener());
	    field2Input.setKeyListener(InputFilters.digitsKeyListener());
	    InputFilters.setMaxLength(aliasInput, 15);
	    aliasInput.setKeyListener(InputFilters.textKeyListener());

	    // This activity handles all taps; the toggle uses checkedListener instead.
	    btnSource.setOnClickListener(this);
	    btnOption.setOnClickListener(this);
	    btnMerchant.setOnClickListener(this);
	    btnPaymentType.setOnClickListener(this);
	    nominalIcon.setOnClickListener(this);
	    nominalInput.setOnClickListener(this);
	    saveAliasToggle.setOnCheckedChangeListener(checkedListener);
	    btnDaftar.setOnClickListener(this);
	    savedIcon.setOnClickListener(this);
	    savedNominalInput.setOnClickListener(this);
	    btnNext.setOnClickListener(this);

    }

    @Override
    public void initListeners(){
	    merchantLabel.setText(R.string.label_pembayaran_amal1);
	    paymentTypeLabel.setText(R.string.label_pembayaran_amal2);
	    nominalLabel.setText(R.string.label_pembayaran_amal3);
	    savedLabel.setText(R.string.label_pembayaran_amal3);
	    field2Label.setText(R.string.label_pembayaran_amal4);
	    nominalInput.setHint(R.string.label_pembayaran_amal5);
	    savedNominalInput.setHint(R.string.label_pembayaran_amal5);
	    field3Label.setText(getString(R.string.label_pembayaran_amal6));
	    btnPaymentType.setText(R.string.pilih_salah_satu);
	    // Stores the first name as sourceName as well as showing it.
	    sourceName = merchantNames.get(0);
	    btnSource.setText(sourceName);
	    if(optionLabelArray != null)
	     btnOption.setText(optionLabelArray[0]);
	    // Prepares savedNominalInput for the first saved entry the same way the "0x1006" picker
	    // does for a chosen one, so mode 1 works before anything is picked.
	    if((daftarLabels != null) && (daftarLabels.size() > 0)) {
		    btnDaftar.setText(daftarLabels.get(0));
		    if(daftarFlags.get(0).equals("0")){
			    savedNominalInput.getText().clear();
			    savedNominalInput.setHint(getString(R.string.label_pembayaran_amal5));
			    savedNominalInput.setFocusableInTouchMode(true);
			    savedNominalInput.setCursorVisible(true);
			    savedNominalInput.setClickable(false);
			    savedIcon.setEnabled(false);
		    }else if(daftarFlags.get(0).equals("1")){
			    savedNominalInput.setFocusableInTouchMode(false);
			    savedNominalInput.setCursorVisible(false);
			    savedNominalInput.setClickable(true);
			    savedIcon.setEnabled(true);
			    selectDaftar(0);
		    }

	    }
	    if(groupNames!=null)
	     btnMerchant.setText(getString(R.string.pilih_salah_satu));
	    if((btnMerchant.getText().toString().equals(getString(R.string.pilih_salah_satu))==false) &&
			    (btnPaymentType.getText().toString().equals(R.string.pilih_salah_satu))){
		    if((nominalLabels!=null)&&(nominalLabels.size() > 0)){
			    if(fieldTypes.get(0).equals("0")) {
				    nominalInput.getText().clear();
				    nominalInput.setHint(getString(R.string.label_pembayaran_amal5));
				    nominalInput.setFocusableInTouchMode(true);
				    nominalInput.setCursorVisible(true);
				    nominalInput.setClickable(false);
				    nominalIcon.setEnabled(false);
			    }else if(fieldTypes.get(0).equals("1")){
				    nominalInput.getText().clear();
				    nominalInput.setHint(getString(R.string.label_pembayaran_amal5));
				    nominalInput.setFocusableInTouchMode(false);
				    nominalInput.setCursorVisible(false);
				    nominalInput.setClickable(true);
				    nominalIcon.setEnabled(true);
			    }

		    }
	    }
	    // The keyboard's next action moves focus from the amount to field2Input; returning true
	    // consumes the event, and other actions are left to the default handling.
	    nominalInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
		    @Override
		    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
			    if(actionId== EditorInfo.IME_ACTION_NEXT){
				    nominalInput.clearFocus();
				    field2Input.requestFocus();
				    return true;
			    } else {
				    return false;
			    }
		    }
	    });

    }

    @Override
    public void initData(){
		// Resets the request fields to empty strings and resultType to 1 before anything is read
		// from the cache.
		setScreenId(4);
	    title = getString(R.string.title_pembayaran_amal);
	    setNavBarTitle(getString(R.string.back), title);
	    resultType = 1;
		optionLabelArray = getResources().getStringArray(R.array.ary_pilih_opsi_pembayaran_amal);
	    paymentId = "";
	    sourceName = "";
	    merchantId = "";
	    merchantName = "";
	    typeId = "";
	    typeName = "";
	    nominalId = "";
	    nominalCode = "";
	    nominalLabel2 = "";
	    nominalExtra = "";
	    isSaved = "";
	    customerNo = "";
		// Lists are built only when the cached object is a PurchaseDetailResponse; otherwise
		// paymentSource and every list stay null.
		if(AppRuntime.cachedObjectA!=null) {
			if(AppRuntime.cachedObjectA instanceof PurchaseDetailResponse) {
				paymentSource = (PurchaseDetailResponse) AppRuntime.cachedObjectA;
				paymentId = paymentSource.getPayees();
				// The lists are created empty first so the clear calls in the select and reload
				// methods find them; loadPaymentGroups replaces the group lists when vouchers
				// exist.
				currentOptions = new ArrayList<TransferList>();
				typeNames = new ArrayList<String>();
				groupNames = new ArrayList<String>();
				groupIds = new ArrayList<String>();
				codes = new ArrayList<String>();
				fees = new ArrayList<String>();
				optionGroups = new ArrayList<ArrayList<TransferList>>();
				optionLabels = new ArrayList<String>();
				optionValues = new ArrayList<String>();
				fieldTypes = new ArrayList<String>();
				typeItems = new ArrayList<ArrayList<Receipt>>();
				nominalCodes = new ArrayList<String>();
				nominalValues = new ArrayList<String>();
				nominalExtras = new ArrayList<String>();
				currentNominals = new ArrayList<Receipt>();
				nominalLabels = new ArrayList<String>();
				daftarNominals = new ArrayList<ArrayList<Receipt>>();
				savedNominalNames = new ArrayList<String>();
				savedNominalCodes = new ArrayList<String>();
				savedNominalExtras = new ArrayList<String>();
				savedNominals = new ArrayList<Receipt>();
				savedNominalLabels = new ArrayList<String>();


				// Each loader reads a different part of the response, so their order does not
				// matter.
				loadMerchants();
				loadPaymentGroups();
				loadDaftar();
			}
		}
    }
}

/*
 * Drives a data-package purchase screen. initData reads a VoucherListResponse cached in
 * AppRuntime.cachedObjectA and flattens its accounts, voucher types and saved purchases into
 * parallel lists; index 0 of most lists is a placeholder, so a list-dialog position maps straight
 * onto every list and 0 means nothing is chosen. The user either picks a voucher type and types a
 * number, or picks a saved purchase, and both paths fill the same cardList and bundle lists
 * through selectBundle and selectVoucherCount, which set the request fields. The next button sends
 * an inquiry; a reply with code 2 shows a confirmation, the value entered there sends the payment,
 * and a reply with code 3 caches the receipt and opens the receipt-sharing screen. The step field
 * records which of these dialogs is current, so reconnects and re-shows return to it.
 */
package com.altador.transaction;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import app.core.PaymentSocketThread;
import app.dialog.DialogHelper;
import app.input.filter.InputFilters;
import app.log.DebugLog;
import app.model.AccountDetailList;
import app.model.AccountListing;
import app.model.CardDetail;
import app.model.FromAccount;
import app.model.Payload;
import app.payment.response.MtkResponse;
import app.payment.response.PdiDetail;
import app.payment.response.PdiInfo;
import app.payment.response.VoucherListResponse;
import app.progress.ProgressHelper;
import app.service.TimerManager;
import app.util.CodeUtils;
import com.altador.AppRuntime;
import com.altador.BaseActivity;
import com.altador.BaseNavActivity;
import com.altador.R;

import java.util.ArrayList;

public class AcPembelianPaketDataIndosat extends BaseNavActivity implements
		AdapterView.OnItemClickListener
{
	/**
	 * Set from the text of an mtkAlias reply in notifySuccess.
	 */
	private String							mtokenText;
	/** Response Model **/
	private VoucherListResponse				objParentList;
	private PdiInfo							paymentInfo;
	private PdiDetail						receiptInfo;
	/**
	 * Position chosen in the voucher-count list; 0 is the placeholder and makes the next button
	 * show an error.
	 */
	private int								voucherCountIndex;
	/**
	 * 1 after initData, 2 once a code-2 inquiry reply arrives, 3 once a code-3 payment reply
	 * arrives; the dialog and session handlers use it to pick which dialog to show again.
	 */
	private int								step;
	/**
	 * Voucher type chosen in the 0x1003 picker; 0 means none and fails validation on the
	 * voucher-type path.
	 */
	private int								voucherTypeIndex;
	// Source accounts.
	private ArrayList< FromAccount >		fromAccounts;
	/**
	 * Account ids in the same order as fromAccounts, with no placeholder; they fill the
	 * source-account picker and become sourceNumberId.
	 */
	private ArrayList< String >				selectionList;
	private String							title;
	private ArrayList< String >				accountNameList;
	private ArrayList< String >				accountTypeList;
	// Voucher types.
	private ArrayList< AccountDetailList >	voucherTypeList;
	/**
	 * Lengths per voucher type behind a leading "0" entry, so position p from the voucher-type
	 * picker reads the same type here as in cardList.
	 */
	private ArrayList< String >				minLengthList;
	private ArrayList< String >				maxLengthList;
	// Purchase list.
	private ArrayList< AccountListing >		purchaseItems;
	private ArrayList< String >				purchaseAccNoList;
	private ArrayList< String >				purchaseAccNameList;
	private ArrayList< String >				purchaseList;
	private ArrayList< String >				cardCodeList;
	private ArrayList< String >				cardList;
	/**
	 * Bundle lists aligned with cardList and cardCodeList; selectBundle(index) reads the same
	 * index from all three.
	 */
	private ArrayList< ArrayList< CardDetail > > bundleListWithCnt;
	/**
	 * These four lists hold the fields of the current option's bundles behind a "" placeholder,
	 * aligned with voucherCountList.
	 */
	private ArrayList< String >				bundleNameList;
	private ArrayList< String >				bundleAmountList;
	private ArrayList< String >				bundlePriceList;
	private ArrayList< String >				bundleDescriptionList;
	/**
	 * Loaded from a string array resource; position 0 is treated as the voucher-type path and
	 * position 1 as the saved-purchase path by onItemClick and showTab.
	 */
	private String[]						mtkOption;
	/**
	 * Active input path: 0 for voucher type plus typed number, 1 for saved purchase; read by
	 * showTab and the next button.
	 */
	private int								opsiPulsaPos;
	// Control and widgets.
	private Button							btn_rekening_sumber;
	private Button							btn_pilih_opsi;
	private LinearLayout					ll_input_option;
	private EditText						et_input_cust_no;
	private Button							btn_voucher_type;
	private LinearLayout					ll_input_option2;
	private ToggleButton					save_alias;
	private EditText						et_alias;
	private LinearLayout					ll_daftar_pembelian;
	private Button							btn_daftar_pembelian;
	private Button							btn_jumlah_voucher;
	private Button							btn_next;
	/**
	 * Maximum length of the chosen voucher type, applied to the number field.
	 */
	private int								phoneMaxLength;
	private ArrayList< CardDetail >			bundleList;
	private ArrayList< String >				voucherCountList;
	// Request param.
	private String							serviceId;
	private String							sourceNumberId;
	private String							selectedBundle;
	private String							selectedBundleCode;
	private String							selectedBundlePrice;
	private String							selectedBundleDescription;
	private String							phoneNumber;
	private String							selectedBundleName;
	private String							selectedBundleAmount;
	/**
	 * "1" while the alias toggle is on, "0" otherwise; initData starts it at "0".
	 */
	private String							saveAlias;
	private String							aliasName;
	/**
	 * Only read in this class, so it stays 0 and always points at the placeholder rows.
	 */
	private int								pulsaOptionPos						= 0;
	private int								selectedPurchaseIndex				= 0;
	private int								packagePos							= 0;
	/**
	 * Holds the same value as selectedPurchaseIndex; 0 blocks the next button on the purchase
	 * path.
	 */
	private int								selPurchase							= 0;

	public CompoundButton.OnCheckedChangeListener	aliasCheckListener		= new CompoundButton.OnCheckedChangeListener() {
																		@Override
																		public void onCheckedChanged(
																				CompoundButton buttonView,
																				boolean isChecked )
																		{
																			saveAlias = isChecked ? "1"
																					: "0";
																		}
																	};

	/**
	 * Refills cardList, cardCodeList and bundleListWithCnt from voucherTypeList behind a prompt
	 * row, and selects the voucher-type path. Example: two voucher types give cardList [prompt, A,
	 * B], so picker position 2 reads B from all three lists. When voucherTypeList is null, nothing
	 * changes, including opsiPulsaPos.
	 */
	void buildVoucherTypeOptions()
	{
		if (voucherTypeList != null) {
			cardList.clear();
			cardCodeList.clear();
			bundleListWithCnt.clear();
			cardList.add( "Pilih Salah Satu" );
			cardCodeList.add( "" );

			ArrayList< CardDetail > defaultBundle = new ArrayList< CardDetail >();
			// The prompt row gets a one-item bundle so bundleListWithCnt stays aligned with
			// cardList at index 0.
			defaultBundle.add( new CardDetail( "0", "0" ) );
			bundleListWithCnt.add( defaultBundle );

			int intCount = voucherTypeList.size();
			for (int i = 0; i < intCount; i++) {
				AccountDetailList voucherType = voucherTypeList.get( i );

				cardList.add( voucherType.getAccountName() );
				cardCodeList.add( voucherType.getAccountNo() );
				bundleListWithCnt.add( voucherType.getVoucherItems() );
			}

			opsiPulsaPos = 0;

			// Without a purchase list only the first option is offered.
			if (purchaseItems == null) {
				// Trimming mtkOption to one entry keeps showTab on the voucher inputs and stops
				// the option button from opening its picker, which needs more than one entry.
				String[] strTemp = new String[1];
				strTemp[ 0 ] = mtkOption[ 0 ];
				mtkOption = strTemp;
			}
		}
	}

	/**
	 * Refills the same three lists from the saved purchases behind an empty row, so purchase
	 * position p lines up with cardList index p. It sets opsiPulsaPos to 1 even when there are no
	 * purchases, and then the lists keep their old contents.
	 */
	void buildProductOptions()
	{
		purchaseItems = objParentList.getPurchases();
		if (purchaseItems != null) {
			cardList.clear();
			cardCodeList.clear();
			bundleListWithCnt.clear();
			cardList.add( "" );
			cardCodeList.add( "" );

			ArrayList< CardDetail > emptyBundle = new ArrayList< CardDetail >();
			emptyBundle.add( new CardDetail( "", "" ) );
			bundleListWithCnt.add( emptyBundle );

			int intCount = purchaseItems.size();
			for (int i = 0; i < intCount; i++) {
				AccountListing itemChild = purchaseItems.get( i );
				cardList.add( itemChild.getName() );
				cardCodeList.add( itemChild.getAccountNo() );
				bundleListWithCnt.add( itemChild.getVoucherItems() );
			}
		}
		opsiPulsaPos = 1;
	}

	/**
	 * Shows the voucher inputs by default and switches to the purchase panel only when a second
	 * option exists and the purchase path is active; an empty mtkOption changes nothing.
	 */
	void showTab()
	{
		if (mtkOption.length >= 1) {
			ll_input_option.setVisibility( View.VISIBLE );
			ll_input_option2.setVisibility( View.VISIBLE );
			ll_daftar_pembelian.setVisibility( View.GONE );

			if (mtkOption.length > 1 && opsiPulsaPos == 1) {
				ll_daftar_pembelian.setVisibility( View.VISIBLE );
				ll_input_option.setVisibility( View.GONE );
				ll_input_option2.setVisibility( View.GONE );
			}
		}
	}

	/**
	 * Copies each account's id, name and type into three lists; they stay null when the response
	 * has no accounts.
	 */
	void getAccountList()
	{
		fromAccounts = objParentList.getAccounts();
		if (fromAccounts != null) {
			selectionList = new ArrayList< String >();
			accountNameList = new ArrayList< String >();
			accountTypeList = new ArrayList< String >();

			int intCount = fromAccounts.size();
			for (int i = 0; i < intCount; i++) {
				FromAccount account = fromAccounts.get( i );
				selectionList.add( account.getId() );
				accountNameList.add( account.getName() );
				accountTypeList.add( account.getType() );
			}
		}
	}

	/**
	 * purchaseList always starts with the prompt, even with no purchases, so the purchase picker
	 * opens only when at least one purchase exists.
	 */
	void buildPurchaseList()
	{
		purchaseItems = objParentList.getPurchases();

		purchaseList = new ArrayList< String >();
		purchaseList.add( "Pilih Salah Satu" );

		if (purchaseItems != null) {
			purchaseAccNameList = new ArrayList< String >();
			purchaseAccNoList = new ArrayList< String >();

			purchaseAccNameList.add( "" );
			purchaseAccNoList.add( "" );

			int intCount = purchaseItems.size();
			for (int i = 0; i < intCount; i++) {
				AccountListing obj = purchaseItems.get( i );

				// The currency becomes the alias and the branch code the number sent on the
				// purchase path; the label shows them as "branch - currency".
				purchaseAccNameList.add( obj.getCurrency() );
				purchaseAccNoList.add( obj.getBranchCode() );

				purchaseList.add( obj.getBranchCode() + " - "
						+ obj.getCurrency() );
			}
		}
	}

	void getVoucherLengths()
	{
		voucherTypeList = objParentList.getVouchers();
		if (voucherTypeList != null) {
			minLengthList = new ArrayList< String >();
			maxLengthList = new ArrayList< String >();
			minLengthList.add( "0" );
			maxLengthList.add( "0" );

			int intCount = voucherTypeList.size();
			for (int i = 0; i < intCount; i++) {
				AccountDetailList voucherType = voucherTypeList.get( i );
				minLengthList.add( voucherType.getMinLength() );
				maxLengthList.add( voucherType.getMaxLength() );
			}

			// With pulsaOptionPos at 0, this reads the "0" entry, so phoneMaxLength starts at 0
			// until a voucher type is picked.
			Integer.parseInt( minLengthList.get( pulsaOptionPos ) );
			phoneMaxLength = Integer.parseInt( maxLengthList.get( pulsaOptionPos ) );
		}
	}

	/**
	 * Action 4099 only closes the error dialog, 4104 closes the receipt and ends the transaction,
	 * 4102 and 4112 reopen the dialog for the current step, and 4103 sends a request by serviceId
	 * whose reply comes back under mtkAlias in notifySuccess.
	 */
	@Override
	public void onDialogAction( int actionId, Object data )
	{
		if (actionId == 4099) {

			DialogHelper.dismissDialogs();

		} else if (actionId == 4104) {

			DialogHelper.dismissDialogs();
			closeTransaction();

		} else if (actionId == 4102) {

			DialogHelper.dismissDialogs();

			DialogHelper.showConfirmation( this, 4103, title,
					paymentInfo.getDescription(),
					getString( R.string.batal ),
					getString( R.string.send ), this );

		} else {
			if (actionId == 4112) {
				if (step == 2) {
					DialogHelper.dismissDialogs();

					DialogHelper.showConfirmation( this, 4103, title,
							paymentInfo.getDescription(),
							getString( R.string.batal ),
							getString( R.string.send ), this );
					return;
				}
				if (step == 3) {
					DialogHelper.dismissDialogs();

					DialogHelper.showConfirmationNoPin( this, 4104, title,
							receiptInfo.getDescription(),
							getString( R.string.ok ), this );
					return;
				}
			} else if (actionId == 4103) {
				ProgressHelper.show( this, "Loading", this );
				AppRuntime.socketClient.sendMtkAction1( serviceId );
				return;
			}
			// Reached by 4112 when step is neither 2 nor 3, and by every id not handled above.
			super.onDialogAction( actionId, data );
		}
	}

	@Override
	public void onSessionEvent( int actionId, Object data )
	{
		// For 4103, data is the text entered in the confirmation; a null payload is ignored.
		if (actionId == 4103) {
			if (data != null) {
				String pin = ( String ) data;
				DialogHelper.dismissDialogs();

				// When offline the dialog is already gone and no payment is sent.
				if (!checkConnectionState())
					return;

				ProgressHelper.show( this, "Loading", this );

				// The entered value may carry a token after the ":!:" separator.
				String token;
				// Example: "123456:!:987" sends pin 123456 and token 987; without the separator
				// the token is empty.
				if (pin.contains( ":!:" )) {
					String[] parts = CodeUtils.split( pin, ":!:" );
					pin = parts[ 0 ];
					token = parts[ 1 ];
				} else {
					token = "";
				}

				AppRuntime.socketClient
						.sendIndosatDataPackagePayment(
								serviceId,
								sourceNumberId, selectedBundle,
								selectedBundleCode, selectedBundlePrice,
								selectedBundleDescription, phoneNumber,
								selectedBundleName, selectedBundleAmount,
								saveAlias, aliasName, pin, token );
			}
		} else {
			// On 4105 the socket is reconnected with the stored username and password, and the
			// dialog for steps 2 or 3 is shown again; other steps go to the base class.
			if (actionId == 4105) {
				if (step == 2) {
					DialogHelper.dismissDialogs();
					TimerManager.startIndicator();

					AppRuntime
							.connectSocket(
									this,
									AppRuntime.userSession.getUsername(),
									AppRuntime.userSession.getPassword(),
									this, this );

					DialogHelper.showConfirmation( this, 4103, title,
							paymentInfo.getDescription(),
							getString( R.string.batal ),
							getString( R.string.send ), this );
					return;
				}
				if (step == 3) {
					DialogHelper.dismissDialogs();
					TimerManager.startIndicator();

					AppRuntime
							.connectSocket(
									this,
									AppRuntime.userSession.getUsername(),
									AppRuntime.userSession.getPassword(),
									this, this );

					DialogHelper.showConfirmationNoPin( this, 4104, title,
							receiptInfo.getDescription(),
							getString( R.string.ok ), this );
					return;
				}
			}
			super.onSessionEvent( actionId, data );
		}
	}

	// Socket communication.
	@Override
	public void notifySuccess( Payload payload, Object data )
	{
		super.notifySuccess( payload, data );

		// The base class sees the payload first; the reply is then matched by tag and code inside
		// the queued Runnable.
		postToHandler( new Runnable() {

			@Override
			public void run()
			{
				if (payload.getTag().equals( PaymentSocketThread.pdiKeyword )) {

					ProgressHelper.dismiss();

					if (payload.getCode() == 2) {
						step = 2;
						paymentInfo = ( PdiInfo ) payload;

						DebugLog.info( paymentInfo.getDescription() );

						DialogHelper.showConfirmation( AcPembelianPaketDataIndosat.this,
								4103, title,
								paymentInfo.getDescription(),
								getString( R.string.batal ),
								getString( R.string.send ),
								AcPembelianPaketDataIndosat.this );
					} else if (payload.getCode() == 3) {
						step = 3;
						receiptInfo = ( PdiDetail ) payload;

						// Hands the receipt to the next screen through AppRuntime.cachedObjectA,
						// replacing the voucher list that initData read from it.
						AppRuntime.cachedObjectA = receiptInfo;
						launchIntent = new Intent( AcPembelianPaketDataIndosat.this,
								AcShareResi.class );
						launchIntent.putExtra( "description",
								receiptInfo.getDescription() );
						startActivity( launchIntent );
					}
				} else if (payload.getTag().equals( PaymentSocketThread.mtkAlias )) {
					ProgressHelper.dismiss();

					Toast.makeText( AcPembelianPaketDataIndosat.this,
							getString( R.string.mtoken_sucess ),
							Toast.LENGTH_SHORT ).show();
					MtkResponse mtResponse = ( MtkResponse ) payload;
					mtokenText = mtResponse.getText();
				}
			}
		} );
	}

	/**
	 * Dismissing the 4103 confirmation without pressing a button abandons the transaction.
	 */
	@Override
	public void onDialogDismiss( int actionId, Object data )
	{
		if (actionId == 4103) {
			DialogHelper.dismissDialogs();
			closeTransaction();
		} else {
			super.onDialogDismiss( actionId, data );
		}
	}

	/**
	 * Copies the bundle list at index into the four field lists behind a "" row and builds the
	 * count labels, then resets the count choice. For index 0 only the prompt label is added, so
	 * the count picker cannot open, while the field lists still take the placeholder row's bundle.
	 * Example: a type with two bundles gives three count labels and three entries in each field
	 * list.
	 */
	void selectBundle( int index )
	{
		selectedBundle = cardList.get( index );
		selectedBundleCode = cardCodeList.get( index );
		bundleList = bundleListWithCnt.get( index );

		int intSubCount = bundleList.size();

		bundleNameList.clear();
		bundleAmountList.clear();
		bundlePriceList.clear();
		bundleDescriptionList.clear();
		voucherCountList.clear();

		voucherCountList.add( "Pilih Salah Satu" );
		bundleNameList.add( "" );
		bundleAmountList.add( "" );
		bundlePriceList.add( "" );
		bundleDescriptionList.add( "" );

		for (int i = 0; i < intSubCount; i++) {
			CardDetail itemChild = bundleList.get( i );
			bundleNameList.add( itemChild.getName() );
			bundleAmountList.add( itemChild.getAmount() );
			bundlePriceList.add( itemChild.getPrice() );
			bundleDescriptionList.add( itemChild.getDescription() );
			if (index != 0) {
				voucherCountList.add( itemChild.getName() + " "
						+ itemChild.getAmount() + " "
						+ itemChild.getDescription() );
			}
		}
		// Resetting to 0 puts the placeholder values in the request fields and drops a count
		// chosen for the previous option.
		selectVoucherCount( 0 );
	}

	/**
	 * index must be valid for voucherCountList and the four field lists, which selectBundle keeps
	 * in step.
	 */
	void selectVoucherCount( int index )
	{
		voucherCountIndex = index;
		btn_jumlah_voucher.setText( voucherCountList.get( index ) );
		selectedBundleAmount = bundleAmountList.get( index );
		selectedBundleName = bundleNameList.get( index );
		selectedBundlePrice = bundlePriceList.get( index );
		selectedBundleDescription = bundleDescriptionList.get( index );
	}

	@Override
	public void onClick( View v )
	{
		if (BaseActivity.isRapidClick())
			return;

		// Each picker opens only when its list holds more than one entry, so a placeholder-only
		// list does nothing.
		if (btn_rekening_sumber == v) {

			if (selectionList.size() > 1)
				DialogHelper.showListDialog( this, "0x1001",
						selectionList, this );

		} else if (btn_pilih_opsi == v) {

			if (mtkOption.length > 1)
				DialogHelper.showListDialog( this, "0x1002", mtkOption,
						this );

		} else if (btn_voucher_type == v) {

			if (cardList.size() > 1)
				DialogHelper.showListDialog( this, "0x1003",
						cardList, this );

		} else if (btn_jumlah_voucher == v) {

			if (voucherCountList.size() > 1)
				DialogHelper.showListDialog( this, "0x1004",
						voucherCountList, this );

		} else if (btn_daftar_pembelian == v) {

			// Rebuilds cardList from the purchases first, so selectBundle(position) in onItemClick
			// finds the purchase at the same position as purchaseList, which has one prompt and
			// then the purchases in the same order.
			buildProductOptions();

			if (purchaseList.size() > 1)
				DialogHelper.showListDialog( this, "0x1005",
						purchaseList, this );

		} else if (btn_next == v) {

			// Voucher-type path: checks type, number, alias (only when the toggle is on) and count
			// in that order, stopping at the first error dialog.
			if (opsiPulsaPos == 0) {
				phoneNumber = et_input_cust_no.getText().toString();
				aliasName = et_alias.getText().toString();
				DebugLog.info( "g_intItemNomor: " + packagePos );
				DebugLog.info( "g_intVoucherTypePosition : " + voucherTypeIndex );

				if (voucherTypeIndex == 0) {
					DialogHelper.showOneButtonDialog( this, 4099, "Error",
							getString( R.string.e_pay_paketdata_tipevoucher ),
							getString( R.string.back ), this );
					return;
				}
				if (et_input_cust_no.getText().toString().equals( "" )
						|| et_input_cust_no.getText().toString() == null) {
					DialogHelper.showOneButtonDialog( this, 4099, "Error",
							getString( R.string.e_pay_paketdata_phoneno_empty ),
							getString( R.string.back ), this );
					return;
				}
				if (save_alias.isChecked()
						&& et_alias.getText().toString().equals( "" )) {
					DialogHelper.showOneButtonDialog( this, 4099, "Error",
							getString( R.string.e_pay_paketdata_alias_empty ),
							getString( R.string.back ), this );
					return;
				}
				if (voucherCountIndex == 0) {
					DialogHelper.showOneButtonDialog( this, 4099, "Error",
							getString( R.string.e_pay_paketdata_jmlvoucher ),
							getString( R.string.back ), this );
					return;
				}
			} else if (opsiPulsaPos == 1) {
				if (selPurchase == 0) {
					DialogHelper.showOneButtonDialog( this, 4099, "Error",
							"Daftar Pembelian harus dipilih",
							getString( R.string.back ), this );
					return;
				}
				if (voucherCountIndex == 0) {
					DialogHelper.showOneButtonDialog( this, 4099, "Error",
							getString( R.string.e_pay_paketdata_jmlvoucher ),
							getString( R.string.back ), this );
					return;
				}

				// On the purchase path, the number and alias come from the saved purchase's branch
				// code and currency.
				phoneNumber = purchaseAccNoList.get( selectedPurchaseIndex );
				aliasName = purchaseAccNameList.get( selectedPurchaseIndex );
			}
			DialogHelper.dismissDialogs();

			if (!checkConnectionState())
				return;

			ProgressHelper.show( this, "Loading", this );

			// Sends the inquiry; its reply returns in notifySuccess under pdiKeyword with code 2.
			AppRuntime.socketClient
					.sendIndosatDataPackageAction2(
							serviceId,
							sourceNumberId, selectedBundle,
							selectedBundleCode, selectedBundlePrice,
							selectedBundleDescription, phoneNumber,
							selectedBundleName, selectedBundleAmount,
							saveAlias, aliasName );

		} else {
			super.onClick( v );
		}
	}

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.setupActivity( savedInstanceState, R.layout.l_pembelian_paket_data );
	}

	@Override
	public void onItemClick( AdapterView< ? > parent, View v, int position,
			long id )
	{
		// The tag passed to showListDialog tells which picker was used; lists without a tag are
		// ignored.
		if (parent.getTag() != null) {

			DialogHelper.dismissDialogs();

			String sTag = ( String ) parent.getTag();
			if (sTag.equals( "0x1001" )) {

				sourceNumberId = selectionList.get( position );
				btn_rekening_sumber.setText( sourceNumberId );

			} else if (sTag.equals( "0x1002" )) {

				// Switching paths rebuilds the shared lists for that path and reapplies its last
				// choice, packagePos or selectedPurchaseIndex.
				opsiPulsaPos = position;
				if (position == 0) {
					buildVoucherTypeOptions();
					selectBundle( packagePos );
				} else if (position == 1) {
					buildProductOptions();
					selectBundle( selectedPurchaseIndex );
				}
				btn_pilih_opsi.setText( mtkOption[ position ] );
				showTab();

			} else if (sTag.equals( "0x1003" )) {

				// The same position indexes cardList and the length lists, since both start with a
				// placeholder.
				packagePos = position;
				voucherTypeIndex = position;
				Integer.parseInt( minLengthList.get( position ) );
				phoneMaxLength = Integer.parseInt( maxLengthList.get( packagePos ) );
				selectBundle( packagePos );
				btn_voucher_type.setText( cardList.get( packagePos ) );
				InputFilters.setMaxLength( et_input_cust_no, phoneMaxLength );

			} else if (sTag.equals( "0x1004" )) {

				selectVoucherCount( position );

			} else if (sTag.equals( "0x1005" )) {

				// Selected from the purchase list.
				selectedPurchaseIndex = position;
				selPurchase = position;

				selectBundle( position );
				btn_daftar_pembelian.setText( purchaseList
						.get( selectedPurchaseIndex ) );
			}
		}
	}

	/**
	 * Binds the widgets and listeners, limits the alias to 15 characters and calls showTab, which
	 * needs mtkOption to be set by initData.
	 */
	@Override
	public void initViews()
	{
		// Initialize controls.
		btn_rekening_sumber = ( Button ) findViewById( R.id.btn_rekening_sumber );
		btn_pilih_opsi = ( Button ) findViewById( R.id.btn_pilih_opsi );
		ll_input_option = ( LinearLayout ) findViewById( R.id.ll_input_option );
		et_input_cust_no = ( EditText ) findViewById( R.id.et_input_cust_no );
		btn_voucher_type = ( Button ) findViewById( R.id.btn_voucher_type );
		ll_input_option2 = ( LinearLayout ) findViewById( R.id.ll_input_option2 );
		save_alias = ( ToggleButton ) findViewById( R.id.save_alias );
		et_alias = ( EditText ) findViewById( R.id.et_alias );

		ll_daftar_pembelian = ( LinearLayout ) findViewById( R.id.ll_daftar_pembelian );
		btn_daftar_pembelian = ( Button ) findViewById( R.id.btn_daftar_pembelian );

		btn_jumlah_voucher = ( Button ) findViewById( R.id.btn_jumlah_voucher );

		btn_next = ( Button ) findViewById( R.id.next );

		btn_rekening_sumber.setOnClickListener( this );
		btn_pilih_opsi.setOnClickListener( this );
		btn_voucher_type.setOnClickListener( this );
		save_alias.setOnCheckedChangeListener( aliasCheckListener );
		btn_jumlah_voucher.setOnClickListener( this );
		btn_daftar_pembelian.setOnClickListener( this );
		btn_next.setOnClickListener( this );

		// Starting limit of 14, which initListeners and the voucher-type picker replace with
		// phoneMaxLength.
		InputFilters.setMaxLength( et_input_cust_no, 14 );
		InputFilters.setMaxLength( et_alias, 15 );
		et_alias.setKeyListener( InputFilters
				.getAliasKeyListener() );

		showTab();
	}

	/**
	 * Needs the lists set by initData; an empty account list makes get(0) throw.
	 * buildProductOptions runs before buildVoucherTypeOptions, so when voucher types exist, their
	 * lists are the ones left active, with opsiPulsaPos 0.
	 */
	@Override
	public void initListeners()
	{
		sourceNumberId = selectionList.get( 0 );
		btn_rekening_sumber.setText( sourceNumberId );
		btn_pilih_opsi.setText( mtkOption[ 0 ] );

		buildProductOptions();

		if (purchaseList.size() > 0) {
			btn_daftar_pembelian.setText( purchaseList.get( selectedPurchaseIndex ) );
		}

		buildVoucherTypeOptions();
		// pulsaOptionPos is 0, so this shows and selects the prompt row.
		btn_voucher_type.setText( cardList.get( pulsaOptionPos ) );
		selectBundle( pulsaOptionPos );

		et_input_cust_no.setKeyListener( InputFilters.getPhoneKeyListener() );
		InputFilters.setMaxLength( et_input_cust_no, phoneMaxLength );
	}

	/**
	 * Every request field starts empty and saveAlias starts at "0"; the lists are created only
	 * when the cached object is a VoucherListResponse. getVoucherLengths also stores
	 * voucherTypeList, which buildVoucherTypeOptions reads later.
	 */
	@Override
	public void initData()
	{
		// Initialize data.
		setScreenId( 4 );
		setNavBarTitle( getString( R.string.back ),
				getString( R.string.title_pembelian_pulsa_internet_indosat ) );

		step = 1;
		title = getString( R.string.title_pembelian_pulsa_internet_indosat );
		mtkOption = getResources().getStringArray( R.array.ary_pilih_opsi_pulsa_internet );

		/** Protocol Data */
		serviceId = "";
		sourceNumberId = "";
		selectedBundle = "";
		selectedBundleCode = "";
		selectedBundlePrice = "";
		selectedBundleDescription = "";
		phoneNumber = "";
		selectedBundleName = "";
		selectedBundleAmount = "";
		saveAlias = "0";
		aliasName = "";

		/** Response Model */
		Object cachedObject = AppRuntime.cachedObjectA;

		if (cachedObject != null && cachedObject instanceof VoucherListResponse) {
			objParentList = ( VoucherListResponse ) cachedObject;

			bundleList = new ArrayList< CardDetail >();
			voucherCountList = new ArrayList< String >();
			cardList = new ArrayList< String >();
			cardCodeList = new ArrayList< String >();
			bundleListWithCnt = new ArrayList< ArrayList< CardDetail > >();

			bundleNameList = new ArrayList< String >();
			bundleAmountList = new ArrayList< String >();
			bundlePriceList = new ArrayList< String >();
			bundleDescriptionList = new ArrayList< String >();

			// This reference is the serviceId sent with the inquiry, the payment and the 4103
			// request.
			serviceId = objParentList.getReference();

			getAccountList();
			getVoucherLengths();
			buildPurchaseList();
		}
	}
}

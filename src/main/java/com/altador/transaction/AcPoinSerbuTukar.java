/*
 * Collects redemption details and sends a redeem request over the shared socket client, using a
 * FavouriteListResponse that AcPoinSerbu left in AppRuntime.cachedObjectA. initData takes the
 * reference, provider name and provider code from that response and builds favourite lists whose
 * index 0 is a placeholder. The user either types a phone number with an optional alias to save
 * (mode 0) or picks a saved favourite (mode 1). Submit validates the fields of the active mode,
 * copies them into the request fields through logRedeemParams, and sends the request. A
 * pserbuKeyword reply with code 3 is handled on the handler, cached, and AcShareResi is opened
 * with its text.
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
import android.widget.TextView;
import android.widget.ToggleButton;

import com.altador.AppRuntime;
import com.altador.BaseNavActivity;
import com.altador.ClickGuard;
import com.altador.R;

import app.text.filter.InputFilters;
import app.core.PaymentSocketThread;
import app.dialog.DialogHelper;
import app.log.DebugLog;
import app.model.Payload;
import app.model.Payment;
import app.payment.response.FavouriteListResponse;
import app.payment.response.TextNarrativeResponse;
import app.progress.ProgressHelper;

import java.util.ArrayList;

public class AcPoinSerbuTukar extends BaseNavActivity implements AdapterView.OnItemClickListener
{
    /**
     * inputOptionLayout and inputOption2Layout hold the manual-entry fields shown in mode 0;
     * purchaseListLayout holds the favourite picker shown in mode 1.
     */
    private LinearLayout inputOptionLayout, purchaseListLayout, inputOption2Layout;
    private Button optionButton,  purchaseButton, submitButton;

    private FavouriteListResponse pointInfo;
    private TextView purchaseText;
    private TextNarrativeResponse redeemResult;
    private EditText phoneInput, nominalInput, aliasInput;

    /**
     * These strings are passed to requestPoinSerbuRedeem. The reference and provider values come
     * from initData; the rest are filled by logRedeemParams right before sending.
     */
    private String title,reference, redeemPoint,
            phoneNum, nickname, providerName, providerCode, saveToList;

    /**
     * step is 1 from initData and becomes 3 after a successful redeem reply, which onDialogAction
     * checks. mode is 0 for manual entry and 1 for a favourite; it starts at the int default 0,
     * since initData does not set it.
     */
    private int step, mode;

    private ToggleButton saveAliasToggle;
    /**
     * Mirrors saveAliasToggle as 1 or 0; logRedeemParams turns it into saveToList.
     */
    private int saveFlag = 0;

    public CompoundButton.OnCheckedChangeListener saveAliasListener
            = new CompoundButton.OnCheckedChangeListener()
    {

        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
        {
            if (isChecked)
            {
                saveFlag = 1;
            }
            else
            {
                saveFlag = 0;
            }
        }
    };
    private ArrayList<Payment> favoriteList;


    /**
     * selectedFavIndex and selectedPurchase both take the favourite dialog position, where 0 is
     * the placeholder, and submit in mode 1 rejects 0. maxLength is reapplied to the nominal field
     * whenever a favourite is picked.
     */
    private int selectedFavIndex = 0, maxLength = 20, selectedPurchase = 0;
    /**
     * These parallel lists hold the placeholder or an empty string at index 0, so a dialog
     * position indexes all three directly. For example, picking the second favourite gives
     * position 2 and reads nicknames.get(2).
     */
    private ArrayList<String> favoriteLabels, nicknames, phoneNumbers;

    /**
     * Besides logging, this fills redeemPoint, nickname, phoneNum and saveToList, so it must run
     * before the request is built. Mode 0 reads the text fields and asks to save only when
     * saveFlag is 1. Mode 1 takes the favourite at selectedFavIndex and always sends "0".
     */
    private void logRedeemParams()
    {
        redeemPoint = nominalInput.getText().toString();
        if(mode == 0)
        {
            nickname = aliasInput.getText().toString();
            phoneNum = phoneInput.getText().toString();
            if(saveFlag == 1)
            {
                saveToList = "1";
            }
            else
            {
                saveToList = "0";
            }
        }
        else
        {
            nickname = nicknames.get(selectedFavIndex);
            phoneNum = phoneNumbers.get(selectedFavIndex);
            saveToList = "0";
        }

        DebugLog.info("***************** g_strReference : " + reference);
        DebugLog.info("***************** g_strProviderName : " + providerName);
        DebugLog.info("***************** g_strProviderCode : " +providerCode);
        DebugLog.info("***************** g_strPhoneNum : " + phoneNum);
        DebugLog.info("***************** g_strRedeemPoint : " +redeemPoint);
        DebugLog.info("***************** g_strSaveToList : " + saveToList);
        DebugLog.info("***************** g_strNickname : " + nickname);
    }

    /**
     * Loaded from a string array in initData; entries 0 and 1 select modes 0 and 1.
     */
    private String[] optionNames;
    /**
     * favoriteLabels always gets the placeholder, even when there are no favourites. nicknames and
     * phoneNumbers are created only when the favourite list is non-null.
     */
    private void loadFavorites()
    {
        favoriteList = pointInfo.getFavourites();
        favoriteLabels = new ArrayList<String>();
        favoriteLabels.add("Pilih Salah Satu");

        if(favoriteList != null)
        {
            nicknames = new ArrayList<String>();
            phoneNumbers = new ArrayList<String>();

            nicknames.add("");
            phoneNumbers.add("");

            Payment favorite=null;

            int count = favoriteList.size();
            for(int i=0; i < count; i++)
            {
                favorite = favoriteList.get(i);
                nicknames.add(favorite.getNickName());
                phoneNumbers.add(favorite.getCustNo());

                favoriteLabels.add(favorite.getNickName());

                DebugLog.info("** g_3aryLstNickName  : " + nicknames);
                DebugLog.info("** g_3aryLstNickName  : " + favorite.getNickName());
                DebugLog.info("** g_3aryLstHpNo  : " + phoneNumbers);
                DebugLog.info("** g_3aryLstHpNo  : " + favorite.getCustNo());
            }

        }
    }

    /**
     * Any value other than 0 selects mode 1, which hides both manual-entry rows and shows the
     * favourite picker.
     */
    private void switchMode(int newMode)
    {
        if(newMode == 0)
        {
            mode = 0;
            optionButton.setText(optionNames[0]);
            inputOptionLayout.setVisibility(View.VISIBLE);
            inputOption2Layout.setVisibility(View.VISIBLE);
            purchaseListLayout.setVisibility(View.GONE);
        }
        else
        {
            mode = 1;
            optionButton.setText(optionNames[1]);
            inputOptionLayout.setVisibility(View.GONE);
            inputOption2Layout.setVisibility(View.GONE);
            purchaseListLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds nicknames and phoneNumbers from the response, but not favoriteLabels. It always
     * sets mode to 1, so a later submit validates as a favourite pick.
     */
    void refreshFavorites()
    {
        // read favorite list
        favoriteList = pointInfo != null ? pointInfo.getFavourites() : null;

        if(favoriteList!=null){

            nicknames.clear();
            phoneNumbers.clear();

            nicknames.add("");
            phoneNumbers.add("");

            int count = favoriteList.size();
            Payment favorite=null;
            for(int i=0; i < count; i++)
            {
                favorite = favoriteList.get(i);
                nicknames.add(favorite.getNickName());
                phoneNumbers.add(favorite.getCustNo());
            }
        }

        mode = 1;


    }

    /**
     * Code 4099 closes the validation error dialogs. In step 3, code 4112 shows the redeem result
     * text in a confirmation whose OK button sends 4104 back here, which opens the transaction
     * list.
     */
    @Override
    public void onDialogAction(int dialogAction, Object info)
    {
        switch(dialogAction)
        {
            case 4099:
                DialogHelper.dismissDialogs();
                break;

            case 4104:
                DialogHelper.dismissDialogs();
                launchIntent = new Intent(this, AcTransactionList.class);
                startActivity(launchIntent);
                break;

            case 4112:
                if(step == 3)
                {
                    DialogHelper.dismissDialogs();

                    DialogHelper.showConfirmationNoPin(this,
                            4104,
                            getString(R.string.title_poinserbuBTN), redeemResult.getText(),
                            getString(R.string.ok), this);
                }
                else
                {
                    super.onDialogAction(dialogAction, info);
                }
                break;

            default:
                super.onDialogAction(dialogAction, info);
                break;
        }
    }

    @Override
    public void notifySuccess(final Payload payload, Object reserved)
    {
        // The base class sees the payload first. The rest runs through postToHandler, which is why
        // payload is declared final.
        super.notifySuccess(payload, reserved);

        postToHandler(new Runnable()
        {

            public void run()
            {
                String tag = payload.getTag();

                if(tag.equals(PaymentSocketThread.pserbuKeyword))
                {
                    // The progress indicator closes for any code of a pserbuKeyword reply, but
                    // only code 3 is treated as a completed redeem.
                    ProgressHelper.dismiss();
                    int code = payload.getCode();
                    switch(code)
                    {
                        case 3:

                            step = 3;
                            redeemResult = (TextNarrativeResponse)payload;
                            AppRuntime.cachedObjectA = redeemResult;

                            launchIntent = new Intent(AcPoinSerbuTukar.this, AcShareResi.class);
                            launchIntent.putExtra("description", redeemResult.getText());
                            startActivity(launchIntent);

                            break;
                    }
                }
            }
        });

    }

    @Override
    public void onClick(View view)
    {
        // Quick repeat taps are dropped before any branch runs.
        if (ClickGuard.isRapidClick())
        {
            return;
        }
        if(optionButton == view)
        {
            // The option dialog opens only when the resource array has more than one entry.
            if(optionNames.length > 1)
            {
                DialogHelper.showOptionsDialog(this, "0x1001", optionNames, this);
            }
        }
        else if(purchaseButton == view)
        {
            // The lists are rebuilt before the dialog, which opens only when there is at least one
            // favourite beyond the placeholder.
            refreshFavorites();
            if(favoriteLabels != null && favoriteLabels.size() > 1)
            {
                DialogHelper.showListDialog(this, "0x1002", favoriteLabels, this);
            }
        }
        else if(submitButton == view)
        {

            String description;
            String backLabel;

            // validasi
            if(mode == 0)
            {
                // Mode 0 requires a phone number and a nominal, plus an alias when the save toggle
                // is on. Each failure shows a one-button error dialog with code 4099 and stops the
                // submit.
                if(phoneInput.getText().toString().equals("")||
                        phoneInput.getText().toString()==null)
                {

                    description = getString(R.string.e_poinserbu_hpno_empty);
                    backLabel = getString(R.string.back);
                    DialogHelper.showOneButtonDialog(this,
                            4099,
                            "Error", description, backLabel, this);

                    return;
                }
                else if(nominalInput.getText().toString().equals("") ||
                        nominalInput.getText().toString()== null)
                {
                    description = getString(R.string.e_poinserbu_nominal_empty);
                    backLabel = getString(R.string.back);
                    DialogHelper.showOneButtonDialog(this,
                            4099,
                            "Error", description, backLabel, this);

                    return;
                }

                else if(saveAliasToggle.isChecked() && aliasInput.getText().toString().equals(""))
                {
                    description = getString(R.string.e_poinserbu_alias_empty);
                    backLabel = getString(R.string.back);
                    DialogHelper.showOneButtonDialog(this,
                            4099,
                            "Error", description, backLabel, this);

                    return;
                }
            }
            else if(mode == 1)
            {
                // Mode 1 rejects position 0, the placeholder, and an empty nominal.
                if(selectedPurchase == 0)
                {
                    description = getString(R.string.e_poinserbu_favlist_out_boundary);
                    backLabel = getString(R.string.back);
                    DialogHelper.showOneButtonDialog(this,
                            4099,
                            "Error", description, backLabel, this);

                    return;

                } else if(nominalInput.getText().toString().equals("")){

                    description = getString(R.string.e_poinserbu_nominal_empty);
                    backLabel = getString(R.string.back);
                    DialogHelper.showOneButtonDialog(this,
                            4099,
                            "Error", description, backLabel, this);

                    return;
                }

            }


            DialogHelper.dismissDialogs();

            // Validation runs before the connection check, so field errors appear even while
            // offline.
            if(!checkConnectionState())
            {
                return;
            }

            if (AppRuntime.socketClient != null)
            {
                ProgressHelper.show(this, "Loading", this);
                // Must run before the request call, which reads the fields it fills.
                logRedeemParams();
                AppRuntime.socketClient.requestPoinSerbuRedeem(reference,
                        providerName, providerCode, phoneNum,
                        redeemPoint, saveToList, nickname);
            }
            else
            {
                // Without a socket client this only connects; the redeem request is not sent on
                // this tap.
                AppRuntime.connectSocket(this, AppRuntime.pinEnabledFlag, AppRuntime.lastTransactionId, this, this);
            }
        }
        else
        {
            super.onClick(view);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.setupActivity(savedInstanceState, R.layout.l_poinserbu_tukarpoint);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int itemPosition, long arg3)
    {
        // The "0x1001" and "0x1002" tags match the ones onClick passes to the option and favourite
        // dialogs. Any tagged adapter closes the dialogs first.
        Object dialogTagObj = adapterView.getTag();
        if (dialogTagObj != null)
        {
            DialogHelper.dismissDialogs();

            String dialogTag = (String)dialogTagObj;
            if(dialogTag.equals("0x1001"))
            {
                optionButton.setText(optionNames[itemPosition]);
                // The option position doubles as the mode number.
                switchMode(itemPosition);
            }
            else if(dialogTag.equals("0x1002"))
            {
                InputFilters.setMaxLength(nominalInput,maxLength);
                selectedFavIndex = itemPosition;
                selectedPurchase = itemPosition;
                // The position includes the placeholder offset, so it indexes favoriteLabels
                // directly.
                purchaseButton.setText(favoriteLabels.get(itemPosition));
            }
        }
    }

    @Override
    public void initViews()
    {
        optionButton = (Button)findViewById(R.id.btn_pilih_opsi);
        inputOptionLayout = (LinearLayout)findViewById(R.id.ll_input_option);
        phoneInput = (EditText)findViewById(R.id.et_input_hp_no);
        inputOption2Layout = (LinearLayout)findViewById(R.id.ll_input_option2);
        saveAliasToggle = (ToggleButton)findViewById(R.id.save_alias);
        aliasInput = (EditText)findViewById(R.id.et_alias);
        purchaseListLayout = (LinearLayout)findViewById(R.id.ll_daftar_pembelian);
        purchaseButton = (Button)findViewById(R.id.btn_daftar_pembelian);
        purchaseText = (TextView)findViewById(R.id.tv_daftar_pembelian);
        nominalInput = (EditText)findViewById(R.id.et_nominal);
        submitButton  = (Button)findViewById(R.id.next);

        // Phone and nominal accept only numeric keys and at most 20 characters, and the alias is
        // limited to 15. The nominal also gets the amount filter.
        phoneInput.setKeyListener(InputFilters.numericKeyListener());
        nominalInput.setKeyListener(InputFilters.numericKeyListener());
        aliasInput.setKeyListener(InputFilters.aliasKeyListener());

        InputFilters.setMaxLength(phoneInput,20);
        InputFilters.setMaxLength(nominalInput,20);
        InputFilters.setMaxLength(aliasInput, 15);

        InputFilters.applyAmountFilter(nominalInput);

        optionButton.setOnClickListener(this);
        saveAliasToggle.setOnCheckedChangeListener(saveAliasListener);
        purchaseButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void initListeners()
    {
        purchaseText.setText("Favorite Poin Serbu");

        if(optionNames!=null){
            optionButton.setText(optionNames[0]);
        }

        // phoneNumbers is non-null only when favourites were loaded. In that case the purchase
        // button shows the label at selectedFavIndex, initially the placeholder.
        if(phoneNumbers != null)
        {
            purchaseButton.setText(favoriteLabels.get(selectedFavIndex));
        }
    }

    @Override
    public void initData()
    {
        setScreenId(4);

        // screen title
        title = getString(R.string.title_poinserbuBTN);

        // tampilkan back label, dan screen title dengan namanya
        setNavBarTitle(getString(R.string.back), title);

        step = 1;

        // Loaded here because initListeners reads optionNames[0].
        optionNames = getResources().getStringArray(R.array.ary_pilih_opsi_poinserbu);

        // isi local cache tergantung class level variable
        Object cache = AppRuntime.cachedObjectA;
        // Only a FavouriteListResponse is accepted. Otherwise pointInfo stays null and no
        // favourite lists are built, so the purchase dialog never opens.
        if(cache != null && cache instanceof FavouriteListResponse)
        {
            pointInfo = (FavouriteListResponse)cache;
            reference = pointInfo.getReference();
            // The provider name comes from getAccountNumber and the provider code from getInfo.
            providerName = pointInfo.getAccountNumber();
            providerCode = pointInfo.getInfo();

            loadFavorites();
        }



    }
}

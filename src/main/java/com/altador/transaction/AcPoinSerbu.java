/*
 * Shows a point balance and a product list taken from a PayeeListPayload that an earlier screen
 * left in AppRuntime.cachedObjectA. The user picks a product, and the next button sends an
 * exchange request for it over the shared socket client. initData reads the cache and fills
 * parallel label and handle lists. initListeners relies on those values already being set: it
 * fills the texts and reveals the product and next buttons only when at least one label exists.
 * onItemClick records the chosen index that the next button sends. A pserbuKeyword reply with code
 * 2 is stored back into AppRuntime.cachedObjectA, and AcPoinSerbuTukar is opened to read it from
 * there.
 */
package com.altador.transaction;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altador.AppRuntime;
import com.altador.BaseNavActivity;
import com.altador.ClickGuard;
import com.altador.R;

import app.core.PaymentSocketThread;
import app.dialog.DialogHelper;
import app.log.DebugLog;
import app.model.MailMessage;
import app.model.Payload;
import app.payment.response.FavouriteListResponse;
import app.payment.response.PayeeListPayload;
import app.progress.ProgressHelper;

import java.util.ArrayList;

public class AcPoinSerbu extends BaseNavActivity implements AdapterView.OnItemClickListener
{

    private TextView descText, pointsText;
    private Button productButton, nextButton;
    private ImageView iconView;
    /**
     * Parallel to productItems: entry i holds the mail id of payee i, which is what the product
     * button and the list dialog show.
     */
    private ArrayList<String> productLabels;
    /**
     * Parallel to productLabels: entry i holds the subject of payee i.
     */
    private ArrayList<String> productHandles;
    private ArrayList<MailMessage> productItems;
    private FavouriteListResponse selectedSerbu;
    private PayeeListPayload pointInfo;
    private String title, description;
    /**
     * Index into the payee list that the next button sends; it starts at 0, matching the first
     * label that initListeners puts on the product button.
     */
    private int selectedIndex;


    /**
     * Copies each payee's mail id and subject into new label and handle lists, in payee order.
     * When getPayees returns null, both lists stay null, which later keeps the product and next
     * buttons hidden.
     */
    private void loadProducts()
    {
        productItems = pointInfo.getPayees();
        if(productItems != null)
        {
            productHandles = new ArrayList<String>();
            productLabels = new ArrayList<String>();

            for(MailMessage product : productItems)
            {
                productLabels.add(product.getMailId());
                productHandles.add(product.getSubject());
            }
        }

    }

    /**
     * Codes 4099 and 4102 only close the open dialogs, and 4104 also ends the current flow. Code
     * 4112 closes them and then hands the code to the base class, as every other code is.
     */
    @Override
    public void onDialogAction(int dialogAction, Object info)
    {
        switch (dialogAction)
        {
            case 4099:
                DialogHelper.dismissDialogs();
                break;

            case 4104:
                DialogHelper.dismissDialogs();
                finishCurrentFlow();
                break;

            case 4102:
                DialogHelper.dismissDialogs();
                break;

            case 4112:
                DialogHelper.dismissDialogs();
                super.onDialogAction(dialogAction, info);
                break;

            default:
                super.onDialogAction(dialogAction, info);
                break;
        }
    }

    /**
     * For event 4103 with a non-null object, this closes dialogs and reconnects the socket with
     * the stored PIN flag and last transaction id, but only if the connection check passes. A null
     * object is ignored.
     */
    @Override
    public void onSessionEvent(int eventId, Object sessionObject)
    {
        switch (eventId)
        {
            case 4103:
                if (sessionObject != null)
                {
                    DialogHelper.dismissDialogs();
                    if(!checkConnectionState())
                    {
                        return;
                    }
                    AppRuntime.connectSocket(this, AppRuntime.pinEnabledFlag, AppRuntime.lastTransactionId, this, this);
                }
                break;

            default:
                super.onSessionEvent(eventId, sessionObject);
                break;
        }
    }

    /**
     * The base class sees every payload first. Only pserbuKeyword payloads are handled here: the
     * progress indicator closes for any of their codes, but only code 2 moves to the next screen.
     */
    @Override
    public void notifySuccess(Payload payload, Object reserved)
    {
        super.notifySuccess(payload, reserved);
        final Payload responsePayload = payload;

        String tag = responsePayload.getTag();
        if(tag.equals(PaymentSocketThread.pserbuKeyword))
        {
            ProgressHelper.dismiss();
            int code = responsePayload.getCode();
            switch(code)
            {
                case 2:

                    // Code 2 payloads are cast to FavouriteListResponse, the only type
                    // AcPoinSerbuTukar.initData accepts from the cache.
                    selectedSerbu = (FavouriteListResponse)
                            responsePayload;
                    AppRuntime.cachedObjectA = selectedSerbu;

                    String description = selectedSerbu.getReference();

                    launchIntent = new Intent(this, AcPoinSerbuTukar.class);
                    startActivity(launchIntent);

                    break;
            }
        }
    }

    @Override
    public void onDialogDismiss(int dialogAction, Object reserved)
    {

        switch(dialogAction)
        {
            case 4103:
                DialogHelper.dismissDialogs();
                finishCurrentFlow();
                break;

            default:
                super.onDialogDismiss(dialogAction, reserved);
                break;
        }

    }

    /**
     * Sets the layout's height to 45% of the display height, multiplying before dividing so the
     * integer math keeps precision. For example, a 1920-pixel display gives 1920 * 45 / 100 = 864.
     * The cast requires the view to carry LinearLayout.LayoutParams.
     */
    void setHalfScreenHeight(int resId){
        Display display = getWindowManager().getDefaultDisplay();
        int height = display.getHeight();
        LinearLayout linearLayout = (LinearLayout)findViewById(resId);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)linearLayout.getLayoutParams();
        params.height = height * 45/100;
        linearLayout.setLayoutParams(params);
    }

    @Override
    public void onClick(View view)
    {
        // Taps that arrive too soon after the previous one are dropped before any branch runs.
        if (ClickGuard.isRapidClick())
        {
            return;
        }
        if(productButton == view){


            // The list dialog opens only with two or more products; with exactly one, the label
            // set by initListeners stays selected. The "0x1005" tag must match the one onItemClick
            // checks.
            if(productItems!=null && productItems.size()>1){
                DialogHelper.showListDialog(this, "0x1005", productLabels, this);
            }
        }
        else
        if(nextButton == view){

            if(!checkConnectionState())
            {
                return;
            }

            if (AppRuntime.socketClient != null)
            {
                ProgressHelper.show(this, "Loading", this);

                // The request carries the payload's message code plus the mail id and subject of
                // the payee at selectedIndex.
                MailMessage product = pointInfo.getPayees().get(selectedIndex);
                String date = pointInfo.getMessageCode();
                String transDesc = product.getMailId();
                String transId = product.getSubject();
                AppRuntime.socketClient.requestPoinSerbuExchange(date, transDesc, transId);
            }
            else
            {
                // Without a socket client this only connects; the exchange request is not sent on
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
        super.setupActivity(savedInstanceState, R.layout.l_poinserbu);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int itemPosition, long arg3)
    {
        // Any tagged adapter closes the dialogs, but only the product list changes the selection.
        // Its position maps straight into productLabels because that list has no placeholder
        // entry.
        Object dialogTagObj = adapterView.getTag();
        if (dialogTagObj != null)
        {
            DialogHelper.dismissDialogs();
            String dialogTag = (String)dialogTagObj;

            if (dialogTag.equals("0x1005"))
            {
                selectedIndex = itemPosition;
                productButton.setText(productLabels.get(itemPosition));
            }
        }
    }

    @Override
    public void initViews()
    {
        productButton = (Button)findViewById(R.id.btn_product);
        nextButton  = (Button)findViewById(R.id.next);
        descText = (TextView) findViewById(R.id.tv_desc);
        pointsText = (TextView) findViewById(R.id.tv_nominalpoint);

        nextButton.setOnClickListener(this);
        productButton.setOnClickListener(this);


        // Both buttons stay hidden until initListeners finds at least one product label.
        nextButton.setVisibility(View.GONE);
        productButton.setVisibility(View.GONE);

        iconView = (ImageView) findViewById(R.id.iconSerbu);

        // Tapping the icon opens a fixed web address through whichever app handles browsable VIEW
        // intents.
        iconView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse("https://points.example"));
                startActivity(intent);
            }
        });
    }

    @Override
    public void initListeners()
    {
        // With no cached payload nothing is filled in, and the buttons stay hidden.
        if (pointInfo == null)
        {
            return;
        }
        description = pointInfo.getDescription();
        if(pointInfo.getDescription() != null){
            descText.setText(description);
            DebugLog.info("g_strDescription " + description);
        }

        // The reference is shown with a " PS" suffix, so a reference of "1500" displays as "1500
        // PS".
        String strPoints = pointInfo.getReference() + " PS";
        pointsText.setText(strPoints);

        if (productLabels != null && !productLabels.isEmpty())
        {
            productButton.setText(productLabels.get(0));
            productButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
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

        // isi local cache tergantung class level variable
        Object cache = AppRuntime.cachedObjectA;
        // The cache is used only when it holds a PayeeListPayload, the type AcPoinSerbuTnc stores
        // there. Anything else leaves pointInfo null, so no products load.
        if(cache != null && cache instanceof PayeeListPayload)
        {
            pointInfo = (PayeeListPayload)cache;
            String date = pointInfo.getMessageCode();
            description = pointInfo.getDescription();
            // Runs after pointInfo is assigned, since loadProducts reads its payees.
            loadProducts();

        }

        setHalfScreenHeight(R.id.ll_description_area);

    }
}

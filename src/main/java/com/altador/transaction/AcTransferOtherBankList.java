/*
 * Shows a two-image grid menu for transfers to other banks and turns a tap into a socket request.
 * The adapter built in initViews supplies the images, and its click callback comes back to
 * onItemClick, where the position picks the request: 0 calls populateOtherBankTransferData and 1
 * calls sendBIfastAction1. With no socket client, a tap only starts a connection. The reply
 * arrives in notifySuccess, which matches the payload tag, stores the payload in
 * AppRuntime.cachedObjectA and opens the matching transfer screen; other payloads go to the base
 * class.
 */
package com.altador.transaction;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altador.AppRuntime;
import com.altador.BaseNavActivity;
import com.altador.R;

import app.core.PaymentSocketThread;
import app.dialog.DialogHelper;
import app.model.Payload;
import app.payment.response.BankTransferResponse;
import app.payment.response.TobInfo;
import app.progress.ProgressHelper;

public class AcTransferOtherBankList extends BaseNavActivity implements ImageListAdapter.OnItemClickListener{


    ListView listView;
    RecyclerView recyclerView;
    ImageView titleImage;

    private ImageListAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setupActivity(savedInstanceState, R.layout.l_root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setupMenuGrid();
    }

    @Override
    public void initViews() {

        // The image order sets the positions that onItemClick switches on: tf_bol is position 0
        // and tf_bifast is position 1, so reordering this array changes which request each image
        // sends.
        adapter = new ImageListAdapter(this,
                new int[] {R.drawable.tf_bol, R.drawable.tf_bifast});
        listView = ((ListView)  findViewById(R.id.root_list));
        titleImage = (ImageView)findViewById(R.id.imageTitle);
        recyclerView = findViewById(R.id.root_list_recycler);

        titleImage.setVisibility(View.GONE);
        recyclerView.setClipToPadding(false);
        recyclerView.setClipChildren(false);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            // Offsets applied around each grid item
            @Override
            public void getItemOffsets(Rect r, View v, RecyclerView parent, RecyclerView.State state) {
                // Left 80, top 0, right 80, bottom 20 pixels: two neighbouring items in a row end
                // up 80 + 80 = 160 px apart, and rows are 20 px apart.
                r.set(80,0,80,20);
            }
        });
        // onResume calls setupMenuGrid again, which rebuilds the layout manager and reattaches the
        // adapter each time the screen returns.
        setupMenuGrid();
        titleImage.setOnClickListener(this);
    }

    @Override
    public void initListeners() {

    }

    /**
     * Needs initViews to have run first, because listView, recyclerView and adapter are assigned
     * there.
     */
    @SuppressLint("ResourceType")
    private void setupMenuGrid() {

        listView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);

        // The 2 is the span count; with GridLayoutManager's default vertical orientation that
        // means two columns, so the two images sit side by side in one row.
        int numberOfRows = 2;
        GridLayoutManager manager = new GridLayoutManager(getApplicationContext(), numberOfRows);
        recyclerView.setLayoutManager(manager);
        // Set again on each call, replacing the earlier one, because the adapter holds a single
        // listener.
        adapter.setOnItemClickListener(this);
        adapter.notifyDataSetChanged();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        setScreenId(3);
        setNavBarTitle(getString(R.string.back), getString(R.string.title_transfer_antar_bank));
    }

    @Override
    public void onItemClick(int position, View v) {

        // Positions other than 0 and 1 fall through with no action, including -1, which
        // getAdapterPosition returns when the tapped holder has no adapter position.
        switch (position){
            case 0:
                if(!checkConnectionState())
                    return;
                if (AppRuntime.socketClient != null) {
                    ProgressHelper.show(this, "Loading", this);
                    AppRuntime.socketClient.populateOtherBankTransferData();
                } else {
                    // With no client, this tap only connects; the transfer request is not sent
                    // from here.
                    AppRuntime.connectSocket(this, AppRuntime.pinEnabledFlag, AppRuntime.lastTransactionId, this, this);
                }
                break;
            case 1:
                if(!checkConnectionState())
                    return;
                if(AppRuntime.socketClient != null){
                    ProgressHelper.show(this, "Loading", this);
                    AppRuntime.socketClient.sendBIfastAction1();
                }else{
                    AppRuntime.connectSocket(this, AppRuntime.pinEnabledFlag, AppRuntime.lastTransactionId, this, this);
                }
                break;
        }


    }

    @Override
    public void onDialogAction(int actionId, Object additional) {
        switch (actionId) {
            // 4097 only closes the open dialogs; every other action code goes to the base class.
            case 4097:
                DialogHelper.dismissDialogs();
                break;
            default:
                super.onDialogAction(actionId, additional);
        }
    }

    @Override
    public void notifySuccess(Payload payload, Object additional) {

        // The tag decides both the cast and the next screen: a tobKeyword reply is a TobInfo for
        // AcTransferOtherBank, and a fastAlias reply is a BankTransferResponse for
        // AcTransferBIfast. The intent carries no extras; the payload is passed by storing it in
        // AppRuntime.cachedObjectA.
        if ((payload.getTag().equals(PaymentSocketThread.tobKeyword))) {
            AppRuntime.cachedObjectA = (TobInfo) payload;
            launchIntent = new Intent(this, AcTransferOtherBank.class);
            startActivity(launchIntent);
        }else  if ((payload.getTag().equals(PaymentSocketThread.fastAlias))) {
            AppRuntime.cachedObjectA = (BankTransferResponse) payload;
            launchIntent = new Intent(this, AcTransferBIfast.class);
            startActivity(launchIntent);
        } else {
            super.notifySuccess(payload, additional);
        }
    }

    @Override
    public void onClick(View view) {
        // A tap on titleImage sends sendTransferRegisterAction1 under the same connection and
        // client checks as the grid items. super.onClick runs for every other view, and for
        // titleImage unless the connection check returns early.
        if (view == titleImage){
            if(!checkConnectionState())
                return;
            if (AppRuntime.socketClient != null) {
                ProgressHelper.show(this, "Loading", this);
                AppRuntime.socketClient.sendTransferRegisterAction1();
            } else {
                AppRuntime.connectSocket(this, AppRuntime.pinEnabledFlag, AppRuntime.lastTransactionId, this, this);
            }
        }
        super.onClick(view);
    }
}

/*
 * Shows a two-tile BPJS menu in a two-column grid, hiding the root list view and the title image.
 * The first tile requests the BPJS Ketenagakerjaan list over the payment socket, connecting first
 * if no client exists. When the reply with the bpjsk tag arrives, notifySuccess stores it in
 * AppRuntime.cachedObjectA and opens AcPaymentBPJSKetenagakerjaan, which reads it in initData. The
 * second tile opens AcPaymentBPJSKesehatanList directly.
 */
package com.altador.transaction;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.PaymentSocketThread;
import app.dialog.DialogHelper;
import app.model.Payload;
import app.payment.response.TextListResponse;
import app.progress.ProgressHelper;

import com.altador.AppRuntime;
import com.altador.BaseNavActivity;
import com.altador.R;

public class AcPaymentBPJSList extends BaseNavActivity implements ImageListAdapter.OnItemClickListener{

    private ImageListAdapter menuAdapter;
    ListView rootList;
    RecyclerView rootRecycler;
    ImageView titleImage;

    /**
     * 메뉴 그리드 목록 표시
     */
    private void setupMenuGrid() {
        // Called from initViews and again on every onResume, so the layout manager, click listener
        // and adapter are reapplied whenever the screen returns.
        rootList.setVisibility(View.GONE);
        titleImage.setVisibility(View.GONE);
        rootRecycler.setVisibility(View.VISIBLE);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        rootRecycler.setLayoutManager(gridLayoutManager);

        menuAdapter.setOnItemClickListener(this);
        menuAdapter.notifyDataSetChanged();
        rootRecycler.setAdapter(menuAdapter);
    }

    // 클릭.
    @Override
    public void onItemClick(int position, View v) {
        if(checkConnectionState() == false){
            return;
        }

        // Positions follow the drawable order given to the adapter in initViews: position 0 starts
        // the Ketenagakerjaan request and position 1 opens the Kesehatan list.
        if(position == 0){
            if (AppRuntime.socketClient == null) {
                AppRuntime.connectSocket(this, AppRuntime.pinEnabledFlag,
                        AppRuntime.lastTransactionId, this, this);
            } 
            else {
                ProgressHelper.show(this, "Loading", this);
                AppRuntime.socketClient.sendBpjsKAction1();
            }
        }
        else if(position == 1){
            launchIntent = new Intent(AcPaymentBPJSList.this, AcPaymentBPJSKesehatanList.class);
            startActivity(launchIntent);
        }
    }

    @Override
    public void onDialogAction(int actionType, Object data) {
        if (actionType == 4097) {
            DialogHelper.dismissDialogs();
        }
        else {
            super.onDialogAction(actionType, data);
        }
    }

    @Override
    public void notifySuccess(Payload payload, Object data) {
        if (payload.getTag().equals(PaymentSocketThread.bpjskAlias)) {
            launchIntent = new Intent(this, AcPaymentBPJSKetenagakerjaan.class);
            // The cast throws if the bpjsk reply is not a TextListResponse; the next screen builds
            // its lists only when it finds this type in cachedObjectA.
            AppRuntime.cachedObjectA = (TextListResponse) payload;

            startActivity(launchIntent);
        }
        else{
            super.notifySuccess(payload, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setupActivity(savedInstanceState, R.layout.l_root);
    }

    @Override
    protected void onResume(){
        super.onResume();
        setupMenuGrid();
    }

    @Override
    public void initViews() {
        // Image첨부
        menuAdapter = new ImageListAdapter(
                this, 
                new int[] {
                        R.drawable.pem_bpjsker,
                        R.drawable.pem_bpjskes
                }
        );
        rootList = (ListView) findViewById(R.id.root_list);
        rootRecycler = (RecyclerView)findViewById(R.id.root_list_recycler);
        titleImage = (ImageView) findViewById(R.id.imageTitle);

        rootRecycler.setClipToPadding(false);
        rootRecycler.setClipChildren(false);

        rootRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
                // Each tile gets 25 px of spacing on the left and right and 15 px below; clipping
                // was turned off above so tiles can draw into the padding.
                rect.set(25, 0, 25, 15);
            }
        });

        setupMenuGrid();
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {
        setScreenId(3);
        setNavBarTitle(getString(R.string.back),
                getString(R.string.title_pembayaran_bpjs));
    }
}

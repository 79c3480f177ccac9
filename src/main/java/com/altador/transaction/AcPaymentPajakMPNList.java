/*
 * Shows a two-item image grid as the tax menu. Item 0 asks the server for tax accounts; the
 * ppjKeyword reply is put in AppRuntime.cachedObjectA before AcPaymentPajakMPN opens and reads it
 * there. Item 1 opens AcPaymentPajakMPNAdvice directly.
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

import com.altador.R;

import com.altador.AppRuntime;
import com.altador.BaseNavActivity;

import app.core.PaymentSocketThread;
import app.dialog.DialogHelper;
import app.model.Payload;
import app.payment.response.AccountPayeeResponse;
import app.progress.ProgressHelper;

public class AcPaymentPajakMPNList extends BaseNavActivity implements ImageListAdapter.OnItemClickListener {

    RecyclerView rootRecycler;
    ListView rootList;
    ImageView titleImage;
    private ImageListAdapter menuAdapter;

    /**
     * Hides the plain list and title image and shows the adapter in two columns; it runs from
     * initViews and again on each onResume, refreshing the adapter each time.
     */
    private void setupMenuGrid() {
        rootList.setVisibility(View.GONE);
        titleImage.setVisibility(View.GONE);
        rootRecycler.setVisibility(View.VISIBLE);

        GridLayoutManager manager = new GridLayoutManager(getApplicationContext(), 2);
        rootRecycler.setLayoutManager(manager);

        menuAdapter.setOnItemClickListener(this);
        menuAdapter.refresh();

        rootRecycler.setAdapter(menuAdapter);
    }

    @Override
    public void onItemClick(int position, View view) {

        // Both items need the connection check, including the advice screen, which sends nothing
        // from here.
        if (!checkConnectionState())
            return;

        switch (position) {
            case 0:
                // Without a client this tap only reconnects and sends no request.
                if (AppRuntime.socketClient != null) {

                    ProgressHelper.show(this, "Loading", this);
                    AppRuntime.socketClient.requestTaxAccounts();
                } else {
                    AppRuntime.connectSocket(this, AppRuntime.pinEnabledFlag, AppRuntime.lastTransactionId, this, this);
                }
                break;
            case 1:
                launchIntent = new Intent(this, AcPaymentPajakMPNAdvice.class);
                startActivity(launchIntent);
                break;
        }
    }
    @Override
    public void onDialogAction(int position, Object caller) {
        if (position == 4097) {
            DialogHelper.dismissDialogs();
        } else
            super.onDialogAction(position, caller);
    }

    @Override
    public void notifySuccess(Payload payload, Object tag) {

        // Payloads with this tag skip super.notifySuccess while all others reach it; the cast
        // needs the reply to be an AccountPayeeResponse or it throws ClassCastException.
        if (payload.getTag().equals(PaymentSocketThread.ppjKeyword)) {
            launchIntent = new Intent(this, AcPaymentPajakMPN.class);
            AppRuntime.cachedObjectA = (AccountPayeeResponse) payload;
            startActivity(launchIntent);
        } else
            super.notifySuccess(payload, tag);
    }

    @Override
    protected void onCreate(Bundle savedInstance) {

        super.setupActivity(savedInstance, R.layout.l_root);
    }

    protected void onResume() {
        super.onResume();

        setupMenuGrid();
    }

    @Override
    public void initViews() {

        // Icon order sets the positions onItemClick switches on: pk_pem is 0, pk_rep is 1.
        menuAdapter = new ImageListAdapter(this, new int[]{R.drawable.pk_pem, R.drawable.pk_rep});
        rootList = (ListView) findViewById(R.id.root_list);
        rootRecycler = (RecyclerView) findViewById(R.id.root_list_recycler);
        titleImage = (ImageView) findViewById(R.id.imageTitle);
        rootRecycler.setClipToPadding(false);
        rootRecycler.setClipChildren(false);
        rootRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Each cell gets 80 pixels left and right and 20 below, and clipping is turned off
                // above so drawing is not cut at the padding.
                outRect.set(80, 0, 80, 20);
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
        setNavBarTitle(getString(R.string.back), getString(R.string.title_penerimaan_negara));

    }

}

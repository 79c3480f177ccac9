/*
 * Shows four image tiles in a three-column grid, each of which asks the server over the socket for
 * the options of one payment screen. notifySuccess matches the reply's tag, stores the payload in
 * AppRuntime.cachedObjectA and starts the matching activity, which reads it from there; the
 * mbpkblAlias reply, for example, opens AcPaymentPKBLainnya with its AccountListResponse3. Without
 * a socket a tap only connects and sends nothing.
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

import com.altador.AppRuntime;
import com.altador.R;

import app.core.PaymentSocketThread;
import app.dialog.DialogHelper;
import app.model.Payload;
import app.payment.response.AccountListResponse3;
import app.payment.response.PayeeDataResponse;
import app.payment.response.PaymentOptionsResponse;
import app.payment.response.TransferOptions;
import app.progress.ProgressHelper;

/**
 * Acts as the grid adapter's click listener, so tile taps arrive in onItemClick by position.
 */
public class AcPaymentPKBList extends com.altador.BaseNavActivity implements ImageListAdapter.OnItemClickListener{
    ListView rootList;
    RecyclerView rootRecycler;
    private ImageListAdapter menuAdapter;

    ImageView imageTitle;

    /**
     * Hides the plain list and title image and shows the recycler; it runs from initViews and
     * again on every onResume, refreshing the adapter items each time.
     */
    private void setupMenuGrid(){
        rootList.setVisibility(View.GONE);
        imageTitle.setVisibility(View.GONE);
        rootRecycler.setVisibility(View.VISIBLE);
        GridLayoutManager gaplessLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        rootRecycler.setLayoutManager(gaplessLayoutManager);
        menuAdapter.setOnItemClickListener(this);

        menuAdapter.refreshItems();

        rootRecycler.setAdapter(menuAdapter);
    }

    @Override
    public void onItemClick(int position, View v) {

        // The connection check comes first for every tile, and a failed check sends nothing.
        if (!checkConnectionState()) {
            return;
        }

        // Positions 0 to 3 follow the drawable order given in initViews; any other position does
        // nothing.
        switch (position) {
            case 0:
                if (AppRuntime.socketClient != null) {
                    ProgressHelper.show(this, "Loading", this);
                    AppRuntime.socketClient.requestPkbOptions();

                } else {
                    AppRuntime.connectSocket(this, AppRuntime.pinEnabledFlag,
                            AppRuntime.lastTransactionId, this, this);
                }
                break;

            case 1:
                if (AppRuntime.socketClient != null) {
                    ProgressHelper.show(this, "Loading", this);
                    AppRuntime.socketClient.requestPkbAdviceOptions();

                } else {
                    AppRuntime.connectSocket(this, AppRuntime.pinEnabledFlag,
                            AppRuntime.lastTransactionId, this, this);
                }
                break;
            case 2:
                if (AppRuntime.socketClient != null) {
                    ProgressHelper.show(this, "Loading", this);
                    AppRuntime.socketClient.requestPkbSamsatOptions();

                } else {
                    AppRuntime.connectSocket(this, AppRuntime.pinEnabledFlag,
                            AppRuntime.lastTransactionId, this, this);
                }
                break;
            case 3:
                if (AppRuntime.socketClient != null) {
                    ProgressHelper.show(this, "Loading", this);
                    AppRuntime.socketClient.requestPkbLainnyaOptions();

                } else {
                    AppRuntime.connectSocket(this, AppRuntime.pinEnabledFlag,
                            AppRuntime.lastTransactionId, this, this);
                }
                break;
        }
    }

    @Override
    public void onDialogAction(int actionId, Object arg) {
        // 4097 only closes the dialog and keeps the menu open.
        if (actionId == 4097) {
            DialogHelper.dismissDialogs();

        } else {
            super.onDialogAction(actionId, arg);
        }
    }

    @Override
    public void notifySuccess(Payload payload, Object target) {
        // Each tag's payload is cast to the reply type the target screen reads from the cache; a
        // payload of another type throws ClassCastException.
        if (payload.getTag().equals(PaymentSocketThread.pkbAlias)) {
            launchIntent = new Intent(this, AcPaymentPKB.class);
            AppRuntime.cachedObjectA = (TransferOptions) payload;

        }else if (payload.getTag().equals(PaymentSocketThread.pkbAdviceAlias)){
            launchIntent = new Intent(this, AcPaymentPKBAdvice.class);
            AppRuntime.cachedObjectA = (PayeeDataResponse) payload;

        }else if (payload.getTag().equals(PaymentSocketThread.pkbSamsatAlias)){
            launchIntent = new Intent(this, AcPaymentPKBSamsat.class);
            AppRuntime.cachedObjectA = (PaymentOptionsResponse) payload;

        }else if (payload.getTag().equals(PaymentSocketThread.mbpkblAlias)){
            launchIntent = new Intent(this, AcPaymentPKBLainnya.class);
            AppRuntime.cachedObjectA = (AccountListResponse3) payload;
        }
        else {
            // Tags not listed here go to the base class and start no screen.
            super.notifySuccess(payload, target);
            return;
        }

        startActivity(launchIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setupActivity(savedInstanceState, R.layout.l_root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the grid each time the screen comes back to the front.
        setupMenuGrid();
    }

    @Override
    public void initViews() {
        // The order of these drawables fixes which tile maps to which request in onItemClick.
        menuAdapter = new ImageListAdapter(this, new int[] {
                R.drawable.pkb_jatim, R.drawable.pk_rep, R.drawable.pk_son, R.drawable.pem_pkbjt });
        rootList = (ListView) findViewById(R.id.root_list);

        rootRecycler = (RecyclerView) findViewById(R.id.root_list_recycler);
        imageTitle = (ImageView) findViewById(R.id.imageTitle);

        rootRecycler.setClipToPadding(false);
        rootRecycler.setClipChildren(false);
        rootRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds 15 pixels left and right and 5 pixels below each tile.
                outRect.set(15, 0, 15, 5);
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
        setNavBarTitle(getString(R.string.back), getString(R.string.title_pembayaran_pkb));
    }
}

/*
 * Shows the transfer menu as a three-column grid of four image tiles, built in initViews and
 * rebuilt on each onResume. Tapping a tile either sends a menu request over
 * AppRuntime.socketClient or, for tile 2, opens AcTransferOtherBankList directly. When no socket
 * client exists, the tap only connects and sends nothing. notifySuccess matches the reply's tag,
 * stores the reply in AppRuntime.cachedObjectA and starts the screen that reads it. The title
 * image sends the same list request as position 4, and an empty transfer list shows dialog 4097
 * instead of opening a screen.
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
import app.payment.response.AccountsResponse;
import app.payment.response.FtwbsListResponse;
import app.payment.response.TobInfo;
import app.payment.response.TransferListResponse;
import app.payment.response.TwbListResponse;
import app.progress.ProgressHelper;

public class AcTransferList extends BaseNavActivity implements ImageListAdapter.OnItemClickListener {
    ListView listView;
    RecyclerView recyclerView;
    ImageView titleImage;
    private ImageListAdapter menuAdapter;

    @SuppressLint("ResourceType")
    private void setupMenuGrid() {
        this.listView.setVisibility(View.GONE);
        this.recyclerView.setVisibility(View.VISIBLE);

        GridLayoutManager mGridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        this.recyclerView.setLayoutManager(mGridLayoutManager);

        menuAdapter.setOnItemClickListener(this);
        // Refreshes the adapter before it is attached to the grid.
        menuAdapter.refresh();
        this.recyclerView.setAdapter(menuAdapter);
    }

    @Override
    public void onItemClick(int position, View view) {
        // Positions 0, 1, 3 and 4 each send a different menu request under the same connection
        // check.
        if (position == 0) {
            if (checkConnectionState()) {
                if (AppRuntime.socketClient != null) {
                    ProgressHelper.show(this, "Loading", this);
                    AppRuntime.socketClient.sendTransferBtnMenu();
                } else {
                    AppRuntime.connectSocket(this, AppRuntime.pinEnabledFlag, AppRuntime.lastTransactionId, this, this);
                }
            }
        } else if (position == 1) {
            if (checkConnectionState()) {
                if (AppRuntime.socketClient != null) {
                    ProgressHelper.show(this, "Loading", this);
                    AppRuntime.socketClient.sendTransferSyariahMenu();
                } else {
                    AppRuntime.connectSocket(this, AppRuntime.pinEnabledFlag, AppRuntime.lastTransactionId, this, this);
                }
            }
        } else if (position == 2) {
            // This tile needs no reply from the server and starts its screen at once.
            this.launchIntent = new Intent(this, AcTransferOtherBankList.class);
            startActivity(this.launchIntent);
        } else if (position == 3) {
            if (checkConnectionState()) {
                if (AppRuntime.socketClient != null) {
                    ProgressHelper.show(this, "Loading", this);
                    AppRuntime.socketClient.sendTransferInvestaMenu();
                } else {
                    AppRuntime.connectSocket(this, AppRuntime.pinEnabledFlag, AppRuntime.lastTransactionId, this, this);
                }
            }
        } else if (position == 4) {
            if (checkConnectionState()) {
                if (AppRuntime.socketClient != null) {
                    ProgressHelper.show(this, "Loading", this);
                    // Same request as tapping the title image; notifySuccess handles the reply
                    // under daftarKeyword.
                    AppRuntime.socketClient.sendTransferListMenu();
                } else {
                    AppRuntime.connectSocket(this, AppRuntime.pinEnabledFlag, AppRuntime.lastTransactionId, this, this);
                }
            }
        }
    }

    @Override
    public void onDialogAction(int dialogId, Object data) {
        // Dialog 4097 is the empty-list notice and only needs closing.
        if (dialogId == 4097) {
            DialogHelper.dismissDialogs();
        } else {
            super.onDialogAction(dialogId, data);
        }
    }

    @Override
    public void notifySuccess(final Payload model, final Object input) {
        // Each known tag casts the reply to its response type, caches it in
        // AppRuntime.cachedObjectA for the next screen and picks that screen. Unknown tags go to
        // the base class and return before startActivity.
        if (model.getTag().equals(PaymentSocketThread.twbAlias)) {
            AppRuntime.cachedObjectA = (TwbListResponse) model;
            this.launchIntent = new Intent(this, AcTransferAntarAction1.class);
        } else if (model.getTag().equals(PaymentSocketThread.ftwbsKeyword)) {
            AppRuntime.cachedObjectA = (FtwbsListResponse) model;
            this.launchIntent = new Intent(this, AcTransferBTNSyariah.class);
        } else if (model.getTag().equals(PaymentSocketThread.tobKeyword)) {
            AppRuntime.cachedObjectA = (TobInfo) model;
            this.launchIntent = new Intent(this, AcTransferOtherBank.class);
        } else if (model.getTag().equals(PaymentSocketThread.tinvKeyword)) {
            AppRuntime.cachedObjectA = (AccountsResponse) model;
            this.launchIntent = new Intent(this, AcTransferInvesta.class);
        } else if (model.getTag().equals(PaymentSocketThread.daftarKeyword)) {
            final TransferListResponse daftarTrf = (TransferListResponse) model;
            // A reply with no transfers shows the empty-list dialog on the main thread and
            // returns, so no screen starts and the cache is left unchanged.
            if (daftarTrf.getTransfers() == null) {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ProgressHelper.dismiss();
                        DialogHelper.showOneButtonDialog(AcTransferList.this, 4097,
                                "Daftar", getString(R.string.e_dftrtrf_daftar_empty), "OK", AcTransferList.this);
                    }
                });
                return;
            } else {
                AppRuntime.cachedObjectA = daftarTrf;
                this.launchIntent = new Intent(this, AcTransferDaftarAction1.class);
            }
        } else {
            super.notifySuccess(model, input);
            return;
        }
        startActivity(this.launchIntent);
    }

    @Override
    public void onClick(View view) {
        // The title image sends the list request and then falls through to the base onClick, which
        // runs for every view.
        if (view == this.titleImage) {
            if (!checkConnectionState()) {
                return;
            }
            if (AppRuntime.socketClient != null) {
                ProgressHelper.show(this, "Loading", this);
                AppRuntime.socketClient.sendTransferListMenu();
            } else {
                AppRuntime.connectSocket(this, AppRuntime.pinEnabledFlag, AppRuntime.lastTransactionId, this, this);
            }
        }
        super.onClick(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setupActivity(savedInstanceState, R.layout.l_root);
    }

    @Override
    protected void onResume() {
        // Rebuilds the grid each time the screen returns to the foreground.
        super.onResume();
        setupMenuGrid();
    }

    @Override
    public void initViews() {
        // The adapter gets four drawables, in the order of the first four tile positions handled
        // in onItemClick.
        this.menuAdapter = new ImageListAdapter(this, new int[]{
                R.drawable.tf_btn, R.drawable.tf_bts,
                R.drawable.tf_bnl, R.drawable.tf_inv
        });

        this.listView = (ListView) findViewById(R.id.root_list);
        this.titleImage = (ImageView) findViewById(R.id.imageTitle);
        this.recyclerView = (RecyclerView) findViewById(R.id.root_list_recycler);
        this.recyclerView.setClipToPadding(false);
        this.recyclerView.setClipChildren(false);
        this.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Gives each grid item 15 pixels on the left and right and 5 pixels below.
                outRect.set(15, 0, 15, 5);
            }
        });

        setupMenuGrid();
        // click listener
        this.titleImage.setOnClickListener(this);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {
        // Sets screen id 3 and the navigation bar's back label and transfer title.
        this.setScreenId(3);
        this.setNavBarTitle(getString(R.string.back), getString(R.string.title_transfer));
    }
}

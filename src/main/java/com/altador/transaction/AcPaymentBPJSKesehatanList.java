/*
 * Shows a two-icon menu for BPJS services in a three-column grid. Tapping an icon sends the first
 * request of either the BPJS Kesehatan payment flow or the auto-debit flow over
 * AppRuntime.socketClient. notifySuccess routes the reply by its tag: it caches the reply in
 * AppRuntime.cachedObjectA and starts the matching activity, which reads that cache. Replies with
 * other tags go to the base class.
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
import app.payment.response.BpjsaResponse;
import app.payment.response.PayeeInfo;
import app.payment.response.ResponseBase;
import app.progress.ProgressHelper;
import com.altador.AppRuntime;
import com.altador.BaseNavActivity;
import com.altador.R;

public class AcPaymentBPJSKesehatanList extends BaseNavActivity implements ImageListAdapter.OnItemClickListener {
    private ImageListAdapter menuAdapter;
    ListView listView;
    RecyclerView menuRecycler;
    ImageView titleImage;


    // Shows the menu as a three-column grid
    private void setupMenuGrid() {
        this.listView.setVisibility(View.GONE);
        this.titleImage.setVisibility(View.GONE);
        this.menuRecycler.setVisibility(View.VISIBLE);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        this.menuRecycler.setLayoutManager(gridLayoutManager);
        this.menuAdapter.setOnItemClickListener(this);
        this.menuAdapter.notifyDataSetChanged();
        this.menuRecycler.setAdapter(this.menuAdapter);
    }

    @Override
    public void onItemClick(int position, View view) {
        // Nothing happens without a connection, not even a socket reconnect.
        if (!checkConnectionState()) {
            return;
        }
        // Positions follow the icon order in initViews: 0 is the payment flow, 1 is auto-debit.
        // Other positions are ignored.
        switch (position) {
            case 0: // Bpjs Kesehatan
                if (AppRuntime.socketClient != null) {
                    ProgressHelper.show(this, "Loading", this);
                    // BPJS Kesehatan Action 1
                    AppRuntime.socketClient.sendBpjsHAction1();
                    return;
                }
                break;
            case 1: // Bpjs Auto Debet
                if (AppRuntime.socketClient != null) {
                    ProgressHelper.show(this, "Loading", this);
                    // BPJS Auto Debet Action 1
                    AppRuntime.socketClient.sendBpjsAutoDebetAction1();
                    return;
                }
                break;
            default:
                return;
        }
        // Reached only through a break, that is, when no socket client exists. The tap then only
        // connects.
        AppRuntime.connectSocket(this, AppRuntime.pinEnabledFlag, AppRuntime.lastTransactionId, this, this);
    }

    @Override
    public void onDialogAction(int dialogId, Object value) {
        if (dialogId == 4097) {
            // close
            DialogHelper.dismissDialogs();
        } else {
            super.onDialogAction(dialogId, value);
        }
    }

    @Override
    public void notifySuccess(Payload payload, Object value) {

        Intent intent = null;
        ResponseBase object = null;

        // The cast type depends on the tag. bpjshAlias replies go to the payment step, and
        // bpjsaAlias replies go to the auto-debit screen.
        if (payload.getTag().equals(PaymentSocketThread.bpjshAlias)) {
            intent = new Intent(this, AcPaymentBPJSKesehatanAction1.class);
            launchIntent = intent;
            object = (PayeeInfo) payload;
        } else if (payload.getTag().equals(PaymentSocketThread.bpjsaAlias)) {
            intent = new Intent(this, AcPaymentBPJSAutoDebet.class);
            launchIntent = intent;
            object = (BpjsaResponse) payload;
        } else {
            super.notifySuccess(payload, value);
            return;
        }
        // The next activity reads this shared slot in its initData.
        AppRuntime.cachedObjectA = object;
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setupActivity(savedInstanceState, R.layout.l_root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setupMenuGrid();
    }

    @Override
    public void initViews() {
        final int[] menuIcons;

        // The array order sets the menu positions that onItemClick handles.
        menuIcons = new int[]{R.drawable.pem_bpjspembayaran, R.drawable.pem_bpjsautodebet};
        menuAdapter = new ImageListAdapter(this, menuIcons);

        this.listView = (ListView)this.findViewById(R.id.root_list);
        this.menuRecycler = (RecyclerView)this.findViewById(R.id.root_list_recycler);
        this.titleImage = (ImageView)this.findViewById(R.id.imageTitle);

        this.menuRecycler.setClipToPadding(false);
        this.menuRecycler.setClipChildren(false);
        this.menuRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // Each cell gets 15 px of spacing on the left, right and bottom and none on
                    // top.
                    outRect.set(15, 0, 15, 15);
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
        setNavBarTitle(getString(R.string.back), getString(R.string.title_pembayaran_bpjskesehatan));
    }
}

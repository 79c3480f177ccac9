/*
 * Shows the electricity purchase menu as two image tiles in a two-column grid. Tile 0 asks the
 * socket client for prepaid options and tile 1 for prepaid advice. notifySuccess matches the reply
 * by tag, caches the payload in AppRuntime.cachedObjectA and opens the matching screen. Taps made
 * with no socket client reconnect instead of sending a request.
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
import app.payment.response.PurchaseOptions;
import app.payment.response.ValueResponse;
import app.progress.ProgressHelper;
import com.altador.AppRuntime;
import com.altador.BaseNavActivity;
import com.altador.R;

public class AcPembelianPlnList extends BaseNavActivity implements ImageListAdapter.OnItemClickListener {
    private ImageListAdapter adapter;
    ImageView imageTitle;
    ListView listView;
    RecyclerView recyclerView;

    /**
     * Called from initViews and again from onResume. It hides the plain list and title image and
     * puts the adapter in the grid, with this screen as the click listener.
     */
    private void setupGrid() {
        this.listView.setVisibility(View.GONE);
        this.recyclerView.setVisibility(View.VISIBLE);
        this.imageTitle.setVisibility(View.GONE);
        this.recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        this.adapter.setOnItemClickListener(this);
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onDialogAction(int id, Object object) {
        if (id != 4097) {
            super.onDialogAction(id, object);
        } else {
            DialogHelper.dismissDialogs();
        }
    }

    @Override
    public void notifySuccess(Payload payload, Object object) {
        Intent intent;
        if (payload.getTag().equals(PaymentSocketThread.prepaidKeyword)) {
            // Cached before the next screen starts so that it can read the payload; replies with
            // other tags go to the base class.
            AppRuntime.cachedObjectA = (PurchaseOptions) payload;
            intent = new Intent(this, AcPembelianPlnPrepaid.class);
        } else {
            if (!payload.getTag().equals(PaymentSocketThread.pmaKeyword)) {
                super.notifySuccess(payload, object);
                return;
            }
            AppRuntime.cachedObjectA = (ValueResponse) payload;
            intent = new Intent(this, AcPembelianPlnPrepaidAdvice.class);
        }
        this.launchIntent = intent;
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.setupActivity(bundle, R.layout.l_root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setupGrid();
    }

    @Override
    public void initData() {
        setScreenId(3);
        setNavBarTitle(getString(R.string.back), getString(R.string.title_listrik));
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initViews() {
        this.adapter = new ImageListAdapter(this, new int[]{R.drawable.lis_pre, R.drawable.pk_rep});
        this.listView = (ListView) findViewById(R.id.root_list);
        this.recyclerView = (RecyclerView) findViewById(R.id.root_list_recycler);
        this.imageTitle = (ImageView) findViewById(R.id.imageTitle);
        this.recyclerView.setClipToPadding(false);
        this.recyclerView.setClipChildren(false);
        // Each tile gets 80 pixels of space on the left and right and 20 below; clipping is off so
        // this space is not cut off at the edges.
        this.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(80, 0, 80, 20);
            }
        });
        setupGrid();
    }

    @Override
    public void onItemClick(int position, View view) {
        // Positions other than 0 and 1 are ignored. Both tiles need a live socket client to send
        // their request; without one, the tap only starts connectSocket and sends nothing.
        if (!checkConnectionState()) {
            return;
        }
        if (position != 0) {
            if (position != 1) {
                return;
            }
            if (AppRuntime.socketClient != null) {
                ProgressHelper.show(this, "Loading", this);
                AppRuntime.socketClient.requestPlnPrepaidAdvice();
                return;
            }
        } else if (AppRuntime.socketClient != null) {
            ProgressHelper.show(this, "Loading", this);
            AppRuntime.socketClient.requestPlnPrepaid();
            return;
        }
        AppRuntime.connectSocket(this, AppRuntime.pinEnabledFlag, AppRuntime.lastTransactionId, this, this);
    }
}

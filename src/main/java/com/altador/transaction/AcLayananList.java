/*
 * Shows a two-column grid of four image tiles and acts on each tap by tile position. Position 0
 * requests the inbox and 3 requests reward data over the socket, while 1 and 2 open other screens
 * directly. Server replies arrive in notifySuccess, which stores the response in
 * AppRuntime.cachedObjectA and starts the matching screen, or shows a dialog when the inbox list
 * is null. The grid is set up in initViews and again on every onResume, reusing the adapter
 * created in initViews.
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
import com.altador.BaseNavActivity;
import com.altador.R;

import app.core.PaymentSocketThread;
import app.dialog.DialogHelper;
import app.model.Payload;
import app.payment.response.FromAccountList;
import app.payment.response.InboxResponse;
import app.progress.ProgressHelper;

public class AcLayananList extends BaseNavActivity implements ImageListAdapter.OnItemClickListener {

    private ImageListAdapter menuAdapter;
    ListView rootList;
    RecyclerView rootRecycler;
    ImageView titleImage;

    private void setupMenuGrid() {

        // The root layout also holds a ListView and a title image; grid mode hides both and shows
        // only the RecyclerView.
        rootList.setVisibility(View.GONE);
        rootRecycler.setVisibility(View.VISIBLE);
        titleImage.setVisibility(View.GONE);

        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 2);
        this.rootRecycler.setLayoutManager(layoutManager);
        this.menuAdapter.setOnItemClickListener(this);
        this.rootRecycler.setAdapter(menuAdapter);
        menuAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(final int position, View view) {
        switch (position) {
            case 0:     //inbox
                // If checkConnectionState fails, nothing else happens. With no socket client, the
                // tap only starts a connection through AppRuntime.connectSocket and sends no inbox
                // request.
                if (!checkConnectionState()) return;

                if (AppRuntime.socketClient != null) {
                    ProgressHelper.show(this, "Loading", this);
                    AppRuntime.socketClient.sendNewInboxAction1();
                } else {
                    AppRuntime.connectSocket(this, AppRuntime.pinEnabledFlag, AppRuntime.lastTransactionId, this, this);
                }
                break;
            case 1: //ganti password
                launchIntent = new Intent(this, AcChangePin.class);
                startActivity(launchIntent);
                break;
            case 2:
                launchIntent = new Intent(this, AcRequestList.class);
                startActivity(launchIntent);
                break;
            case 3:     //reward tabungan
                if (!checkConnectionState()) return;

                if (AppRuntime.socketClient != null) {
                    ProgressHelper.show(this, "Loading", this);
                    AppRuntime.socketClient.sendRewardTabunganAction();
                } else {
                    AppRuntime.connectSocket(this, AppRuntime.pinEnabledFlag, AppRuntime.lastTransactionId, this, this);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onDialogAction(int dialogId, Object data) {
        switch (dialogId) {
            case 4097:
                DialogHelper.dismissDialogs();
                break;
            default:
                super.onDialogAction(dialogId, data);
                break;
        }
    }

    @Override
    public void notifySuccess(final Payload payload, Object argument) {

        // Dispatches on the payload tag; this method does nothing with payloads carrying other
        // tags.
        if (payload.getTag().equals(PaymentSocketThread.newInboxKeyword)) {

            final InboxResponse newInboxResponse = (InboxResponse) payload;

            // A null list, not an empty one, triggers the dialog; it is shown through
            // postToHandler with id 4097, which onDialogAction dismisses.
            if (newInboxResponse.getInboxList() == null) {
                postToHandler(new Runnable() {
                    @Override
                    public void run() {
                        ProgressHelper.dismiss();
                        DialogHelper.showOneButtonDialog(AcLayananList.this,
                                4097, "Inbox", getString(R.string.e_inbox_empty),
                                "OK", AcLayananList.this);
                    }
                });
                return;
            }

            // The next screen reads the response from cachedObjectA, so it must be stored before
            // startActivity.
            AppRuntime.cachedObjectA = newInboxResponse;
            launchIntent = new Intent(this, AcNewInbox.class);
            startActivity(launchIntent);
        } else if (payload.getTag().equals(PaymentSocketThread.rtbKeyword)) {
            launchIntent = new Intent(this, AcRewardTabungan1.class);
            // The payload must be a FromAccountList, or the cast throws ClassCastException.
            AppRuntime.cachedObjectA = (FromAccountList) payload;
            startActivity(launchIntent);
        }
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
        // The tile positions that onItemClick handles follow this array order.
        menuAdapter = new ImageListAdapter(this, new int[]{R.drawable.ln_in, R.drawable.ln_up, R.drawable.ln_reg, R.drawable.ln_reward});


        rootList = (ListView) findViewById(R.id.root_list);
        rootRecycler = (RecyclerView) findViewById(R.id.root_list_recycler);
        titleImage = (ImageView) findViewById(R.id.imageTitle);
        rootRecycler.setClipToPadding(false);
        rootRecycler.setClipChildren(false);
        // Each tile gets 80 px on both sides and 20 px below, in raw pixels, so the spacing varies
        // with screen density; clipping is turned off so tiles can draw past the padding.
        rootRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
                                            @Override
                                            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                                                outRect.set(80, 0, 80, 20);
                                            }
                                        }
        );
        setupMenuGrid();
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {
        setScreenId(3);
        setNavBarTitle(getString(R.string.back), getString(R.string.title_layanan));
    }
}

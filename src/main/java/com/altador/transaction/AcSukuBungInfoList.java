/*
 * Shows a two-tile grid that fetches interest-rate or exchange-rate information over the shared
 * socket client and shows the reply text in a dialog. Tapping a tile checks the connection. If
 * AppRuntime.socketClient exists, the tap shows a progress indicator and sends the matching
 * request; otherwise it only starts a connection. notifySuccess dismisses the progress indicator
 * on the handler and opens a confirmation dialog tagged 4104, and onDialogAction closes that
 * dialog. setupMenuGrid runs at the end of initViews and again on every onResume.
 */
package com.altador.transaction;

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
import app.payment.response.MobileText;
import app.payment.response.SimpleResponse;
import app.progress.ProgressHelper;

public class AcSukuBungInfoList extends BaseNavActivity implements ImageListAdapter.OnItemClickListener {

    /**
     * Created in initViews; tile position 0 or 1 matches the index of its drawable in that array.
     */
    private ImageListAdapter adapter;

    ImageView titleImage;
    ListView listView;
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setupActivity(savedInstanceState, R.layout.l_root);
    }

    /**
     * Rebuilds the layout manager and adapter binding on every call. It needs the adapter and all
     * three views from initViews, so it must not run before initViews.
     */
    private void setupMenuGrid(){
        listView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        titleImage.setVisibility(View.GONE);

        // recycler view based on Grid layout
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this.getApplicationContext(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

        // update item
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setupMenuGrid();
    }

    @Override
    public void initViews() {
        adapter = new ImageListAdapter(this, new int[] {R.drawable.sb_is, R.drawable.sb_ik});

//        0 : INFO SUKUBUNG
//        1 : INFO KURS

        listView = (ListView) findViewById(R.id.root_list);
        recyclerView = (RecyclerView) findViewById(R.id.root_list_recycler);
        titleImage = (ImageView) findViewById(R.id.imageTitle);

        recyclerView.setClipToPadding(false);
        recyclerView.setClipChildren(false);
        // Offsets are raw pixels, not dp: 80 on the left and right and 20 below each tile, so the
        // gap between the two columns is 160 pixels.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration()
        {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(80, 0, 80, 20); // l t r b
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
        setNavBarTitle(getString(R.string.back), getString(R.string.title_suku_bunga_and_info_forex));
    }

    @Override
    public void onItemClick(int pos, View view) {

        // With no connection the tap does nothing further.
        if (!checkConnectionState()) {
            return;
        }

        switch (pos) {
            case 0:
                // send sukubungan
                if(AppRuntime.socketClient != null){
                    // The indicator stays up until notifySuccess dismisses it.
                    ProgressHelper.show(this, "Loading", this);

                    AppRuntime.socketClient.requestSukuBungaInfo();
                } else {
                    AppRuntime.connectSocket(this, AppRuntime.pinEnabledFlag, AppRuntime.lastTransactionId, this, this);
                }
                break;
            case 1:
                // send kurs request
                if(AppRuntime.socketClient != null){
                    ProgressHelper.show(this, "Loading", this);

                    AppRuntime.socketClient.requestKursInfo();
                } else {
                    AppRuntime.connectSocket(this, AppRuntime.pinEnabledFlag, AppRuntime.lastTransactionId, this, this);
                }
                break;
        }
    }

    @Override
    public void onDialogAction(int action, Object obj) {
        // 4104 is the action id that notifySuccess gives both result dialogs; every other action
        // goes to the base class.
        if(action == 4104)
            DialogHelper.dismissDialogs();
        else
            super.onDialogAction(action, obj);
    }

    public void notifySuccess(final Payload payload, final Object data) {

        // The base handling runs first; the UI work is then posted through postToHandler.
        super.notifySuccess(payload, data);

        postToHandler(new Runnable() {
            @Override
            public void run() {
                ProgressHelper.dismiss();

                // Any tag other than these two only dismisses the progress indicator.
                if(payload.getTag().equals(PaymentSocketThread.iriKeyword)){
                    // The cast relies on the tag: the iri tag must carry a MobileText and the frx
                    // tag a SimpleResponse, or a ClassCastException is thrown.
                    MobileText text = (MobileText) payload;
                    DialogHelper.showConfirmationNoPin(AcSukuBungInfoList.this, 4104, getString(R.string.title_root_nav2), text.getText(), getString(R.string.ok), AcSukuBungInfoList.this);
                }

                else if(payload.getTag().equals(PaymentSocketThread.frxKeyword)){
                    SimpleResponse response = (SimpleResponse) payload;
                    DialogHelper.showConfirmationNoPin(AcSukuBungInfoList.this, 4104, getString(R.string.title_root_nav2), response.getText(), getString(R.string.ok), AcSukuBungInfoList.this);
                }

            }
        });
    }
}

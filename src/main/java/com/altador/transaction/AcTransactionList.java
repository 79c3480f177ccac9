/*
 * Runs the main menu: a three-column grid of seven tiles plus QRIS and cardless-withdrawal
 * buttons, which the generated ButterKnife binding wires up. Some tiles open another activity
 * directly. Others send a socket request, and notifySuccess later stores the typed response in
 * AppRuntime.cachedObjectA and opens the screen for it. TimerManager's indicator starts in
 * initData and stops in onDestroy. Leaving by back or exitScreen clears the "login" flag, closes
 * the socket and restarts to the main screen.
 */
package com.altador.transaction;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.OnClick;

import com.altador.AppRuntime;
import com.altador.BaseActivity;
import com.altador.BaseNavActivity;
import com.altador.PrefsHelper;
import com.altador.R;
import com.altador.transaction.qrpay.AcQrisActivity;

import app.core.PaymentSocketThread;
import app.dialog.DialogHelper;
import app.model.Payload;
import app.payment.response.AccountListResponse;
import app.payment.response.CwsTransferResponse;
import app.payment.response.PayeeListPayload;
import app.progress.ProgressHelper;
import app.service.TimerManager;

public class AcTransactionList extends BaseNavActivity implements ImageListAdapter.OnItemClickListener {

    @Override
    public void exitScreen() {
        onBackPressed();
    }

    private ImageListAdapter adapter;

    ListView listView;
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setupActivity(savedInstanceState, R.layout.l_root_dashboard);
    }

    @Override
    protected void onDestroy() {
        // Pairs with startIndicator in initData.
        TimerManager.stopIndicator();

        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode)
        {
            case 4:
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    launchIntent = new Intent(AcTransactionList.this, AcQrisActivity.class);
                    startActivity(launchIntent);
                }
                else
                {
                    DialogHelper.showInformation(AcTransactionList.this, 4097, getString(R.string.app_name), getString(R.string.general_permission), getString(R.string.close), AcTransactionList.this);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Three columns for seven tiles gives rows of 3, 3 and 1.
     */
    private void setupMenuGrid(){
        listView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);

        // recycler view based on Grid layout
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this.getApplicationContext(), 3);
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
        registerFcmIfNeeded();
    }

    @Override
    public void initViews() {
        adapter = new ImageListAdapter(this, new int[] {R.drawable.mm_ir, R.drawable.mm_tf, R.drawable.mm_pb, R.drawable.mm_pe, R.drawable.mm_po, R.drawable.mm_ln, R.drawable.mm_sb});

//        0 : INFO REKENING
//        1 : TRANSFER
//        2 : PEMBAYARAN TAGIHAN
//        3 : PEMBELIAN
//        4 : POIN SERBU
//        5 : LAYANAN NASABAH
//        6 : SUKU BUNGA & INFO KURS

        listView = (ListView) findViewById(R.id.root_list);
        recyclerView = (RecyclerView) findViewById(R.id.root_list_recycler);

        recyclerView.setClipToPadding(false);
        recyclerView.setClipChildren(false);

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration()
        {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Raw pixels: 15 on the left and right and 5 below each tile.
                outRect.set(15, 0, 15, 5); // l t r b
            }
        });

        RelativeLayout qrisLayout = (RelativeLayout) findViewById(R.id.body_bottom);
        qrisLayout.setVisibility(View.VISIBLE);

        setupMenuGrid();
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {
        setScreenId(3);

        // Stopped again in onDestroy.
        TimerManager.startIndicator();

        setupNavBar(R.drawable.logout, getString(R.string.logout), "", true);
    }

    @Override
    public void onItemClick(int pos, View view) {
        // Positions follow the drawable order passed to the adapter in initViews.
        Intent intent = null;

        switch (pos) {
            case 0:
                // info rek
                if(!checkConnectionState()){
                    return;
                }

                if(AppRuntime.socketClient != null){
                    ProgressHelper.show(this, "Loading", this);
                    AppRuntime.socketClient.requestAccountInfo();
                } else {
                    AppRuntime.connectSocket(this, AppRuntime.pinEnabledFlag, AppRuntime.lastTransactionId, this, this);
                }
                break;
            case 1:
                // transfer
                intent = new Intent(this, AcTransferList.class);

                launchIntent = intent;
                startActivity(launchIntent);
                break;
            case 2:
                // payment
                intent = new Intent(this, AcPaymentList.class);

                launchIntent = intent;
                startActivity(launchIntent);
                break;
            case 3:
                // pembelian
                intent = new Intent(this, AcPembelianList.class);

                launchIntent = intent;
                startActivity(launchIntent);
                break;
            case 4:
                // poin serbu

                if("0".equals(PrefsHelper.readString("POINSERBU_FIRST", "0")))
                {
                    intent = new Intent(this, AcPoinSerbuTnc.class);

                    launchIntent = intent;
                    startActivity(launchIntent);
                    break;
                }

                // send poin request
                if(AppRuntime.socketClient != null){
                    ProgressHelper.show(this, "Loading", this);
                    AppRuntime.socketClient.requestPoinSerbu();
                } else {
                    AppRuntime.connectSocket(this, AppRuntime.pinEnabledFlag, AppRuntime.lastTransactionId, this, this);
                }
                break;
            case 5:
                // help
                intent = new Intent(this, AcLayananList.class);

                launchIntent = intent;
                startActivity(launchIntent);
                break;
            case 6:
                // info
                if(!checkConnectionState()){
                    return;
                }

                intent = new Intent(this, AcSukuBungInfoList.class);

                launchIntent = intent;
                startActivity(launchIntent);
                break;

        }
    }

    @OnClick(R.id.btn_qris)
    public void qrClicked(View view)
    {
        if(BaseActivity.isRapidClick())
            return;

        // The progress indicator is dismissed before the permission dialog appears; code 4 leads
        // to onRequestPermissionsResult, which opens the scanner once permission is granted.
        if (ContextCompat.checkSelfPermission(AcTransactionList.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
        {
            ProgressHelper.dismiss();
            ActivityCompat.requestPermissions(AcTransactionList.this,new String[]{Manifest.permission.CAMERA}, 4);
        }
        else
        {
            launchIntent = new Intent(AcTransactionList.this, AcQrisActivity.class);
            startActivity(launchIntent);
        }
    }

    @OnClick(R.id.btn_cws)
    public void cwsClicked(View view)
    {
        if(!checkConnectionState())
        {
            return;
        }

        // The cwstt response is handled in notifySuccess, which opens AcCardlessWithdrawal.
        if(AppRuntime.socketClient != null){
            ProgressHelper.show(this, "Loading", this);
            AppRuntime.socketClient.requestCardlessWithdrawal();
        } else {
            AppRuntime.connectSocket(AcTransactionList.this, AppRuntime.pinEnabledFlag, AppRuntime.lastTransactionId, AcTransactionList.this,  AcTransactionList.this);
        }
    }

    public void onDialogAction(int action, Object obj) {
        // The base handler runs for every action; 4097 also dismisses the dialogs.
        super.onDialogAction(action, obj);

        if(action == 4097)
            DialogHelper.dismissDialogs();
    }

    public void notifySuccess(final Payload payload, final Object data) {

        // Each handled tag puts its response in the shared AppRuntime.cachedObjectA before
        // starting the next screen. These three tags skip super.notifySuccess entirely; other tags
        // go only to super.
        if(payload.getTag().equals(PaymentSocketThread.bi2Keyword)) {
            AppRuntime.cachedObjectA = (AccountListResponse) payload;
            launchIntent = new Intent(this, AcInfoAction1.class);
            startActivity(launchIntent);
        }
        else if(payload.getTag().equals(PaymentSocketThread.cwsttKeyword))
        {
            AppRuntime.cachedObjectA = (CwsTransferResponse) payload;
            launchIntent = new Intent(this, AcCardlessWithdrawal.class);
            startActivity(launchIntent);
        }
        else if(payload.getTag().equals(PaymentSocketThread.pserbuKeyword))
        {
            AppRuntime.cachedObjectA = (PayeeListPayload) payload;
            launchIntent = new Intent(this, AcPoinSerbu.class);
            startActivity(launchIntent);
        }
        else
        {
            super.notifySuccess(payload,data);
        }
    }

    @Override
    public void onBackPressed()
    {
        // After the base back handling, the login flag is cleared and the socket closed before
        // restartToMain.
        super.onBackPressed();
        PrefsHelper.writeString("login", "0");

        closeSocket();
        restartToMain();
    }
}

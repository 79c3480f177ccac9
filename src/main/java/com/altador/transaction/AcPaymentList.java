/*
 * Shows the payment menu as a three-column grid of twenty icons and turns each tap into either a
 * direct screen launch or a socket request for that payment category. Replies come back through
 * notifySuccess, which matches the payload tag against keywords on PaymentSocketThread. It then
 * stores the payload in the shared AppRuntime.cachedObjectA field and starts the matching payment
 * screen, so that screen must read its data from that field rather than from the Intent. When no
 * socket client exists, a tap asks AppRuntime.connectSocket to connect instead of sending
 * anything. The adapter and views are built in initViews, and setupMenuGrid attaches them again on
 * every onResume.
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
import app.payment.response.AccountListPayload;
import app.payment.response.AccountPayeePaymentResponse;
import app.payment.response.BillInquiryResponse2;
import app.payment.response.BillResponse;
import app.payment.response.FromAccountsResponse;
import app.payment.response.InstitutionListResponse;
import app.payment.response.MultiFinanceInfo;
import app.payment.response.PaymentListPayload;
import app.payment.response.PaymentListResponse;
import app.payment.response.PayeeListResponse;
import app.payment.response.PurchaseDetailResponse;
import app.payment.response.PurchaseResponse;
import app.payment.response.TransferEntryResponse;
import app.payment.response.TransferListResponse2;
import app.payment.response.TransferOptions;
import app.payment.response.TransfersResponse;
import app.payment.response.VirtualAccountDetails;
import app.progress.ProgressHelper;

/**
 * Implements the adapter's click listener so that taps on grid cells arrive in onItemClick with
 * the cell index as position.
 */
public class AcPaymentList extends BaseNavActivity implements ImageListAdapter.OnItemClickListener {
    @Override
    public void onItemClick(int position, View view) {
        // When checkConnectionState returns false, the tap is dropped without sending a request or
        // opening a screen.
        if (!checkConnectionState()) {
            return;
        }
        // The position is the index into the drawable array built in initViews, so this switch and
        // that array must keep the same order. For example, position 6 is pem_pjk and opens the
        // tax list. Positions 6, 10, 11 and 13 start a screen directly, and every other position
        // from 0 to 19 goes through the socket.
        switch (position) {
            case 0: // telepon
                // The socket branches all follow one pattern. With a client, they show progress
                // and send the category request. Without one, they only call connectSocket with
                // this activity as context and listeners, and no request for the tapped item is
                // sent in that branch.
                if (AppRuntime.socketClient != null) {
                    // The loading indicator is shown before the send so it covers the wait until a
                    // reply reaches notifySuccess.
                    ProgressHelper.show(this, "Loading", this);
                    AppRuntime.socketClient.sendTelephoneAction1();
                } else {
                    AppRuntime.connectSocket(this, AppRuntime.pinEnabledFlag, AppRuntime.lastTransactionId, this, this);
                }
                break;
            case 1: // listrik
                if (AppRuntime.socketClient != null) {
                    ProgressHelper.show(this, "Loading", this);
                    AppRuntime.socketClient.sendElectricAction1();
                } else {
                    AppRuntime.connectSocket(this, AppRuntime.pinEnabledFlag, AppRuntime.lastTransactionId, this, this);
                }
                break;
            case 2: // pdam
                if (AppRuntime.socketClient != null) {
                    ProgressHelper.show(this, "Loading", this);
                    AppRuntime.socketClient.sendPdamAction1();
                } else {
                    AppRuntime.connectSocket(this, AppRuntime.pinEnabledFlag, AppRuntime.lastTransactionId, this, this);
                }
                break;
            case 3: // tv cable
                if (AppRuntime.socketClient != null) {
                    ProgressHelper.show(this, "Loading", this);
                    AppRuntime.socketClient.sendTvCableAction1();
                } else {
                    AppRuntime.connectSocket(this, AppRuntime.pinEnabledFlag, AppRuntime.lastTransactionId, this, this);
                }
                break;
            case 4: // kartu kredit
                if (AppRuntime.socketClient != null) {
                    ProgressHelper.show(this, "Loading", this);
                    AppRuntime.socketClient.sendCreditCardAction1();
                } else {
                    AppRuntime.connectSocket(this, AppRuntime.pinEnabledFlag, AppRuntime.lastTransactionId, this, this);
                }
                break;
            case 5: // pinjaman
                if (AppRuntime.socketClient != null) {
                    ProgressHelper.show(this, "Loading", this);
                    AppRuntime.socketClient.sendLoanAction1();
                } else {
                    AppRuntime.connectSocket(this, AppRuntime.pinEnabledFlag, AppRuntime.lastTransactionId, this, this);
                }
                break;
            case 6: // pajak
                // Tax skips the socket round trip, so this branch works even when socketClient is
                // null, although the connection-state check above still applies.
                launchIntent = new Intent(AcPaymentList.this, AcPaymentPajakMPNList.class);
                startActivity(launchIntent);
                break;
            case 7: // virtual account
                if (AppRuntime.socketClient != null) {
                    ProgressHelper.show(this, "Loading", this);
                    AppRuntime.socketClient.sendVirtualAccountAction1();
                } else {
                    AppRuntime.connectSocket(this, AppRuntime.pinEnabledFlag, AppRuntime.lastTransactionId, this, this);
                }
                break;
            case 8: // education (pendidikan)
                if (AppRuntime.socketClient != null) {
                    ProgressHelper.show(this, "Loading", this);
                    AppRuntime.socketClient.sendEducationAction1();
                } else {
                    AppRuntime.connectSocket(this, AppRuntime.pinEnabledFlag, AppRuntime.lastTransactionId, this, this);
                }
                break;
            case 9: // multi bill
                if (AppRuntime.socketClient != null) {
                    ProgressHelper.show(this, "Loading", this);
                    AppRuntime.socketClient.sendMultiBillAction1();
                } else {
                    AppRuntime.connectSocket(this, AppRuntime.pinEnabledFlag, AppRuntime.lastTransactionId, this, this);
                }
                break;
            case 10: // pkb
                launchIntent = new Intent(this, AcPaymentPKBList.class);
                startActivity(launchIntent);
                break;
            case 11: // e commerce
                launchIntent = new Intent(this, AcPaymentEcommerceList.class);
                startActivity(launchIntent);
                break;
            case 12: // pgas
                if (AppRuntime.socketClient != null) {
                    ProgressHelper.show(this, "Loading", this);
                    AppRuntime.socketClient.sendGasAction1();
                } else {
                    AppRuntime.connectSocket(this, AppRuntime.pinEnabledFlag, AppRuntime.lastTransactionId, this, this);
                }
                break;
            case 13: // bpjs
                launchIntent = new Intent(this, AcPaymentBPJSList.class);
                startActivity(launchIntent);
                break;
            case 14: // pbb
                if (AppRuntime.socketClient != null) {
                    ProgressHelper.show(this, "Loading", this);
                    AppRuntime.socketClient.sendPbbAction1();
                } else {
                    AppRuntime.connectSocket(this, AppRuntime.pinEnabledFlag, AppRuntime.lastTransactionId, this, this);
                }
                break;
            case 15: // pgd
                if (AppRuntime.socketClient != null) {
                    ProgressHelper.show(this, "Loading", this);
                    AppRuntime.socketClient.sendPegadaianAction1();
                } else {
                    AppRuntime.connectSocket(this, AppRuntime.pinEnabledFlag, AppRuntime.lastTransactionId, this, this);
                }
                break;
            case 16: // amal
                if (AppRuntime.socketClient != null) {
                    ProgressHelper.show(this, "Loading", this);
                    AppRuntime.socketClient.sendAmalAction1();
                } else {
                    AppRuntime.connectSocket(this, AppRuntime.pinEnabledFlag, AppRuntime.lastTransactionId, this, this);
                }
                break;
            case 17: // multi finance
                if (AppRuntime.socketClient != null) {
                    ProgressHelper.show(this, "Loading", this);
                    AppRuntime.socketClient.sendMultiFinanceAction1();
                } else {
                    AppRuntime.connectSocket(this, AppRuntime.pinEnabledFlag, AppRuntime.lastTransactionId, this, this);
                }
                break;
            case 18: // asuransi
                if (AppRuntime.socketClient != null) {
                    ProgressHelper.show(this, "Loading", this);
                    AppRuntime.socketClient.sendMbasrAction1();
                } else {
                    AppRuntime.connectSocket(this, AppRuntime.pinEnabledFlag, AppRuntime.lastTransactionId, this, this);
                }
                break;
            case 19: // penda
                if (AppRuntime.socketClient != null) {
                    ProgressHelper.show(this, "Loading", this);
                    // The reply to this request, when tagged eplKeyword, is handled by the last
                    // tag branch of notifySuccess, which either opens AcPaymentDaftarAction1 or
                    // shows an empty-list dialog.
                    AppRuntime.socketClient.sendPaymentListAction1();
                } else {
                    AppRuntime.connectSocket(this, AppRuntime.pinEnabledFlag, AppRuntime.lastTransactionId, this, this);
                }
                break;
        }
    }

    @Override
    public void onDialogAction(int action, Object extras) {
        // Action 4097 is the id passed when the empty-list dialog is shown in notifySuccess, so
        // pressing its OK button only closes the dialogs. Any other action id falls through to
        // BaseNavActivity.
        switch (action) {
            case 4097:
                DialogHelper.dismissDialogs();
                break;
            default:
                super.onDialogAction(action, extras);
        }
    }

    /**
     * Tags are compared in the order written and the first match wins. Each branch casts the
     * payload to the response type its screen expects, so a tag that arrives with a different
     * payload class fails at the cast. Tags that match no branch go to the superclass.
     */
    @Override
    public void notifySuccess(final Payload payload, Object extras) {
        // jika paket cari telp
        if (payload.getTag().equals(PaymentSocketThread.pteKeyword)) {
            launchIntent = new Intent(this, AcPaymentTelephone.class);
            // The payload is stored before startActivity so that the new screen finds it in the
            // shared field. A later reply overwrites it, because all branches use the same slot.
            AppRuntime.cachedObjectA = (TransferEntryResponse) payload;
            startActivity(launchIntent);
        }
        // jika paket cari pinjaman bank
        else if (payload.getTag().equals(PaymentSocketThread.plnKeyword)) {
            launchIntent = new Intent(this, AcPaymentPinjaman.class);
            AppRuntime.cachedObjectA = (TransferListResponse2) payload;
            startActivity(launchIntent);
        }
        // jika paket cari listrik token
        else if (payload.getTag().equals(PaymentSocketThread.pelKeyword)) {
            launchIntent = new Intent(this, AcPaymentElectric.class);
            AppRuntime.cachedObjectA = (PaymentListResponse) payload;
            startActivity(launchIntent);
        }
        // jika paket cari payment tv cable
        else if (payload.getTag().equals(PaymentSocketThread.ptvKeyword)) {
            launchIntent = new Intent(this, AcPaymentTvCable.class);
            AppRuntime.cachedObjectA = (PayeeListResponse) payload;
            startActivity(launchIntent);
        }
        // jika paket cari payment kartu kredit
        else if (payload.getTag().equals(PaymentSocketThread.pkkKeyword)) {
            launchIntent = new Intent(this, AcPaymentKartuKredit.class);
            AppRuntime.cachedObjectA = (AccountListPayload) payload;
            startActivity(launchIntent);
        }
        // jika paket cari pkb
        else if (payload.getTag().equals(PaymentSocketThread.pkbKeyword)) {
            launchIntent = new Intent(this, AcPaymentPKB.class);
            AppRuntime.cachedObjectA = (TransferOptions) payload;
            startActivity(launchIntent);
        }
        // jika paket pendidikan
        else if (payload.getTag().equals(PaymentSocketThread.eduKeyword)) {
            launchIntent = new Intent(this, AcPaymentPendidikan.class);
            AppRuntime.cachedObjectA = (PaymentListPayload) payload;
            startActivity(launchIntent);
        }
        // jika paket multi bill
        else if (payload.getTag().equals(PaymentSocketThread.multiBillAlias)) {
            launchIntent = new Intent(this, AcPaymentMultiBiller.class);
            AppRuntime.cachedObjectA = (BillResponse) payload;
            startActivity(launchIntent);
        }
        // jika paket virtual account
        else if (payload.getTag().equals(PaymentSocketThread.pvaKeyword)) {
            launchIntent = new Intent(this, AcPaymentVirtualAccount.class);
            AppRuntime.cachedObjectA = (VirtualAccountDetails) payload;
            startActivity(launchIntent);
        }
        // jika paket pdam
        else if (payload.getTag().equals(PaymentSocketThread.pdamAlias)) {
            launchIntent = new Intent(this, AcPaymentPDAM.class);
            AppRuntime.cachedObjectA = (PurchaseResponse) payload;
            startActivity(launchIntent);
        }
        else if (payload.getTag().equals(PaymentSocketThread.pgasAlias)) {
            launchIntent = new Intent(this, AcPaymentGas.class);
            AppRuntime.cachedObjectA = (AccountPayeePaymentResponse) payload;
            startActivity(launchIntent);
        }
        else if (payload.getTag().equals(PaymentSocketThread.ppbbAlias)) {
            launchIntent = new Intent(this, AcPaymentPBB.class);
            AppRuntime.cachedObjectA = (InstitutionListResponse) payload;
            startActivity(launchIntent);
        }
        else if (payload.getTag().equals(PaymentSocketThread.ppgdKeyword)) {
            launchIntent = new Intent(this, AcPaymentPegadaian.class);
            AppRuntime.cachedObjectA = (BillInquiryResponse2) payload;
            startActivity(launchIntent);
        }
        else if (payload.getTag().equals(PaymentSocketThread.pmalKeyword)) {
            launchIntent = new Intent(this, AcPaymentAmal.class);
            AppRuntime.cachedObjectA = (PurchaseDetailResponse) payload;
            startActivity(launchIntent);
        }
        else if (payload.getTag().equals(PaymentSocketThread.mfinKeyword)) {
            launchIntent = new Intent(this, AcPaymentMultifinance.class);
            AppRuntime.cachedObjectA = (MultiFinanceInfo) payload;
            startActivity(launchIntent);
        }
        else if (payload.getTag().equals(PaymentSocketThread.mbasrKeyword)) {
            launchIntent = new Intent(this, AcPaymentMultibillerAsuransi.class);
            AppRuntime.cachedObjectA = (FromAccountsResponse) payload;
            startActivity(launchIntent);
        }
        else if (payload.getTag().equals(PaymentSocketThread.eplKeyword)) {
            // This is the only branch that inspects the payload content before navigating, and the
            // decision rests on whether getTransfers returns null.
            TransfersResponse transfersResponse = (TransfersResponse) payload;
            if (transfersResponse.getTransfers() == null) {
                // The empty case is posted through postToHandler rather than run inline. Inside
                // the runnable, the progress indicator is dismissed before the dialog appears, so
                // the dialog replaces the loading state.
                postToHandler(new Runnable() {
                    @Override
                    public void run() {
                        ProgressHelper.dismiss();
                        // Dialog id 4097 ties this dialog to the case in onDialogAction that
                        // dismisses it, and this activity is passed as the listener that receives
                        // the button action.
                        DialogHelper.showOneButtonDialog(AcPaymentList.this, 4097,
                            "Daftar",getString(R.string.e_dftrpay_daftar_empty),
                            "OK", AcPaymentList.this);
                    }
                });
                // Returning here skips both the cache write and the screen launch, so
                // cachedObjectA keeps whatever it held before.
                return;
            }
            AppRuntime.cachedObjectA = (TransfersResponse) payload;
            launchIntent = new Intent(this, AcPaymentDaftarAction1.class);
            startActivity(launchIntent);
        }
        else {
            // Unrecognised tags are left to BaseNavActivity's own handling.
            super.notifySuccess(payload,extras);
        }
    }

    /**
     * Swaps the layout from list mode to grid mode by hiding the ListView and title image and
     * showing the RecyclerView. It is called from initViews and from every onResume, and on each
     * call it installs a new layout manager, re-registers the click listener, refreshes the items
     * and reattaches the adapter.
     */
    private void setupMenuGrid() {
        rootList.setVisibility(View.GONE);
        titleImage.setVisibility(View.GONE);

        rootListRecycler.setVisibility(View.VISIBLE);

        // With three columns, the twenty icons fill six full rows of three, which is eighteen
        // cells. The last two icons take a seventh row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        rootListRecycler.setLayoutManager(gridLayoutManager); // set LayoutManager to RecyclerView

        // The listener is registered before the adapter is attached, so taps route to onItemClick
        // as soon as the grid is shown.
        adapter.setOnItemClickListener(this);
        adapter.refreshItems();
        rootListRecycler.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view comes from R.layout.l_root through the base class's setupActivity, and
        // that layout must hold the three views looked up in initViews.
        super.setupActivity(savedInstanceState, R.layout.l_root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding the grid here resets it each time the activity returns to the foreground, for
        // example after coming back from one of the payment screens.
        setupMenuGrid();
    }

    /**
     * These views are package-private fields assigned in initViews. They are null until then, and
     * setupMenuGrid dereferences all three.
     */
    ImageView titleImage;
    ListView rootList;
    RecyclerView rootListRecycler;

    /**
     * Created in initViews. Because setupMenuGrid calls methods on it, any call to setupMenuGrid
     * before initViews would fail.
     */
    private ImageListAdapter adapter;

    @Override
    public void initViews() {
        // The array holds twenty entries, one for each position from 0 to 19 handled in
        // onItemClick. Adding, removing or reordering an icon means updating that switch to match.
        adapter = new ImageListAdapter(this, new int[]{
                R.drawable.pem_tlp, R.drawable.pem_lis, R.drawable.pem_pdam, R.drawable.pem_tv,
                R.drawable.pem_kk, R.drawable.pem_pin, R.drawable.pem_pjk, R.drawable.pem_va,
                R.drawable.pem_pdk, R.drawable.pem_mbill, R.drawable.pem_pkb, R.drawable.pem_ecom,
                R.drawable.pem_pgas, R.drawable.pem_bpjs, R.drawable.pem_pbb, R.drawable.pem_pgd,
                R.drawable.pem_amal, R.drawable.pem_mfin, R.drawable.pem_mbasr, R.drawable.pem_dp});
        // These views must exist in R.layout.l_root. setupMenuGrid uses all three, and initViews
        // calls it right after this.
        rootList = (ListView) findViewById(R.id.root_list);
        rootListRecycler = (RecyclerView) findViewById(R.id.root_list_recycler);
        titleImage = (ImageView) findViewById(R.id.imageTitle);

        // Turning clipping off lets cells draw into the recycler's padding and past their own
        // bounds instead of being cut at the edge.
        rootListRecycler.setClipToPadding(false);
        rootListRecycler.setClipChildren(false);

        // The decoration is added once here, while setupMenuGrid runs on every resume, so the
        // spacing is not stacked on repeated resumes.
        rootListRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every cell gets 15 pixels on the left, right and bottom, and none on top, so two
                // neighbouring cells in a row sit 30 pixels apart. The values are raw pixels, not
                // density-independent units, so the gap looks smaller on denser screens.
                outRect.set(15, 0, 15, 15); // left, top, right, bottom
            }
        });

        // The adapter must be created above before this call, since setupMenuGrid attaches it to the
        // recycler.
        setupMenuGrid();
    }

    /**
     * Left empty because grid taps arrive through the adapter listener registered in
     * setupMenuGrid.
     */
    @Override
    public void initListeners() {
    }

    /**
     * Sets only the screen id and the navigation bar text: a back label and the payment title from
     * string resources. The menu content itself comes from the adapter built in initViews.
     */
    @Override
    public void initData() {
        setScreenId(3);
        setNavBarTitle(getString(R.string.back), getString(R.string.title_pembayaran));
    }
}

/*
 * Shows the purchase menu as a three-column grid of eight image tiles and turns a tap into either
 * a socket request or a direct screen launch. Positions 0, 1, 2, 5, 6 and 7 send a first request
 * when a socket client exists and otherwise start a connection; positions 3 and 4 open their list
 * screens at once. notifySuccess matches the reply's tag, stores the payload in
 * AppRuntime.cachedObjectA for the next screen to read, as AcPembelianHP_GSM.initData does with a
 * GsmResponse, and starts that screen.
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
import app.payment.response.GopayPurchaseResponse;
import app.payment.response.GsmResponse;
import app.payment.response.PaymentAccountListPayload;
import app.payment.response.PurchaseAccountList;
import app.payment.response.PurchaseListResponse;
import app.payment.response.TransferListPayload;
import app.progress.ProgressHelper;

public class AcPembelianList extends BaseNavActivity implements ImageListAdapter.OnItemClickListener
{	
	ListView rootListView;
	RecyclerView rootRecyclerView;
	ImageView titleImage;
	private ImageListAdapter menuAdapter;

	/**
	 * Runs from initViews and again on every onResume: it hides the list view and the title image,
	 * then attaches the adapter to the recycler in a 3-column grid each time.
	 */
	private void setupMenuGrid()
	{
		this.rootListView.setVisibility(View.GONE);
		this.rootRecyclerView.setVisibility(View.VISIBLE);
		this.titleImage.setVisibility(View.GONE);

		GridLayoutManager mLayoutManager1 = new GridLayoutManager(getApplicationContext(), 3);
		rootRecyclerView.setLayoutManager(mLayoutManager1);
		menuAdapter.setOnItemClickListener(this);
		rootRecyclerView.setAdapter(this.menuAdapter);
		menuAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(int position, View v)
	{
		// Every tap first needs checkConnectionState to pass; positions outside 0 to 7 do nothing.
		if (!checkConnectionState()) {
			return;
		}
		switch (position)
		{
		case 0:
			if (AppRuntime.socketClient != null) {
				ProgressHelper.show(this, "Loading", this);
				AppRuntime.socketClient.sendGsmAction1();
				return;
			}
			break;
		case 1:
			if (AppRuntime.socketClient != null) {
				ProgressHelper.show(this, "Loading", this);
				AppRuntime.socketClient.sendTopupLinkAction1();
				return;
			}
			break;
		case 2:
			if (AppRuntime.socketClient != null) {
				ProgressHelper.show(this, "Loading", this);
				AppRuntime.socketClient.sendGoPayAction1();
				return;
			}
			break;
		case 4:
			this.launchIntent = new Intent(this, AcPembelianPaketDataList.class);
			startActivity(this.launchIntent);
			return;
		case 3:
			this.launchIntent = new Intent(this, AcPembelianPlnList.class);
			startActivity(this.launchIntent);
			return;
		case 7:
			if (AppRuntime.socketClient != null) {
				ProgressHelper.show(this, "Loading", this);
				AppRuntime.socketClient.sendPurchaseListAction1();
				return;
			}
			break;
		case 5:
			if (AppRuntime.socketClient != null) {
		          ProgressHelper.show(this, "Loading", this);
		          AppRuntime.socketClient.sendOvoTopupAction1();
		          return;
			}
			break;
		case 6:
			if (AppRuntime.socketClient != null) {
		          ProgressHelper.show(this, "Loading", this);
		          AppRuntime.socketClient.sendStreamingVoucherAction1();
		          return;
			}
			break;
		default:
			return;
		}
        // Reached only when a socket-based tile was tapped with no socket client; the request is
        // not resent after the connection starts.
        AppRuntime.connectSocket(this, AppRuntime.pinEnabledFlag, AppRuntime.lastTransactionId, this, this);
	}

	@Override
	public void onDialogAction(int actionFlag, Object eventData)
	{
		// Dialog 4097 is the empty-list notice shown by notifySuccess, and it is only closed here.
		if (actionFlag == 4097) {
			DialogHelper.dismissDialogs();
		} else {
			super.onDialogAction(actionFlag, eventData);
		}
		return;
	}

	@Override
	public void notifySuccess(Payload payload, Object data)
	{
		// Each matched tag casts the payload to the type its target screen expects, caches it and
		// picks that screen.
		if (payload.getTag().equals(PaymentSocketThread.gsmKeyword)) {
			AppRuntime.cachedObjectA = (GsmResponse)payload;
			this.launchIntent = new Intent(this, AcPembelianHP_GSM.class);
		} else if (payload.getTag().equals(PaymentSocketThread.tlcAlias)) {
			AppRuntime.cachedObjectA = (PurchaseListResponse)payload;
			this.launchIntent = new Intent(this, AcPembelianTopupLink.class);
		} else if (payload.getTag().equals(PaymentSocketThread.goPayKeyword)) {
			AppRuntime.cachedObjectA = (GopayPurchaseResponse)payload;
			this.launchIntent = new Intent(this, AcPembelianGoPay.class);
		} else if (payload.getTag().equals(PaymentSocketThread.ovoKeyword)) {
			AppRuntime.cachedObjectA = (PurchaseAccountList)payload;
			this.launchIntent = new Intent(this, AcPembelianOVO.class);
		} else if (payload.getTag().equals(PaymentSocketThread.streamKeyword)) {
			AppRuntime.cachedObjectA = (PaymentAccountListPayload)payload;
			this.launchIntent = new Intent(this, AcPembelianVoucherStreaming.class);
		} else {
			if (payload.getTag().equals(PaymentSocketThread.eclKeyword)) {
				TransferListPayload listPayload = (TransferListPayload)payload;

				// An eclKeyword reply without transfers stays on this screen, dismissing progress
				// and showing dialog 4097 through the handler. Tags not listed here go to the base
				// class.
				if (listPayload.getTransfers() == null) {
					postToHandler(new Runnable() {
						public void run() {
							ProgressHelper.dismiss();
							DialogHelper.showOneButtonDialog(AcPembelianList.this, 4097, "Daftar", getString(R.string.e_dftrpurc_daftar_empty), "OK", AcPembelianList.this);
						}
					});
					return;
				}
				AppRuntime.cachedObjectA = listPayload;
				this.launchIntent = new Intent(this, AcPembelianDaftarAction1.class);
			} else {
				super.notifySuccess(payload, data);
				return;
			}  }
		// Reached only through the matched tags, each of which has set launchIntent.
		startActivity(this.launchIntent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.setupActivity(savedInstanceState, R.layout.l_root);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		setupMenuGrid();
	}

	@Override
	public void initViews()
    {
        // Eight tiles, whose order must match the positions handled in onItemClick.
        this.menuAdapter = new ImageListAdapter(this, new int[]{R.drawable.bel_pul, R.drawable.bel_laj, R.drawable.bel_gop, R.drawable.bel_lis,
				R.drawable.bel_pdt, R.drawable.bel_ovo, R.drawable.bel_stream, R.drawable.bel_dpur});
		this.rootListView = ((ListView)findViewById(R.id.root_list));
		this.rootRecyclerView = ((RecyclerView)findViewById(R.id.root_list_recycler));
		this.titleImage = ((ImageView)findViewById(R.id.imageTitle));

		// With clipping off, tiles may draw into the recycler's padding.
		rootRecyclerView.setClipToPadding(false);
		rootRecyclerView.setClipChildren(false);
		// Gives each tile a 20 px margin on the left, the right and below, and none above.
		rootRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				outRect.set(20, 0, 20, 20);
			}
		});

		setupMenuGrid();
    }
	
	@Override
	public void initListeners()
    {
    }
    
	@Override
    public void initData()
    {    	
        setScreenId(3);
		setNavBarTitle(getString(R.string.back), getString(R.string.title_pembelian));
    }
}

/*
 * Shows three image tiles in a three-column grid. Tapping a tile requests that tile's package list
 * over the socket, or opens a socket connection when no client exists. Each reply is recognised by
 * its tag, stored in AppRuntime.cachedObjectA and answered by starting the matching purchase
 * screen, which reads the cached object; the screen for pdiKeyword replies does this in its
 * initData.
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
import app.payment.response.PdxInfo;
import app.payment.response.PpdtDetails;
import app.payment.response.VoucherListResponse;
import app.progress.ProgressHelper;

public class AcPembelianPaketDataList extends BaseNavActivity implements
ImageListAdapter.OnItemClickListener
{
private ImageListAdapter adapter;
ImageView titleImage;
ListView rootList;
RecyclerView rootRecycler;

	/**
	 * Hides the plain list and the title image; because onResume calls it again, each call sets a
	 * new GridLayoutManager and rebinds the adapter.
	 */
	private void setupMenuGrid()
{
		rootList.setVisibility(View.GONE);
	    rootRecycler.setVisibility(View.VISIBLE);
		titleImage.setVisibility(View.GONE);
		
		int numberOfColumns = 3;
		
		GridLayoutManager lm = new GridLayoutManager(getApplicationContext(), numberOfColumns);
		rootRecycler.setLayoutManager(lm);
		adapter.setOnItemClickListener(this);
		rootRecycler.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void initViews()
	{
	
		// The image order fixes tile positions 0 to 2, as onItemClick reads them.
		int[] imagez = {R.drawable.int_tel, R.drawable.int_ind, R.drawable.int_xl};
		adapter = new ImageListAdapter(this, imagez);
		rootList = (ListView)findViewById(R.id.root_list);
		rootRecycler = (RecyclerView)findViewById(R.id.root_list_recycler);
		
		titleImage = findViewById(R.id.imageTitle);
		
		rootRecycler.setClipToPadding(false);
		rootRecycler.setClipChildren(false);
		rootRecycler.addItemDecoration(new RecyclerView.ItemDecoration(){
			@Override
			public void 	getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				// Raw pixel offsets: 30 on each side and 20 below every tile.
				outRect.set(30, 0, 30, 20);
			}
		});
		setupMenuGrid();
	}

	@Override
	public void initListeners()
	{
	}

	@Override
	protected void onResume() {
		super.onResume();
		setupMenuGrid();
	}

	@Override
	public void initData()
	{
		// Initialize data.
		setScreenId(3);
		setNavBarTitle(getString(R.string.back), getString(R.string.title_paket_digital_pulsa_internet));
	}
	
	/**
	 * Positions 0, 1 and 2 each send one request and any other position does nothing; without a
	 * socket client, only a connection is started and no request is sent for that tap.
	 */
	@Override
	public void onItemClick(int position, View view) {
		if(!checkConnectionState()) return;
		switch(position){
			case 0:
				if(AppRuntime.socketClient != null){
				ProgressHelper.show(this, "Loading", this);
				AppRuntime.socketClient.requestTelkomselPackages();
				} else { 
					AppRuntime.connectSocket(this, AppRuntime.pinEnabledFlag, AppRuntime.lastTransactionId, this, this);
				}
		        break;
			case 1:
				if(AppRuntime.socketClient != null){
				ProgressHelper.show(this, "Loading", this);
				AppRuntime.socketClient.requestIndosatPackages();
				} else { 
					AppRuntime.connectSocket(this, AppRuntime.pinEnabledFlag, AppRuntime.lastTransactionId, this, this);
				}
		        break;
			case 2:
				if(AppRuntime.socketClient != null){
				ProgressHelper.show(this, "Loading", this);
				AppRuntime.socketClient.requestXlPackages();
				} else { 
					AppRuntime.connectSocket(this, AppRuntime.pinEnabledFlag, AppRuntime.lastTransactionId, this, this);
				}
		        break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.setupActivity(savedInstanceState, R.layout.l_root);
	}

	@Override
	public void onDialogAction(int actionId, Object data) {

		if( actionId == 4097 )
		{
			DialogHelper.dismissDialogs();
		}				
		else{
			super.onDialogAction(actionId,data);
		}	

	}
	
	@Override
	public void notifySuccess(Payload payload, Object data) {	
		
		// Tags other than the three package replies go to the base class and start no screen.
		if(payload.getTag().equals(PaymentSocketThread.ppdtAlias)){
			AppRuntime.cachedObjectA = (PpdtDetails) payload;
			launchIntent = new Intent(this, AcPembelianPaketData.class);
		} else if(payload.getTag().equals(PaymentSocketThread.pdiKeyword)){
			AppRuntime.cachedObjectA = (VoucherListResponse) payload;
			launchIntent = new Intent(this, AcPembelianPaketDataIndosat.class);
		} else if(payload.getTag().equals(PaymentSocketThread.pdxAlias)){
			AppRuntime.cachedObjectA = (PdxInfo) payload;
			launchIntent = new Intent(this, AcPembelianPaketDataXL.class);
		} else {
			super.notifySuccess(payload, data);
			return;
		}
		// launchIntent is set in each matching branch above before the screen starts.
		startActivity(launchIntent);
	}
}

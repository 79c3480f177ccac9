/*
 * Shows a two-item icon grid that starts one of two request flows over AppRuntime.socketClient.
 * Item 0 requests the SMS notification form and item 1 requests the registration form.
 * notifySuccess stores the reply in AppRuntime.cachedObjectA and opens AcRequestSMSNotif or
 * AcRegBiFast, whose initData reads that cached object. The ListView from the layout is hidden and
 * the RecyclerView grid is used instead.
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

import com.altador.R;

import app.core.PaymentSocketThread;
import app.dialog.DialogHelper;
import app.model.Payload;
import app.payment.response.NtifResponse;
import app.payment.response.RbfResponse;
import app.payment.response.ResponseBase;
import app.progress.ProgressHelper;

import com.altador.AppRuntime;
import com.altador.BaseNavActivity;

public class AcRequestList extends BaseNavActivity  implements ImageListAdapter.OnItemClickListener{
	ListView                 rootList;
	private ImageListAdapter rootAdapter;
    ImageView titleImage;
	RecyclerView rootRecycler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setupActivity(savedInstanceState, R.layout.l_root);
	}

    @Override
    protected void onResume(){
        super.onResume();

        setupMenuGrid();
    }
	
	public void initViews() {
		
		// The order of these icons fixes the positions 0 and 1 that onItemClick switches on.
		this.rootAdapter = new ImageListAdapter(this, new int[]
				{R.drawable.ln_ntif, R.drawable.reg_proxy_bifast});
		this.rootList    = (ListView) findViewById(R.id.root_list);
		this.rootRecycler    = (RecyclerView) findViewById(R.id.root_list_recycler);
        titleImage = findViewById(R.id.imageTitle);
		rootRecycler.setClipToPadding(false);
		rootRecycler.setClipChildren(false);
		// Each grid item gets 80 px on the left and right and 20 px below. Clipping is turned off
		// so that items can draw into the padding area.
		rootRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				outRect.set(80, 0, 80, 20);
			}
		});
		setupMenuGrid();
	}
	
	/**
	 * Runs from initViews and again on every onResume. It hides the ListView and title image and
	 * attaches the same adapter to a two-column grid.
	 */
	private void setupMenuGrid() {
		rootList.setVisibility(View.GONE);
		rootRecycler.setVisibility(View.VISIBLE);
        titleImage.setVisibility(View.GONE);
		GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 2);
		rootRecycler.setLayoutManager(layoutManager);
		rootAdapter.setOnItemClickListener(this);
		rootRecycler.setAdapter(rootAdapter);
		rootAdapter.notifyDataSetChanged();
	}
	
	public void initListeners() {
	}
	
	public void initData() {
		setScreenId(3);
		setNavBarNoFaq(getString(R.string.back), getString(R.string.title_request));
	}
	
	/**
	 * Each position with a live socket client shows the progress indicator and sends its request.
	 * A missing client skips to connectSocket below, and an unknown position does nothing.
	 */
	@Override
	public void onItemClick(int position, View v) {
		switch(position)
		{
				case 0:
					if(AppRuntime.socketClient != null) {
						ProgressHelper.show(this, "Loading", this);
						AppRuntime.socketClient.requestSmsNotifForm();
						return;
					}
					break;
				case 1:
					if(AppRuntime.socketClient != null) {
						ProgressHelper.show(this, "Loading", this);
						AppRuntime.socketClient.requestRegBiFastForm();
						return;
					}
					break;
				default:
					return;
		}
		// No socket connection yet
		AppRuntime.connectSocket(this, AppRuntime.pinEnabledFlag, AppRuntime.lastTransactionId, this, this);
	}
	
	/**
	 * Dialog 4097 is only dismissed here, and every other code goes to super.
	 */
	@Override
	public void onDialogAction(int requestCode, Object data) {
        switch(requestCode) {
            case 4097:
                DialogHelper.dismissDialogs();
                break;
            default:
                super.onDialogAction(requestCode, data); break;
        }
	}

	/**
	 * The reply is cast to its response type and cached before the next activity starts, because
	 * that activity reads it in initData. Tags other than these two are ignored.
	 */
	@Override
	public void notifySuccess(Payload payload, Object obj) {
		Intent intent;
		ResponseBase dataObject;
        if(payload.getTag().equals(PaymentSocketThread.ntifAlias)) {
            intent = new Intent(this, AcRequestSMSNotif.class);
	        launchIntent = intent;
            dataObject = (NtifResponse)payload;
            AppRuntime.cachedObjectA = dataObject;
            this.startActivity(intent);
        } else if(payload.getTag().equals(PaymentSocketThread.regfastAlias)) {
        	intent = new Intent(this, AcRegBiFast.class);
            launchIntent = intent;
            dataObject = (RbfResponse)payload;
            AppRuntime.cachedObjectA = dataObject;
            this.startActivity(intent);
        }
	}
}

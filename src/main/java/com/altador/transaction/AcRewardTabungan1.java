/*
 * Lists the accounts carried by the FromAccountList that the previous screen cached in
 * AppRuntime.cachedObjectA. A tap sends inquiryRewardTabungan with the list's message code and the
 * tapped entry's name. A reply tagged rtbKeyword is cached as a RemittanceDetail and opens
 * AcRewardTabungan2. initViews builds its adapter only when rewardList is already set, so it
 * depends on initData having loaded it first.
 */
package com.altador.transaction;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.altador.R;

import app.core.PaymentSocketThread;
import app.model.FromAccount;
import app.model.Payload;
import app.payment.response.FromAccountList;
import app.payment.response.RemittanceDetail;
import app.progress.ProgressHelper;

import com.altador.AppRuntime;
import com.altador.BaseNavActivity;

import java.util.ArrayList;

public class AcRewardTabungan1 extends BaseNavActivity implements AdapterView.OnItemClickListener {
	private ArrayAdapter<String> listAdapter;
	private ListView infoList;
	private FromAccountList rewardInfo;
	private ArrayList<FromAccount> rewardList;
	private ArrayList<String> rewardNumbers, rewardNames, rewardTypes;
	private String selectedCode, productCode;


	protected void onCreate(Bundle savedInstanceState)
	{
		setupActivity(savedInstanceState, R.layout.l_informasi_reward);
	}
 
	
	public void initViews() {
		this.infoList = (ListView) findViewById(R.id.lv_informasi);
		// When rewardList is null the adapter field stays unset, and the ListView is given no
		// rows.
		if (rewardList!=null) {
        	this.listAdapter = new ArrayAdapter<String>(this, R.layout.l_list_rek_item, this.rewardNames);
        	this.listAdapter.notifyDataSetChanged();
        }
		this.infoList.setAdapter(this.listAdapter);
		this.infoList.setOnItemClickListener(this);
    }

	
	public void initListeners() {
	}

	
	public void initData() {
        setScreenId(4);
        setNavBarNoFaq(getString(R.string.back), getString(R.string.title_reward_tabungan));

        // Only a FromAccountList sets productCode and loads the lists. Otherwise productCode stays
        // null.
        Object sharedObject = AppRuntime.cachedObjectA;
        if ((sharedObject != null) && ((sharedObject instanceof FromAccountList))) {
            rewardInfo = (FromAccountList)sharedObject;
            this.productCode = this.rewardInfo.getMessageCode();
            loadAccountLists();
        }
	}
	
	/**
	 * Builds three lists whose index i all describe entry i of rewardList. The names are what the
	 * ListView shows.
	 */
	private void loadAccountLists() {
		this.rewardList = this.rewardInfo.getAccounts();
        if (this.rewardList!=null) {
        	this.rewardNames       = new ArrayList<String>();
			this.rewardNumbers   = new ArrayList<String>();
	        this.rewardTypes       = new ArrayList<String>();
	        
	        int    i         = 0;
	        int    listSize  = this.rewardList.size();
	        FromAccount entry = null;
	        
	        for(i=0; i < listSize; i++)
	        {
	            entry = this.rewardList.get(i);
	            this.rewardNames.add(entry.getName());
	            this.rewardNumbers.add(entry.getNumber());
	            this.rewardTypes.add(entry.getType());
	        }
        }	
	}
	

	/**
	 * Only the rtbKeyword reply is handled. It is cached before AcRewardTabungan2 starts, because
	 * that screen reads the cached object.
	 */
	@Override
	public void notifySuccess(Payload payload, Object data) {
		if (payload.getTag().equals(PaymentSocketThread.rtbKeyword))
    	{
			Intent intent = new Intent(this, AcRewardTabungan2.class);
			this.launchIntent = intent;
			AppRuntime.cachedObjectA = (RemittanceDetail) payload;
			this.startActivity(intent);
    	}
		
	}
	
	/**
	 * The connection check runs before anything is read. The position maps straight into
	 * rewardList because the names were added in the same order.
	 */
	public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
		if (!checkConnectionState()) {
			return;
		}
		
		this.selectedCode = this.rewardList.get(position).getName();
		if(AppRuntime.socketClient != null) {
			ProgressHelper.show(this, "Loading", this);
			AppRuntime.socketClient.inquiryRewardTabungan(productCode, selectedCode);
		} else {
			// With no socket client, this only connects, so the entry must be tapped again.
			AppRuntime.connectSocket(this, AppRuntime.pinEnabledFlag, AppRuntime.lastTransactionId, this, this);
		}
	}
}

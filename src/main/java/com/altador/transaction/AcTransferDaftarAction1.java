/*
 * Lists saved transfer destinations from a cached TransferListResponse and lets the user edit an
 * alias, delete one entry or delete all. Each row's edit and delete buttons carry their position
 * as a tag. onClick records the pending action ("e", "d" or "a") and opens a dialog whose caller
 * id is that position, or 4097 for delete-all. The confirmed dialog returns through
 * onSessionEvent, which sends the register request with the chosen entry and action. A refreshed
 * list reply in notifySuccess replaces the response, shows a result message for edit or delete,
 * and rebuilds the adapter data through initListeners.
 */
package com.altador.transaction;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.altador.AppRuntime;
import com.altador.BaseActivity;
import com.altador.BaseNavActivity;
import com.altador.R;

import app.core.PaymentSocketThread;
import app.dialog.DialogCallback;
import app.dialog.DialogHelper;
import app.model.Payload;
import app.payment.response.TransferListResponse;
import app.progress.ProgressHelper;

import java.util.ArrayList;

public class AcTransferDaftarAction1 extends BaseNavActivity implements DialogCallback
{	
	private ListView daftarListView; 
	private TransferListAdapter listAdapter;
	private Button deleteAllButton;
	
	private TransferListResponse daftarResponse;
	/**
	 * Row text, index-aligned with daftarData.
	 */
	private ArrayList<String> displayItems;
	/**
	 * Alias of each row, index-aligned with daftarData; used to prefill the edit dialog and fill
	 * the delete question.
	 */
	private ArrayList<String> itemIds;
	private ArrayList<TransferListResponse.TransferItem> daftarData;
	
	private String sessionId; //keyword
	/**
	 * Set on each click; read when the request is sent and again when the refreshed list arrives.
	 */
	private String pendingAction;
	
	public void attachListAdapter(){
		daftarListView.setAdapter(listAdapter);
	}
	
	/**
	 * Rebuilds both lists from daftarResponse and refreshes sessionId from its keyword; a null
	 * transfer list leaves both lists empty. Row text is getSourceAccount and getDestAccount
	 * joined by a space.
	 */
	void loadItems(){
		displayItems = new ArrayList<String>();
		itemIds = new ArrayList<String>();
		daftarData = daftarResponse.getTransfers();	
		sessionId = daftarResponse.getKeyword();
		
		if(daftarData != null){		
			for (TransferListResponse.TransferItem item : daftarData) {
				String dest = item.getSourceAccount();	
				String source = item.getDestAccount();
				String alias = item.getNote();
				
				displayItems.add(dest+" "+source);
				itemIds.add(alias);
			}
		}
	}
	
	@Override
	public void onDialogAction(int callerId, Object response)
	{
		DialogHelper.dismissDialogs();
	 	
	 	// 4098 is the empty-list notice, so it is only dismissed.
	 	if (callerId == 4098)
			return;
		else
			super.onDialogAction(callerId, response);
	}
	
	@Override
	public void onSessionEvent(int callerId, Object response) {
		
		// On delete-all confirmation it sends the request with the first entry's fields and action
		// "a".
		if (callerId == 4097)
		{
			
			if (checkConnectionState() == false)
				return;
			
			if (AppRuntime.socketClient != null)
			{
				ProgressHelper.show(AcTransferDaftarAction1.this, "Loading", this);
				TransferListResponse.TransferItem selectedItem = daftarData.get(0);
				
				String id = selectedItem.getId();
				String source = selectedItem.getSourceAccount();
				String dest = selectedItem.getDestAccount();
				String amount = selectedItem.getAmount();
				String alias = selectedItem.getNote();
				
				AppRuntime.socketClient.sendTransferRegisterAction2(sessionId, id, source, dest, amount, alias, pendingAction);
			}
			else
				AppRuntime.connectSocket(this,
						AppRuntime.pinEnabledFlag,
						AppRuntime.lastTransactionId, this, this);
			
			DialogHelper.dismissDialogs();
		}
		else if (callerId < 100){
			
			if (AppRuntime.socketClient != null)
			{
				ProgressHelper.show(AcTransferDaftarAction1.this, "Loading", this);
				TransferListResponse.TransferItem selectedItem = daftarData.get(callerId);
				
				String id = selectedItem.getId();
				String source = selectedItem.getSourceAccount();
				String dest = selectedItem.getDestAccount();
				String amount = selectedItem.getAmount();
				String alias;
				
				// The edit dialog returns the new alias as a String; other responses, such as a
				// delete confirmation, resend the stored note.
				if (response !=null && response instanceof String)
					alias = (String)response; //edit dilakukan
				else
					alias = selectedItem.getNote();
				
				AppRuntime.socketClient.sendTransferRegisterAction2(sessionId, id, source, dest, amount, alias, pendingAction);
			}
			else
				AppRuntime.connectSocket(this,
						AppRuntime.pinEnabledFlag,
						AppRuntime.lastTransactionId, this, this);
		}
		else 
			super.onSessionEvent(callerId, response);
	}
	
	@Override
	public void notifySuccess(Payload payload, Object response){
		super.notifySuccess(payload, response);
		
		postToHandler(new Runnable() {
			
			@Override
			public void run() {
				// Only a list reply is handled; daftarResponse is replaced before initListeners so
				// loadItems reads the new data.
				if (payload.getTag().equals(PaymentSocketThread.transferListKeyword))
				{
					ProgressHelper.dismiss();
					daftarResponse = (TransferListResponse)payload;
					
					if (pendingAction == "e")
						DialogHelper.showOneButtonDialog(AcTransferDaftarAction1.this, 4104, "",
							"Alias terganti", getString(R.string.ok), AcTransferDaftarAction1.this);
					else if (pendingAction == "d")
						DialogHelper.showOneButtonDialog(AcTransferDaftarAction1.this, 4104, "",
								"Alias terhapus", getString(R.string.ok), AcTransferDaftarAction1.this);	
					
					initListeners();
				}	
			}
		});
	}
	
	@Override
	public void onDialogDismiss(int callerId, Object response)
	{
		DialogHelper.dismissDialogs();
		super.onDialogDismiss(callerId, response);
	}
	
	@Override
	public void onClick(View v)
	{
		if (BaseActivity.isRapidClick())
			return;
		// Stays 0 when the tag is not an Integer, which selects the first row.
		int callerId = 0;
		String message = "";
		
		if (v.getTag() != null){
			if (v.getTag() instanceof Integer)
				callerId = (Integer)v.getTag();
			
			if(v.getId() == R.id.btn_edit){
				pendingAction = "e";	
				DialogHelper.showInputAlias
				(AcTransferDaftarAction1.this, callerId, getString(R.string.title_change_alias_transfer), getString(R.string.batal), getString(R.string.simpan), this,itemIds.get(callerId));	
			}
			else if(v.getId() == R.id.btn_del){
				pendingAction = "d";
				
				message = getString(R.string.q_daftar_delete).replace("#ITEM#", itemIds.get(callerId));

				DialogHelper.showTwoButtonDialog(AcTransferDaftarAction1.this, callerId, "Hapus Daftar Tujuan Transfer", message,
						getString(R.string.batal), getString(R.string.ok), this);
			}
			else
				super.onClick(v);
		}
		else if (deleteAllButton == v)
		{	
			pendingAction = "a";
			// A missing or empty list shows the 4098 notice instead of a confirmation.
			if(daftarData == null || daftarData.size()<=0 || daftarData.get(0).equals("") )
			{
				DialogHelper.showOneButtonDialog(AcTransferDaftarAction1.this, 4098, "Daftar Transfer",
						getString(R.string.e_dftrtrf_daftar_empty), "Ok", this);	
			}	
			else
			{ 
				message = getString(R.string.q_daftar_deleteAll);
			
				DialogHelper.showTwoButtonDialog(AcTransferDaftarAction1.this, 4097, "Hapus Daftar Tujuan Transfer", message,
						getString(R.string.batal), getString(R.string.ok), this);
			}
		}
		else
			super.onClick(v);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.setupActivity(savedInstanceState,R.layout.l_change_daftar);
		// Needs listAdapter from initData and daftarListView from initViews to already exist at
		// this point.
		attachListAdapter();
	}
	
	@Override
	public void initViews() 
	{
		TextView subHeader = (TextView) this.findViewById(R.id.tv_subheader);
		deleteAllButton = (Button) this.findViewById(R.id.btn_deleteAll);
		daftarListView = (ListView) this.findViewById(R.id.lv_change_daftar);	
		deleteAllButton.setOnClickListener(this);
	}

	@Override
	public void initListeners() 
	{
		loadItems();
		listAdapter.setData(displayItems, itemIds);
		listAdapter.notifyDataSetChanged();
	}

	@Override
	public void initData() 
	{
		setScreenId(4);
		setNavBarTitle(getString(R.string.back), getString(R.string.title_transferDaftar));
		
		listAdapter = new TransferListAdapter(AcTransferDaftarAction1.this);
		
		Object cached = AppRuntime.cachedObjectA;
		// The cast happens only when the cached object is a TransferListResponse; otherwise
		// daftarResponse stays unset.
		if (cached != null)
			if (cached instanceof TransferListResponse)
				daftarResponse = (TransferListResponse) cached;
	}

	
	/**
	 * Holds two parallel lists: items fill the first text of each row and subItems the second.
	 */
	class TransferListAdapter extends BaseAdapter
	{
	 	private ArrayList<String> items;
	 	private ArrayList<String> subItems;
	 
	 	private LayoutInflater inflater;
	  	
	 	public TransferListAdapter(Context context)
	 	{  
		 	inflater = LayoutInflater.from(context);
		}
	    
	 	public void setData(ArrayList<String> items, ArrayList<String> subItems)
	 	{
	 		this.items = items;
	 		this.subItems = subItems;
	 	}
	 	
	 	/**
	 	 * setData must be called before the list asks for its count, since items is read directly.
	 	 */
	 	public int getCount() 
	 	{
	 		return items.size();
	 	}
	
	 	public Object getItem(int position) 
	 	{
	 		return "";
	 	}
	
	 	public long getItemId(int position) 
	 	{
	 		return position;
	 	}
	
	 	public View getView(int position, View convertView, ViewGroup parent)
	 	{	 		
	 		String label = this.items.get(position);
	 		String id = this.subItems.get(position);
	
	 		if (convertView == null)
	 			convertView = inflater.inflate(R.layout.l_list_daftar_item, null);
	
		 	// The row views are looked up on every call; the holder is not stored on the row.
		 	ViewHolder viewHolder = new ViewHolder();
		 	viewHolder.item1 = (TextView) convertView.findViewById(R.id.list_item1);
		 	viewHolder.item2 = (TextView) convertView.findViewById(R.id.list_item2);
		 	viewHolder.edit = (Button) convertView.findViewById(R.id.btn_edit);
		 	viewHolder.del = (Button) convertView.findViewById(R.id.btn_del);
		  
		 	viewHolder.item1.setText(label);
		 	viewHolder.item2.setText(id);
		 
		 	viewHolder.edit.setOnClickListener(AcTransferDaftarAction1.this);
		 	viewHolder.del.setOnClickListener(AcTransferDaftarAction1.this);
		 	
		 	// onClick finds the row through this tag; it is set on every bind, so reused rows
		 	// carry their current position.
		 	viewHolder.edit.setTag(position);
		 	viewHolder.del.setTag(position);
		  
		 	return convertView;
	 	}
	 	
	 	class ViewHolder 
	 	{
	     	TextView item1;
	     	TextView item2;
	     	Button edit;
	     	Button del;
	 	}
	}
}

/*
 * Shows the cached inbox messages in a list and lets the user open a message, delete one, delete
 * all, or refresh them over the payment socket. initData seeds `mails` from
 * AppRuntime.cachedObjectA, and initViews hands that list to InboxAdapter. Row and delete-button
 * clicks come back to onClick through string tags of the form "action:-:position". Delete choices
 * go through a two-button dialog whose id reaches onSessionEvent: a row position below 1000, or
 * 4097 for delete all. Server replies tagged with the inbox keyword arrive in notifySuccess, which
 * replaces `mails`, updates the shared cache and refreshes the adapter.
 */
package com.altador.transaction;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altador.AppRuntime;
import com.altador.BaseNavActivity;
import com.altador.R;

import app.core.PaymentSocketThread;
import app.database.InboxMessage;
import app.dialog.DialogHelper;
import app.model.Payload;
import app.payment.response.InboxResponse;
import app.payment.response.InboxResponseV2;
import app.progress.ProgressHelper;

import java.util.ArrayList;

public class AcNewInbox extends BaseNavActivity {

	/**
	 * Set only in initData, and only when the cache holds an InboxResponse.
	 */
	private InboxResponse inboxData;
	/**
	 * List the adapter renders; positions carried in click tags and delete dialog ids index into
	 * it, so it must match what the adapter shows.
	 */
	private ArrayList<InboxMessage> mails;

	private Button deleteAllButton;
	private Button refreshButton;
	private ListView inboxList;

	private InboxAdapter inboxAdapter;
	private String mailTitle;
	private String mailDescription;
	private String mailId;
	private String pageTitle;

	@Override
	public void onDialogAction(int action, Object data) {
		// 4099 is the id of the one-button dialog shown for an empty inbox, so its button only
		// closes it.
		if (action == 4099) {
			DialogHelper.dismissDialogs();
		} else {
			super.onDialogAction(action, data);
		}
	}

	@Override
	public void onSessionEvent(int which, Object data) {
		DialogHelper.dismissDialogs();

		// `which` is the dialog id; single-delete dialogs use the row position as their id, so
		// values below 1000 are positions into `mails`.
		if (which < 1000) { // delete
			if (!checkConnectionState()) {
				return;
			}

			if (AppRuntime.socketClient != null) {
				// The server is asked to delete by the message title, not by position.
				InboxMessage mail = mails.get(which);
				ProgressHelper.show(AcNewInbox.this,
						"Loading", this);
				AppRuntime.socketClient.sendNewInboxAction2(mail.getTitle());
			} else {
				// Without a socket client only a reconnect is started; the delete request itself
				// is not sent or queued.
				AppRuntime.connectSocket(this,
						AppRuntime.pinEnabledFlag,
						AppRuntime.lastTransactionId, this, this);
			}
		} else if (4097 == which) { // delete all

			if (!checkConnectionState()) {
				return;
			}

			if (AppRuntime.socketClient != null) {
				ProgressHelper.show(AcNewInbox.this,
						"Loading", this);
				AppRuntime.socketClient.sendNewInboxAction3();
			} else {
				AppRuntime.connectSocket(this,
						AppRuntime.pinEnabledFlag,
						AppRuntime.lastTransactionId, this, this);
			}

		} else {
			super.onSessionEvent(which, data);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.setupActivity(savedInstanceState, R.layout.l_inbox);
	}

	@Override
	public void initViews() {
		deleteAllButton = (Button) findViewById(R.id.btn_deleteAll);
		deleteAllButton.setOnClickListener(this);

		refreshButton = (Button) findViewById(R.id.btn_refresh);
		refreshButton.setOnClickListener(this);

		inboxList = (ListView) findViewById(R.id.lv_inbox);

		inboxAdapter = new InboxAdapter(this, mails);
		inboxList.setAdapter(inboxAdapter);
	}

	@Override
	public void initListeners() {

	}

	@Override
	public void notifySuccess(final Payload payload, Object data) {
		// Only inbox replies are handled here; any other payload goes to the base class.
		if (payload.getTag().equals(PaymentSocketThread.newInboxKeyword)) {

			postToHandler(new Runnable() {
				@Override
				public void run() {
					ProgressHelper.dismiss();

					// Codes 1 and 2 carry the list in two response types, and code 3 means an
					// empty inbox. Any other code returns after dismissing the progress and leaves
					// the list as it was.
					if (payload.getCode() == 1) {
						InboxResponse inboxResponse = (InboxResponse) payload;
						// Updating the shared cache lets initData show the latest list when the
						// screen is opened again.
						AppRuntime.cachedObjectA = inboxResponse;

						mails = inboxResponse.getInboxList();

					} else if (payload.getCode() == 2) {
						InboxResponseV2 inboxResponse = (InboxResponseV2) payload;
						AppRuntime.cachedObjectA = inboxResponse;

						mails = inboxResponse.getInboxList();

					} else if (payload.getCode() == 3) {
						// Clearing the cache makes a later initData start with an empty list.
						AppRuntime.cachedObjectA = null;
						mails = new ArrayList<InboxMessage>();

					} else {
						return;
					}

					// setItems is needed because `mails` now points to a new list object, while
					// the adapter still holds the old reference.
					inboxAdapter.setItems(mails);
					inboxAdapter.notifyDataSetChanged();
				}
			});
		} else {
			super.notifySuccess(payload, data);
		}
	}

	@Override
	public void onDialogDismiss(int action, Object data) {
		DialogHelper.dismissDialogs();
		super.onDialogDismiss(action, data);
	}

	@Override
	public void onClick(View v) {
		// Tagged views are the rows and delete buttons bound by InboxAdapter; untagged views are
		// the screen's own buttons.
		if (v.getTag() != null) {

			if (v.getTag() instanceof String) {

				// A tag such as "list:-:3" splits into "list" and "3", selecting row 3.
				String[] tagParts = ((String) v.getTag()).split(":-:");

				if (tagParts.length == 2) {
					String tagAction = tagParts[0];
					final int tagId = Integer.parseInt(tagParts[1]);

					if (tagAction.equals("list")) {

						// A null or empty sender opens AcShareInbox with only the date. A
						// non-empty sender opens AcShareInboxPLN with message, date and sender as
						// title, description and mail_id.
						String gotoScreen = "detail";
						if (mails.get(tagId).getSender() == null) {
							gotoScreen = "detail";
						} else if (mails.get(tagId).getSender().equals("")) {
							gotoScreen = "detail";
						} else {
							gotoScreen = "pln";
						}

						if (gotoScreen.equals("pln")) {

							mailTitle = mails.get(tagId).getMessage();
							mailDescription = mails.get(tagId).getDate();
							mailId = mails.get(tagId).getSender();

							launchIntent = new Intent(AcNewInbox.this,
									AcShareInboxPLN.class);
							launchIntent.putExtra("title", mailTitle);
							launchIntent.putExtra("description", mailDescription);
							launchIntent.putExtra("mail_id", mailId);
							startActivity(launchIntent);

						} else {
							launchIntent = new Intent(AcNewInbox.this,
									AcShareInbox.class);
							launchIntent.putExtra("description", mails.get(tagId).getDate());
							startActivity(launchIntent);

						}
					} else if (tagAction.equals("btn")) {
						// The row position is passed as the dialog id, so confirming reaches
						// onSessionEvent with that position.
						String title = this.pageTitle;
						// The #ITEM# placeholder in the question string is replaced with "item
						// ini".
						String message = getString(R.string.q_daftar_delete)
								.replace("#ITEM#", "item ini");

						DialogHelper.showTwoButtonDialog(AcNewInbox.this,
								tagId, title, message, getString(R.string.no),
								getString(R.string.yes), this);
					}

				} else {
					super.onClick(v);
				}

			}

		} else {

			if (v == deleteAllButton) {

				// With nothing to delete, an information dialog (id 4099) is shown instead of the
				// confirmation.
				if (mails == null || mails.size() <= 0) {
					DialogHelper.showOneButtonDialog(this,
							4099, pageTitle, getString(R.string.e_inbox_empty),
							getString(R.string.ok), this);
					return;
				}

				// Id 4097 routes the confirmation to the delete-all branch of onSessionEvent.
				int dialogId = 4097;
				String title = pageTitle;
				String message = getString(R.string.q_daftar_deleteAll);

				DialogHelper.showTwoButtonDialog(this, dialogId, title, message,
						getString(R.string.no), getString(R.string.yes), this);

				return;

			} else if (v == refreshButton) {

				// Refresh does nothing while the list is null or empty.
				if (mails == null || mails.size() <= 0) {
					return;
				}

				if (AppRuntime.socketClient != null) {
					ProgressHelper.show(this, "Loading", this);
					// The refreshed list comes back through notifySuccess.
					AppRuntime.socketClient.sendNewInboxAction1();
				} else {
					AppRuntime.connectSocket(this,
							AppRuntime.pinEnabledFlag,
							AppRuntime.lastTransactionId, this, this);
				}

				return;

			}

			super.onClick(v);

		}
	}

	@Override
	public void initData() {
		setScreenId(4);
		setNavBarTitle(getString(R.string.back), getString(R.string.title_inbox));
		pageTitle = getString(R.string.title_inbox);
		
		// The cache may hold either inbox response type; any other object, or null, leaves the
		// list empty.
		Object cached = AppRuntime.cachedObjectA;

		// Starting from an empty list gives the adapter a list even when the cache holds nothing
		// usable.
		mails = new ArrayList<InboxMessage>();
		if (cached != null) {
			if (cached instanceof InboxResponse) {
				inboxData = (InboxResponse) cached;
				mails = inboxData.getInboxList();
			} else if (cached instanceof InboxResponseV2) {
				mails = ((InboxResponseV2) cached).getInboxList();
			}
		}
	}

	/**
	 * Binds InboxMessage rows. It shares the activity's list reference until setItems replaces it.
	 */
	class InboxAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private ArrayList<InboxMessage> items;

		public InboxAdapter(Context context, ArrayList<InboxMessage> items) {
			this.items = items;
			this.inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public void setItems(ArrayList<InboxMessage> items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are plain positions, matching the indexes used in the click tags.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;

			if (v == null) {
				// A layout is inflated only when there is no recycled view to reuse.
				v = inflater.inflate(R.layout.l_list_inbox_item, null);
			}

			// The holder is built on every call and not stored on the view, so the view lookups
			// repeat for each bind.
			InboxViewHolder holder = new InboxViewHolder();
			holder.row = (RelativeLayout) v.findViewById(R.id.list_item_inbox);
			holder.titleText = (TextView) v.findViewById(R.id.list_item1);
			holder.subtitleText = (TextView) v.findViewById(R.id.list_item2);

			holder.deleteButton = (Button) v.findViewById(R.id.btn_del);

			holder.titleText.setText(items.get(position).getMessage());
			holder.subtitleText.setText(items.get(position).getDate());

			// Both views report to the activity's onClick. The tags are rewritten on every bind,
			// so a recycled view always carries its current position.
			holder.row.setOnClickListener(AcNewInbox.this);
			holder.deleteButton.setOnClickListener(AcNewInbox.this);

			holder.row.setTag("list" + ":-:" + position);
			holder.deleteButton.setTag("btn" + ":-:" + position);

			return v;
		}

		class InboxViewHolder {
			public RelativeLayout row;
			public Button deleteButton;
			public TextView titleText;
			public TextView subtitleText;
		}
	}

}

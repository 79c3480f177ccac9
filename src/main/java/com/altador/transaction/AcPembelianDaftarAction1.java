/*
 * Shows a purchase register list taken from a cached transfer-list payload and lets the user
 * change one entry's alias, delete one entry, or delete all of them, sending each request over the
 * payment socket. initData picks up the cached payload, and initListeners flattens its entries
 * into title and subtitle lists for the adapter. onClick records an action code ("e", "d" or "a")
 * in pendingAction before opening a dialog. onSessionEvent handles the dialog ids used here, 4097
 * for delete-all and list positions below 100, by sending the register request with that code.
 * notifySuccess stores the returned list, shows a result alert for single changes or deletes, and
 * rebuilds the rows.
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
import app.payment.response.TransferListPayload;
import app.payment.response.TransferListPayload.TransferEntry;
import app.progress.ProgressHelper;

import java.util.ArrayList;

/**
 * Purchase Register Action1(alias)
 */

public class AcPembelianDaftarAction1 extends BaseNavActivity implements DialogCallback {
    private ListView listView;
    private Button deleteAllButton;
    private PurchaseListAdapter adapter;
    /**
     * Latest list payload, set from the runtime cache or from a socket response; initListeners
     * dereferences it, so it must be set before that runs.
     */
    private TransferListPayload purchaseList;
    /**
     * Title of the payload, sent as the first argument of every register request.
     */
    private String daftarId;
    /**
     * Subtitle per row: each entry's id, also shown in the edit and delete dialogs.
     */
    private ArrayList<String> items;
    /**
     * Row title per entry, built as amount and name joined by a space, for example "50000 X".
     */
    private ArrayList<String> titles;
    private ArrayList<TransferEntry> entries;
    private int count;
    /**
     * Action code read when the request is sent and when the response arrives: "e" edit, "d"
     * delete one, "a" delete all.
     */
    private String pendingAction;

    /**
     * Uses listView from initViews and adapter from initData, so both must have run first.
     */
    private void attachListAdapter() {
        listView.setAdapter(adapter);
    }

    @Override
    public void initViews() {
        final TextView subHeadingTextView = (TextView) findViewById(R.id.tv_subheader);
        deleteAllButton = (Button) findViewById(R.id.btn_deleteAll);
        listView = (ListView) findViewById(R.id.lv_change_daftar);

        // The delete-all button has no tag, so onClick handles it in its untagged branch.
        deleteAllButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        setScreenId(4);
        setNavBarTitle(getString(R.string.back), getString(R.string.title_purchase_daftar));
        adapter = new PurchaseListAdapter(this);
        // Anything other than a TransferListPayload in the cache is ignored, leaving purchaseList
        // unchanged.
        final Object cachedObjectA = AppRuntime.cachedObjectA;
        if (cachedObjectA != null && cachedObjectA instanceof TransferListPayload) {
            purchaseList = (TransferListPayload) cachedObjectA;
        }
    }

    @Override
    public void initListeners() {
        // New lists on every call, so a rerun after a response replaces the rows instead of
        // appending to them.
        titles = new ArrayList<>();
        items = new ArrayList<>();
        entries = purchaseList.getTransfers();
        daftarId = purchaseList.getTitle();
        // With null entries both lists stay empty and the adapter shows no rows, while count keeps
        // its previous value.
        if (entries != null) {
            count = entries.size();
            for (int i = 0; i < count; i++) {
                final String amount = entries.get(i).getAmount();
                final String name = entries.get(i).getName();
                final String phone = entries.get(i).getId();
                titles.add(amount + " " + name);
                items.add(phone);
            }
        }
        // The adapter keeps these list references, so later calls must pass fresh lists through
        // setData again.
        adapter.setData(titles, items);
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onClick(View view) {
        if (BaseActivity.isRapidClick()) return;
        // Falls back to row 0 when the tag is not an Integer.
        int position = 0;
        if (view.getTag() != null) {
            if (view.getTag() instanceof Integer) {
                position = (Integer) view.getTag();
            }

            // The list position is passed as the dialog id, and it comes back to onSessionEvent as
            // the action below 100; the input is prefilled with the entry's current id.
            if (view.getId() == R.id.btn_edit) {
                pendingAction = "e";
                DialogHelper.showInputAlias(this, position, getString(R.string.title_change_alias_purchase),
                        getString(R.string.batal), getString(R.string.simpan), this, items.get(position));
            } else if (view.getId() == R.id.btn_del) {
                pendingAction = "d";
                String deleteMsg = getString(R.string.q_daftar_delete);
                // Puts the entry's id into the message text wherever the #ITEM# marker appears.
                deleteMsg = deleteMsg.replace("#ITEM#", items.get(position));
                DialogHelper.showTwoButtonDialog(AcPembelianDaftarAction1.this, position, "Hapus Daftar Pembelian",
                        deleteMsg,
                        getString(R.string.batal),
                        getString(R.string.ok),
                        AcPembelianDaftarAction1.this);
            } else {
                super.onClick(view);
            }
        } else {
            if (deleteAllButton == view) {
                pendingAction = "a";
                // An empty or missing list gets an informational dialog with id 4098 and no
                // request is sent.
                if (entries == null || entries.size() <= 0 || entries.get(0).equals("")) {
                    DialogHelper.showOneButtonDialog(AcPembelianDaftarAction1.this,
                            4098,
                            "Daftar Pembelian", getString(R.string.e_dftrpurc_daftar_empty), "Ok", AcPembelianDaftarAction1.this);
                    return;
                }
                // Id 4097 is the value onSessionEvent treats as the delete-all confirmation.
                DialogHelper.showTwoButtonDialog(AcPembelianDaftarAction1.this,
                        4097,
                        "Hapus Daftar Pembelian",
                        getString(R.string.q_daftar_deleteAll),
                        getString(R.string.batal),
                        getString(R.string.ok),
                        this);
            } else {
                super.onClick(view);
            }
        }
    }

    @Override
    public void onDialogAction(int action, Object data) {
        // closes the result alert shown after an alias was changed or deleted
        if (action == 4104) {
            // 4104 is the id of the result alerts shown in notifySuccess.
            DialogHelper.dismissDialogs();
        }
        super.onDialogAction(action, data);
    }

    @Override
    public void onSessionEvent(int action, Object data) {
        // Delete-all builds its request from the first entry only, with pendingAction set to "a"
        // by onClick.
        if(action == 4097){
            if (!checkConnectionState()) return;
            if(AppRuntime.socketClient!= null){
                ProgressHelper.show(AcPembelianDaftarAction1.this,"Loading",AcPembelianDaftarAction1.this);
                TransferEntry transferEntry = entries.get(0);
                String aliasName = transferEntry.getId();
                String recipientId = transferEntry.getName();
                String amount = transferEntry.getAmount();
                String desc = transferEntry.getDate();
                AppRuntime.socketClient.sendPurchaseRegisterAction2(daftarId, aliasName, recipientId, amount, desc,pendingAction);
            }else{
                // Without a socket this only starts a connection; no request is sent on this path.
                AppRuntime.connectSocket(AcPembelianDaftarAction1.this,
                        AppRuntime.pinEnabledFlag,
                        AppRuntime.lastTransactionId,
                        AcPembelianDaftarAction1.this,
                        AcPembelianDaftarAction1.this);
            }
            // Unlike the single-entry branch, this branch closes open dialogs in either case.
            DialogHelper.dismissDialogs();
        }else if (action < 100) {
            // action is the list position of the entry to change or delete
            if (!checkConnectionState()) return;
            if(AppRuntime.socketClient!= null){
                ProgressHelper.show(AcPembelianDaftarAction1.this,"Loading",AcPembelianDaftarAction1.this);
                // action indexes entries directly; the alias is the dialog's String input when
                // present (edit), otherwise the entry's current id (delete).
                TransferEntry transferEntry = entries.get(action);
                final String recipientId = transferEntry.getName();
                final String amount = transferEntry.getAmount();
                final String desc = transferEntry.getDate();
                String aliasName = transferEntry.getId();
                if(data != null && data instanceof  String){
                    aliasName = (String)data;
                }

                AppRuntime.socketClient.sendPurchaseRegisterAction2(daftarId, aliasName, recipientId, amount, desc,pendingAction);
            }else{
                AppRuntime.connectSocket(AcPembelianDaftarAction1.this,
                        AppRuntime.pinEnabledFlag,
                        AppRuntime.lastTransactionId,
                        AcPembelianDaftarAction1.this,
                        AcPembelianDaftarAction1.this);
            }
        } else {
            super.onSessionEvent(action, data);
        }
    }

    @Override
    public void onDialogDismiss(int action, Object data) {
        // Closes every open dialog before the base class handles the dismissal.
        DialogHelper.dismissDialogs();
        super.onDialogDismiss(action, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets up the activity with the list layout; the adapter is attached only after this.
        super.setupActivity(savedInstanceState, R.layout.l_change_daftar);
        attachListAdapter();
    }

    /**
     * Renders two parallel lists of equal length: titles on the first line, ids on the second.
     */
    class PurchaseListAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private ArrayList<String> itemValues;
        private ArrayList<String> names;

        public PurchaseListAdapter(final Context context) {
            inflater = LayoutInflater.from(context);
        }

        public void setData(final ArrayList<String> names, final ArrayList<String> itemValues) {
            this.names = names;
            this.itemValues = itemValues;
        }

        @Override
        public int getCount() {
            // setData must have been called first, since names starts out null.
            return names.size();
        }

        @Override
        public Object getItem(final int position) {
            return "";
        }

        @Override
        public long getItemId(final int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            final String name = names.get(position);
            final String itemId = itemValues.get(position);
            // Reuses a recycled row view when one is given; the holder is rebuilt and its views
            // looked up again on each call.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.l_list_daftar_item, null);
            }
            final ViewHolder holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.list_item1);
            holder.subtitle = (TextView) convertView.findViewById(R.id.list_item2);
            holder.editButton = (Button) convertView.findViewById(R.id.btn_edit);
            holder.deleteButton = (Button) convertView.findViewById(R.id.btn_del);
            holder.title.setText(name);
            holder.subtitle.setText(itemId);
            holder.editButton.setOnClickListener(AcPembelianDaftarAction1.this);
            holder.deleteButton.setOnClickListener(AcPembelianDaftarAction1.this);
            // The row position travels in the tag, and onClick reads it back to pick the entry.
            holder.editButton.setTag(position);
            holder.deleteButton.setTag(position);
            return convertView;
        }

        class ViewHolder {
            Button deleteButton;
            Button editButton;
            TextView subtitle;
            TextView title;
        }
    }

    @Override
    public void notifySuccess(Payload payload, Object var){
        super.notifySuccess(payload, var);
        postToHandler(new Runnable() {
            @Override
            public void run() {
                // Only responses whose tag matches eclKeyword update this screen; others are left
                // to the base class.
                if (payload.getTag().equals(PaymentSocketThread.eclKeyword)) {
                    ProgressHelper.dismiss();
                    purchaseList = (TransferListPayload) payload;
                    // Edit and single delete each get a confirmation alert with id 4104, while
                    // delete-all shows none.
                    if (pendingAction == "e")
                        DialogHelper.showOneButtonDialog(AcPembelianDaftarAction1.this, 4104, "", "Alias terganti", getString(R.string.ok), AcPembelianDaftarAction1.this);
                    else if (pendingAction == "d")
                        DialogHelper.showOneButtonDialog(AcPembelianDaftarAction1.this, 4104, "", "Alias terhapus", getString(R.string.ok), AcPembelianDaftarAction1.this);
                    // Rebuilds the row lists from the new payload and refreshes the adapter.
                    initListeners();
                }
            }
        });
    }
}

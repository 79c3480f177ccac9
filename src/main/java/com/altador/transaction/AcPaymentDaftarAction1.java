/*
 * Shows the saved payment entries from a cached TransfersResponse as a list whose rows each carry
 * edit and delete buttons, plus a delete-all button. A button press records a one-letter pending
 * action and opens a dialog whose id is the row position, or 4097 for delete-all. The confirmed
 * dialog comes back through onSessionEvent, which finds the entry again from that id and sends the
 * action with the entry's fields and the reply header as key over the shared socket client. A
 * reply tagged eplKeyword replaces paymentData, and initListeners rebuilds the row lists and key
 * from it.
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
import app.payment.response.TransfersResponse;
import app.progress.ProgressHelper;

import java.util.ArrayList;

public class AcPaymentDaftarAction1 extends BaseNavActivity implements DialogCallback {

    private TextView tvSubheader;
    private Button btnDeleteAll;
    private ListView lvChangeDaftar;
    private AcPaymentDaftarAction1.ItemAdapter adapter;
    private ArrayList<String> names, details;
    private TransfersResponse paymentData;
    private ArrayList<TransfersResponse.TransferEntry> items;
    private String key;
    /**
     * Holds "e" (edit), "d" (delete) or "a" (delete all). onClick sets it before opening the
     * dialog, the request sends it as is, and notifySuccess reads it to pick the confirmation
     * text.
     */
    private String pendingAction;


    private int itemCount;

    /**
     * Needs adapter (made in initData) and lvChangeDaftar (found in initViews) to be set already.
     * The adapter's lists stay null until initListeners calls setData.
     */
    public void attachListAdapter() {
        lvChangeDaftar.setAdapter(adapter);
    }

    @Override
    public void onDialogAction(int dialogId, Object data) {
        DialogHelper.dismissDialogs();
        super.onDialogAction(dialogId, data);
    }

    @Override
    public void onSessionEvent(int dialogId, Object data) {
        // Delete-all confirmation: sends the first entry's fields with the pending action set in
        // onClick. Without a socket client it connects instead and sends nothing. The dialog is
        // dismissed in both cases.
        if (dialogId == 4097) {
            if (!checkConnectionState()) {
                return;
            }
            if (AppRuntime.socketClient != null) {
                ProgressHelper.show(this, "Loading", this);
                TransfersResponse.TransferEntry item = items.get(0);
                AppRuntime.socketClient.sendPaymentListAction2(key, item.getPayeeName(), item.getAccountNo(), item.getBankCode(), item.getAmount(), item.getReference(), pendingAction);
            } else {
                AppRuntime.connectSocket(this, AppRuntime.pinEnabledFlag, AppRuntime.lastTransactionId, this, this);
            }

            DialogHelper.dismissDialogs();
        }else if (dialogId < 100) {
            if (!checkConnectionState()) {
                return;
            }
            if (AppRuntime.socketClient != null) {
                ProgressHelper.show(this, "Loading", this);
                TransfersResponse.TransferEntry item = items.get(dialogId);

                String payeeName = item.getPayeeName();
                // A String result, the text typed in the edit dialog, replaces the account number,
                // which is also what that dialog was prefilled with from details. Otherwise the
                // stored account number is sent.
                String accountNo = data != null && data instanceof String ? (String) data : item.getAccountNo();
                String bankCode = item.getBankCode();
                String amount = item.getAmount();
                String reference = item.getReference();

                AppRuntime.socketClient.sendPaymentListAction2(key, payeeName, accountNo, bankCode, amount, reference, pendingAction);
            } else {
                AppRuntime.connectSocket(this, AppRuntime.pinEnabledFlag, AppRuntime.lastTransactionId, this, this);
            }
        } else {
            super.onSessionEvent(dialogId, data);
        }
    }

    @Override
    public void notifySuccess(final Payload payload, Object dialogId) {
        super.notifySuccess(payload, dialogId);
        postToHandler(new Runnable() {
            @Override
            public void run() {
                // Replies with other tags get only super's handling. Edit and delete get a
                // one-button dialog with id 4104; delete-all matches neither branch and shows no
                // dialog.
                if (payload.getTag().equals(PaymentSocketThread.eplKeyword)) {
                    ProgressHelper.dismiss();
                    paymentData = (TransfersResponse) payload;
                    if(pendingAction=="e"){
                    DialogHelper.showOneButtonDialog(AcPaymentDaftarAction1.this, 4104, "", "Alias terganti", getString(R.string.ok), AcPaymentDaftarAction1.this);
                    }else if(pendingAction=="d") {
                        DialogHelper.showOneButtonDialog(AcPaymentDaftarAction1.this, 4104, "", "Alias terhapus", getString(R.string.ok), AcPaymentDaftarAction1.this);

                    }
                    // Rebuilds items, key and the row lists from the new reply, so later row
                    // positions index the fresh list.
                    initListeners();
                }
            }
        });
    }

    @Override
    public void onDialogDismiss(int dialogId, Object data) {
        DialogHelper.dismissDialogs();
        super.onDialogDismiss(dialogId, data);
    }

    @Override
    public void onClick(View v) {
        if (BaseActivity.isRapidClick()) {
            return;
        }
        // Row buttons carry their Integer position as tag, set in getView. btnDeleteAll gets no
        // tag in the shown code, so it reaches the else branch. A non-Integer tag falls back to
        // row 0.
        Object tag = v.getTag();
        int position = 0;
        if (tag != null) {
            position = v.getTag() instanceof Integer ? (Integer) v.getTag() : 0;

            if (v.getId() == R.id.btn_edit) {
                pendingAction = "e";
                DialogHelper.showInputAlias(this, position, getString(R.string.title_change_alias_payment), getString(R.string.batal), getString(R.string.simpan), this, details.get(position));
                return;
            }
            if (v.getId() == R.id.btn_del) {
                pendingAction = "d";
                String text = getString(R.string.q_daftar_delete).replace("#ITEM#", details.get(position));
                DialogHelper.showTwoButtonDialog(this, position, "Hapus Daftar Pembayaran", text, getString(R.string.batal), getString(R.string.ok), this);
                return;
            }
        } else if (btnDeleteAll == v) {
            pendingAction = "a";
            // A missing or empty list shows an info dialog with id 4098 instead of asking to
            // delete.
            if (items == null || items.size() <= 0 || items.get(0).equals("")) {
                DialogHelper.showOneButtonDialog(this, 4098, "Daftar Pembayaran", getString(R.string.e_dftrpay_daftar_empty), "Ok", this);
                return;
            }
            String text = getString(R.string.q_daftar_deleteAll);
            DialogHelper.showTwoButtonDialog(this, 4097, "Hapus Daftar Pembayaran", text, getString(R.string.batal), getString(R.string.ok), this);
            return;
        }
        super.onClick(v);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setupActivity(savedInstanceState, R.layout.l_change_daftar);
        attachListAdapter();
    }

    @Override
    public void initViews() {
        tvSubheader = findViewById(R.id.tv_subheader);
        btnDeleteAll = findViewById(R.id.btn_deleteAll);
        lvChangeDaftar = findViewById(R.id.lv_change_daftar);

        tvSubheader.setText("");

        btnDeleteAll.setOnClickListener(this);
    }

    @Override
    public void initListeners() {
        names = new ArrayList<>();
        details = new ArrayList<>();
        // paymentData must be set by now, either from initData or from a reply. key is the reply
        // header, sent back with every request.
        items = paymentData.getTransfers();
        key = paymentData.getHeader();

        if (items != null) {
            itemCount = items.size();

            for (int i = 0; i < itemCount; i++) {
                String bankCode = items.get(i).getBankCode();
                String reference = items.get(i).getReference();
                String accountNo = items.get(i).getAccountNo();
                // Example: bank code "A1" and reference "Home" give the title "A1 Home", with the
                // account number as the detail. names and details stay index-aligned with items.
                names.add(bankCode + " " + reference);
                details.add(accountNo);
            }
        }
        // When items is null both lists are empty, so the list shows no rows instead of keeping
        // the old ones.
        adapter.setData(names, details);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initData() {
        setScreenId(4);
        setNavBarTitle(getString(R.string.back), getString(R.string.title_payment_daftar));

        adapter = new AcPaymentDaftarAction1.ItemAdapter(this);

        // Only a TransfersResponse is taken; anything else leaves paymentData null.
        Object data = AppRuntime.cachedObjectA;
        if (data != null && data instanceof TransfersResponse) {
            paymentData = (TransfersResponse) data;
        }
    }

    /**
     * Binds the parallel names and details lists by index. setData stores the activity's own list
     * references.
     */
    class ItemAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private ArrayList<String> names, details;

        public ItemAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public void setData(ArrayList<String> name, ArrayList<String> detail) {
            names = name;
            details = detail;
        }

        @Override
        public int getCount() {
            // Requires setData to have run. The count follows names, so details must be at least
            // as long.
            return names.size();
        }

        @Override
        public Object getItem(int position) {
            return "";
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            String name = names.get(position);
            String detail = details.get(position);

            AcPaymentDaftarAction1.ItemAdapter.ItemHolder holder;

            // Recycled rows are reused, but their views are looked up again and the listeners and
            // position tags are rewritten on every bind, so a reused row never keeps its old
            // position.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.l_list_daftar_item, null);
            }

            holder = new AcPaymentDaftarAction1.ItemAdapter.ItemHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.list_item1);
            holder.detailView = (TextView) convertView.findViewById(R.id.list_item2);
            holder.editButton = (Button) convertView.findViewById(R.id.btn_edit);
            holder.deleteButton = (Button) convertView.findViewById(R.id.btn_del);

            holder.nameView.setText(name);
            holder.detailView.setText(detail);
            holder.editButton.setOnClickListener(AcPaymentDaftarAction1.this);
            holder.deleteButton.setOnClickListener(AcPaymentDaftarAction1.this);

            holder.editButton.setTag(position);
            holder.deleteButton.setTag(position);

            return convertView;
        }

        class ItemHolder {
            TextView nameView, detailView;
            Button editButton, deleteButton;
        }
    }
}

/*
 * Shows the mail list that the previous screen left in AppRuntime.cachedObjectA in a RecyclerView
 * and keeps an unread count in the nav bar title. initData reads the "type" extra and sets the
 * first title. initViews casts the cached object to MailList and hands its mails to
 * InfoListAdapter. onResume reloads the read flags and redraws the title and list. Tapping a row
 * marks its notification code as read and opens AcInfoPromoDetail with that row's title and
 * message.
 */
package com.altador;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.banking.model.MailList;
import app.banking.model.Notification;
import app.dialog.DialogHelper;
import app.progress.ProgressHelper;
import app.util.ViewEventListener;
import com.altador.adapter.InfoListAdapter;

import java.util.ArrayList;

public class AcInfoList extends BaseNavActivity {
    private ArrayList<Notification> items;
    /**
     * Defaults to "1", which selects the info title; any other value from the extras selects the
     * promo title.
     */
    private String infoType = "1";
    private InfoListAdapter adapter;
    private MailList mailList;

    /**
     * Counts items whose notification code is not in BaseNavActivity.infoReadFlags, giving 0 when
     * there is no list yet; e.g. three mails with one code already flagged give 2.
     */
    private int countUnreadInfo() {
        if (items == null) return 0;
        int result = 0;
        for (Notification mail : items) {
            if (!BaseNavActivity.infoReadFlags.contains(mail.getNotifCode())) {
                result++;
            }
        }
        return result;
    }

    private void refreshTitle() {
        loadInfoReadFlags();
        int count = countUnreadInfo();
        // A count of zero leaves the title bare, while 2 appends " (2)"; the info text is used
        // here whatever title initData chose.
        String total = (count == 0 ? "" : " (" + count + ")");
        setupNavBar(0, getString(R.string.back), getString(R.string.info) + total, false);
    }

    @Override
    public void onDialogAction(int dialogId, Object data) {
        // 4097 only closes the dialogs and does not reach the base handler.
        if (dialogId == 4097) {
            DialogHelper.dismissDialogs();
        } else {
            super.onDialogAction(dialogId, data);
        }
    }

    @Override
    public void notifySuccess(String code, Object response) {
        ProgressHelper.dismiss();
        code.equals("GET_MAIL_DETAIL");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int layoutId = R.layout.l_info_promo_list;
        super.setupActivity(savedInstanceState, layoutId);
        clearNotifications();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The tapped row is flagged before the detail screen opens, so on return the count is
        // already lower.
        refreshTitle();
        adapter.notifyDataChanged();
    }

    @Override
    public void initViews() {
        // The cast expects a MailList here; AcInfoPromo stores one before starting this activity.
        mailList = (MailList) AppRuntime.cachedObjectA;

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        g_rvInfoPromo.setLayoutManager(layoutManager);

        items = (ArrayList<Notification>) mailList.getMails();
        adapter = new InfoListAdapter(items, itemListener);
        g_rvInfoPromo.setAdapter(adapter);
        adapter.notifyDataChanged();
        ((LinearLayout)findViewById(R.id.ll_page_nav)).setVisibility(View.GONE);
    }

    @Override
    public void initListeners() {}

    @Override
    public void initData() {
        // getExtras() must be non-null; a missing "type" falls back to "1".
        infoType = getIntent().getExtras().getString("type", "1");

        setScreenId(4);
        setupNavBar(0, getString(R.string.back), getString(infoType.equals("1") ? R.string.info : R.string.promo), false);
    }

    public ViewEventListener itemListener = new ViewEventListener() {
        @Override
        public void onViewEvent(View view, int position) {
        	// Marking the row read before starting the detail lets onResume show the lower count
        	// on return.
        	addInfoReadFlag(items.get(position).getNotifCode());
            launchIntent = new Intent(AcInfoList.this, AcInfoPromoDetail.class);
            launchIntent.putExtra("title", items.get(position).getTitle());
            launchIntent.putExtra("message", items.get(position).getMessage());
            startActivity(launchIntent);
        }

        @Override
        public void onCheckedChanged(CompoundButton cb, boolean val) {
        }
    };

    /**
     * Filled by AcInfoList_ViewBinding with the required rv_infopromo view.
     */
    @BindView(R.id.rv_infopromo) public RecyclerView g_rvInfoPromo;
}

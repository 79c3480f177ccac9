/*
 * Lists promotion messages one page at a time and shows the unread count in the title. The first
 * page comes from the MailPage left in AppRuntime.cachedObjectA, which initViews reads to fill the
 * adapter and page labels. The previous and next buttons request an adjacent page through
 * networkMonitor. When a "GET_MAIL_PROMO" result arrives, notifySuccess replaces the list, the
 * page numbers and the adapter items. Tapping an item marks it read and opens the detail screen.
 * onResume then recomputes the unread title.
 */
package com.altador;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import app.banking.model.MailPage;
import app.banking.model.Notification;
import app.dialog.DialogHelper;
import app.progress.ProgressHelper;
import app.util.ViewEventListener;

import com.altador.adapter.PromoListAdapter;

import java.util.ArrayList;
import java.util.Iterator;

public class AcPromoList extends BaseNavActivity {

	@BindView(R.id.rv_infopromo)
	public RecyclerView g_rvInfoPromo;

	@BindView(R.id.previous)
	public ImageView g_ivPrev;
	@BindView(R.id.next)
	public ImageView g_ivNext;
	@BindView(R.id.tv_cur_page)
	public TextView g_tvCurPage;
	@BindView(R.id.tv_total_page)
	public TextView g_tvTotalPage;

	private int curPage = 1;
	private int totalPage = 1;
	private MailPage pageData;
	private PromoListAdapter promoAdapter;
	private ArrayList<Notification> promoList;
	/**
	 * Passed as the "type" extra to every detail screen opened from this list.
	 */
	private String promoType = "2";

	public ViewEventListener itemClickListener = new ViewEventListener() {
		@Override
		public void onViewEvent(View view, int position) {
			// position indexes promoList, which stays aligned with the adapter because both are
			// replaced together in notifySuccess.
			addPromotionReadFlag(promoList.get(position).getNotifCode());

			launchIntent = new Intent(AcPromoList.this, AcInfoPromoDetail.class);
			launchIntent.putExtra("title", promoList.get(position).getTitle());
			launchIntent.putExtra("message", promoList.get(position).getMessage());
			launchIntent.putExtra("type", promoType);
			startActivity(launchIntent);
		}

		@Override
		public void onCheckedChanged(CompoundButton cb, boolean isChecked) {

		}
	};

	/**
	 * Counts the promos on the current page whose notif code is missing from promotionReadFlags,
	 * and returns 0 when no list is loaded yet.
	 */
	private int countUnreadPromos()
	{
		if (promoList == null)
		{
			return 0;
		}

		int jmlPromoBaru = 0;
		Iterator<Notification> infoPromo = promoList.iterator();
		while (infoPromo.hasNext())
		{
			Notification details = infoPromo.next();

			if (!promotionReadFlags.contains(details.getNotifCode()))
			{
				jmlPromoBaru++;
			}
		}

		return jmlPromoBaru;
	}

	private void updateTitle() {
		// The read flags are reloaded first, so promos marked read on the detail screen are
		// counted as read.
		loadPromotionReadFlags();
		// With five promos of which two are read, the title becomes the promo string plus " (3)".
		// With none unread, no suffix is added.
		String title = getString(R.string.promo) + ((countUnreadPromos() == 0) ? "" : " ("+countUnreadPromos()+")");
		boolean showIndicator = false;
		setupNavBar(0, getString(R.string.back), title, showIndicator);
	}

	private void updatePageLabels() {
		g_tvCurPage.setText("" + curPage);
		g_tvTotalPage.setText("" + totalPage);
	}

	@Override
	public void onDialogAction(int dialogId, Object data) {
		if (dialogId == 4097) {
			DialogHelper.dismissDialogs();
		} else {
			super.onDialogAction(dialogId, data);
		}
	}

	@Override
	public void notifySuccess(String tag, Object data) {

		// The progress dialog is dismissed for every tag, not only the mail-page reply.
		ProgressHelper.dismiss();

		if (tag.equals("GET_MAIL_PROMO")) {
			pageData = (MailPage) data;
			promoList = (ArrayList<Notification>) pageData.getMails();
			curPage = pageData.getPage().intValue();
			totalPage = pageData.getTotalPage().intValue();

			promoAdapter.setItems(promoList);
			promoAdapter.notifyDataSetChanged();

			updatePageLabels();
			updateTitle();
		}
	}

	@OnClick(R.id.next)
	public void next(View view) {
		if (BaseActivity.isRapidClick()) {
			return;
		}

		// The request is sent only if a later page exists; on page 3 of 3 nothing happens.
		if (curPage + 1 <= totalPage) {
			ProgressHelper.show(this, "Loading", this);
			// The page number comes from the stored curPage, which changes only when the reply
			// reaches notifySuccess.
			AppRuntime.networkMonitor.requestMailPage("", curPage + 1);
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.setupActivity(savedInstanceState, R.layout.l_info_promo_list);
		clearNotifications();
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateTitle();
		promoAdapter.notifyDataSetChanged();
	}

	@OnClick(R.id.previous)
	public void previous(View view) {
		if (BaseActivity.isRapidClick()) {
			return;
		}

		// On page 1 the button does nothing, because no page 0 is requested.
		if (curPage - 1 >= 1) {
			ProgressHelper.show(this, "Loading", this);
			AppRuntime.networkMonitor.requestMailPage("", curPage - 1);
		}
	}

	@Override
	public void initViews() {

		// The activity must be started only after cachedObjectA holds a MailPage, because its
		// mails and page counts are read without a null check.
		pageData = (MailPage) AppRuntime.cachedObjectA;

		promoList = (ArrayList<Notification>) pageData.getMails();
		curPage = pageData.getPage().intValue();
		totalPage = pageData.getTotalPage().intValue();

		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		this.g_rvInfoPromo.setLayoutManager(layoutManager);

		promoAdapter = new PromoListAdapter(promoList, itemClickListener);
		g_rvInfoPromo.setAdapter(promoAdapter);
		promoAdapter.notifyDataSetChanged();
		g_rvInfoPromo.invalidate();

		((LinearLayout) findViewById(R.id.ll_page_nav)).setVisibility(View.VISIBLE);

		updatePageLabels();
		updateTitle();
	}

	@Override
	public void initListeners() {

	}

	@Override
	public void initData() {
		// A plain promo title is set here; updateTitle later replaces it with the unread-count
		// version.
		setScreenId(4);
		setupNavBar(0, getString(R.string.back), getString(R.string.promo), false);
	}
}

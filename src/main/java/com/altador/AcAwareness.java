package com.altador;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.altador.transaction.AcTransactionList;

import app.dialog.DialogHelper;
import app.service.TimerManager;

public class AcAwareness extends BaseNavActivity
{
	// Widgets
	@BindView (R.id.next) public Button g_btnNext;

	@Override
	protected void onCreate (Bundle savedInstanceState)
	{
		super.setupActivity (savedInstanceState, R.layout.l_awareness);
	}

	@Override
	protected void onDestroy ()
	{
		TimerManager.stopIndicator ();

		super.onDestroy ();
	}

	@Override
	public boolean onOptionsItemSelected (MenuItem item)
	{
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();

		}
		return super.onOptionsItemSelected (item);
	}

	@Override
	public void onClick (View v)
	{
		if (isRapidClick ())
			return;

		if (v == g_btnNext)
		{
			// A retry count other than connectionOkIcon sends the user back, which also logs out
			// and restarts to the main screen.
			if (AppRuntime.userSession.getRetryCount() !=
					AppRuntime.connectionOkIcon)
			{
				onBackPressed ();
				return;
			}
			// Skips the launch when a transaction list is already on the back stack, so a second
			// copy is never opened.
			if (!hasInstanceOf (backStack, AcTransactionList.class))
			{
				launchIntent = new Intent (this, AcTransactionList.class);
				startActivity (launchIntent);
			}
		}

		super.onClick (v);
	}

	@Override
	public void initViews ()
	{
		g_btnNext.setOnClickListener (this);
	}

	@Override
	public void initListeners () {}

	@Override
	public void initData ()
	{
		this.setScreenId (1);
	}

	/**
	 * After the normal back handling, this clears the stored login flag and closes the socket.
	 */
	@Override
	public synchronized void onBackPressed ()
	{
		super.onBackPressed ();

		PrefsHelper.writeString ("login", "0");

		closeSocket ();
		restartToMain ();
	}

	@Override
	public void onDialogAction (int tag, Object data)
	{
		if (4097 == tag)
		{
			DialogHelper.dismissDialogs ();
			finishSubScreens ();
		}

		else if (4100 == tag)
		{
			DialogHelper.dismissDialogs ();
			finishAllScreens ();
		}

		else
			super.onDialogAction (tag, data);
	}
}

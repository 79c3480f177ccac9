/*
 * Shows the account-opening terms page from a bundled HTML asset in a WebView, with a progress
 * indicator while it loads. Accepting closes this screen and opens AcOpenAccount2; cancelling goes
 * back. If the progress callback fires, a time-out dialog is shown, and dialog results either
 * close the screen or pass to the base class.
 */
package com.altador;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.OnClick;

import app.dialog.DialogHelper;
import app.log.DebugLog;
import app.progress.Callback;
import app.progress.ProgressHelper;

public class AcOpenAccount1 extends BaseNavActivity implements Callback
{
	
	
	@BindView(R.id.webView1) public WebView wvTncMsg;
	
	
	/**
	 * The rapid-click guard drops repeated taps. finish() comes before starting step two, so this
	 * terms screen is off the back stack and Back from step two does not return here.
	 */
	@OnClick(R.id.rlt_btn_2nd) public void accept(View view)
	{
		if(AppUtils.isRapidClick())return;
		
		finish();
		
		launchIntent = new Intent(AcOpenAccount1.this, AcOpenAccount2.class);
		startActivity(launchIntent);
	}
	
	@OnClick(R.id.rlt_btn_1st) public void cancel(View view)
	{
		if(AppUtils.isRapidClick())return;
		
		onBackPressed();
	}
	
	@Override public boolean dispatchTouchEvent(MotionEvent ev) 
	{
		return super.dispatchTouchSuper(ev);
	}
	
	/**
	 * Runs as the Callback given to ProgressHelper.show in onPageStarted: it dismisses the
	 * indicator and posts a one-button error dialog through postToHandler instead of showing it
	 * inline. The dialog reports back to this activity, which is passed as its listener.
	 */
	@Override public void execute()
	{
		ProgressHelper.dismiss();
		
		postToHandler(new Runnable() 
		{ 
			@Override public void run() 
			{ 	
				DialogHelper.showOneButtonDialog(AcOpenAccount1.this, 4097, "Error", "Connection Time Out.", "Back", AcOpenAccount1.this); 
			} 
		});
	}
	
	@Override protected void onCreate(Bundle savedInstanceState) 
	{
		super.setupActivity(savedInstanceState, R.layout.l_pembukaan_akun_tnc);
	}
	
	@Override @TargetApi(Build.VERSION_CODES.HONEYCOMB) public void initViews() 
	{
	}
	
	/**
	 * The client is set before loadUrl so the first load's start and finish events reach it; set
	 * afterwards, the indicator could stay on screen.
	 */
	@Override public void initListeners() 
	{
		wvTncMsg.setWebViewClient(new WebViewClient() 
		{
	    	@Override public void onPageFinished(WebView view, String url)
	    	{
	    		super.onPageFinished(view, url);
	    		
	    		ProgressHelper.dismiss();
	    		
	    		DebugLog.info("onPageFinished");
	    	}
	    	
	    	@Override public void onPageStarted(WebView view, String url, Bitmap favicon) 
	    	{
	    		super.onPageStarted(view, url, favicon);
	    		
	    		ProgressHelper.show(AcOpenAccount1.this, "Loading", AcOpenAccount1.this);
	    	}
	    	
	    	// Swaps the failed page for a short inline HTML message instead of the WebView's
	    	// default error page.
	    	@Override public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
	    	{
	    		view.loadData("<html><body><a>Connection Error</a></body></html>", "text/html", null);
	    	}
		});
    	wvTncMsg.loadUrl("file:///android_asset/tnc_openaccount.html");
	}
	
	@Override public void initData() 
	{
		setScreenId(1);
	}
	
	/**
	 * Closes all dialogs, lets the base class handle the dismissal, and finishes only when the
	 * payload is the string "close", in any letter case.
	 */
	@Override @SuppressWarnings("unchecked")
	public void onDialogAction(int whatAction, Object paramObject)
	{
		DialogHelper.dismissDialogs();
		
		super.onDialogDismiss(whatAction, paramObject);
		
		if(paramObject != null && paramObject instanceof String && ((String)(paramObject)).equalsIgnoreCase("close"))
		{
			finish();
		}
	}
	
	@Override public void onSessionEvent(int whatSession, Object paramObject)
	{
		super.onSessionEvent(whatSession, paramObject);
	}
	
	/**
	 * Id 4098 closes dialogs and this screen; every other id goes to the base class.
	 */
	@Override @SuppressWarnings("unchecked")
	public void onDialogDismiss(int whatAction, Object paramObject) 
	{
		if(whatAction == 4098)
		{
			DialogHelper.dismissDialogs();
			finish();
		}
		else
		{
			super.onDialogDismiss(whatAction, paramObject);
		}
	}
}

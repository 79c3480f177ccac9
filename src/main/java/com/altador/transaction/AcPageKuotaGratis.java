/*
 * Shows a reward information page in a WebView. The URL is built from the scheme and domain string
 * resources plus a fixed port and path. Any HTTP authentication challenge is answered with fixed
 * credentials.
 */
package com.altador.transaction;

import android.os.Bundle;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.altador.BaseNavActivity;
import com.altador.R;

public class AcPageKuotaGratis extends BaseNavActivity {

	private WebView webView;	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.setupActivity(savedInstanceState, R.layout.l_pagekuotagratis);
	}

	@Override
	public void initViews() {
		webView = (WebView) findViewById(R.id.webView1);	
	}

	@Override
	public void initListeners() {
		String URLAddress = getString(R.string.http_https) + "://"+ getString(R.string.http_domain) +":"+ "15016/info-api/v1/getRewardInfo";
		webView.loadUrl(URLAddress);
		webView.setWebViewClient(new GratisAuthClient());
	}

	/**
	 * Answers every HTTP auth challenge with the same credential pair, whatever the host or realm.
	 */
	private class GratisAuthClient extends WebViewClient {
		@Override
		public void onReceivedHttpAuthRequest(WebView view,
				HttpAuthHandler handler, String host, String realm) {
			   handler.proceed("YOUR_USERNAME", "YOUR_PASSWORD");		
		}
	}

	@Override
	public void initData() {
		setScreenId(4);
		setNavBarTitle(getString(R.string.back), getString(R.string.title_reward_tabungan));
	}
}

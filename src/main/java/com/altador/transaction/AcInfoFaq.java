/*
 * Shows a help page from the app's bundled assets in a WebView. initViews looks the view up and
 * initListeners loads faq.html into it, so the lookup has to happen first.
 */
package com.altador.transaction;

import android.os.Bundle;
import android.webkit.WebView;

import com.altador.BaseNavActivity;
import com.altador.R;

public class AcInfoFaq extends BaseNavActivity {


    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setupActivity(savedInstanceState, R.layout.l_pagekuotabonus);
    }

    @Override
    public void initViews() {

        webView = (WebView) findViewById(R.id.webView1);
    }

    @Override
    public void initListeners() {

        webView.loadUrl("file:///android_asset/faq.html");

    }

    @Override
    public void initData() {

        setScreenId(4);
        setNavBarTitle(getString(R.string.back), getString(R.string.title_faq_reward_tabungan));

    }
}

/*
 * Shows the auto-debit terms, read from the asset tnc_autodebet.txt and rendered as HTML; the next
 * button goes back to the previous screen.
 */
package com.altador.transaction;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.altador.BaseActivity;
import com.altador.BaseNavActivity;
import com.altador.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AcPaymentBPJSAutoDebetTnc extends BaseNavActivity {

	private Button nextButton;
	private TextView descriptionView;
	
	/**
	 * Reads the asset line by line through try-with-resources, which closes all three streams.
	 */
	public String readAssetText(String path) {
		String ret = "";
		try (InputStream inputStream = this.getResources().getAssets().open(path);
				InputStreamReader inputreader = new InputStreamReader(inputStream);
				BufferedReader buffreader = new BufferedReader(inputreader)) {
			String line;
			while ((line = buffreader.readLine()) != null) {
				// Lines are joined with no separator, so the file's own line breaks are dropped
				// and only the HTML markup controls layout.
				ret += line;
			}
			return ret;
		} catch (Exception e) {
			// On any failure, such as a missing asset, the stack trace is printed and an empty
			// string is returned, leaving the text view blank.
			e.printStackTrace();
		}
		return "";
	}	

	@Override
	public void onClick(View v) {
		if (BaseActivity.isRapidClick()) {
			return;
		}
		
		if (nextButton == v) {
			// The button leaves the screen the same way as the back key.
			onBackPressed();
		} else {
			super.onClick(v);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.setupActivity(savedInstanceState, R.layout.l_bpjskes_autodebet_tnc);
	}

	@Override
	public void initViews() {
		descriptionView = (TextView) findViewById(R.id.tv_desc);
		nextButton = (Button) findViewById(R.id.next);
		
		nextButton.setOnClickListener(this);
	}

	@Override
	public void initListeners() {
		descriptionView.setText(Html.fromHtml(readAssetText("tnc_autodebet.txt")));
	}

	@Override
	public void initData() {
		setNavBarTitle(getString(R.string.back), getString(R.string.title_pembayaran_bpjsautodebit_tnc));
	}
}

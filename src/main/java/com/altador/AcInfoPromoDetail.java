/*
 * Shows one info or promo message whose title, body and type arrive as intent extras. initData
 * reads them and sets the nav bar title, and initViews turns the text markers into line breaks or
 * spaces before filling the two text views.
 */
package com.altador;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import app.dialog.DialogHelper;

public class AcInfoPromoDetail extends BaseNavActivity {
    private String type = "1";
    private String title = "TITLE";
    private String message = "MESSAGE";

    @Override
    public void onDialogAction(int dialogId, Object data) {
        if (dialogId == 4097) {
            DialogHelper.dismissDialogs();
        } else {
            super.onDialogAction(dialogId, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int layoutId = R.layout.l_info_promo_detail;
        super.setupActivity(savedInstanceState, layoutId);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initViews() {
        // A message that contains "error" in any case and has at least three ":!:" parts shows
        // only parts 1 and 2, joined by a space; e.g. "Error:!:Failed:!:Retry later" shows "Failed
        // Retry later". Other messages turn ":@:" into a line break and ":-:" into a blank line
        // followed by "Info ".
        if (message.toLowerCase().contains("error") && message.split(":!:").length >= 3) {
            String[] errmessage = message.split(":!:");
            g_tvMessage.setText(errmessage[1].replaceAll(":@:", "\n").replaceAll(":!:", " ") + " " + errmessage[2].replaceAll(":@:", "\n").replaceAll(":!:", " "));
        } else {
            g_tvMessage.setText(message.replaceAll(":@:", "\n").replaceAll(":-:", "\n\nInfo "));
        }
        
        g_tvTitle.setText(title.replaceAll(":@:", "\n").replaceAll(":!:", " "));
    }

    @Override
    public void initListeners() {}

    @Override
    public void initData() {
        // getExtras() must be non-null, and missing extras fall back to the placeholder strings.
        // AcInfoList sends only title and message, so from there the nav bar shows the info title.
        title = getIntent().getExtras().getString("title", "TITLE");
        message = getIntent().getExtras().getString("message", "MESSAGE");
        type = getIntent().getExtras().getString("type", "1");

        setScreenId(4);
        setupNavBar(0, getString(R.string.back), getString(type.equals("1") ? R.string.info : R.string.promo), false);
    }

    @BindView(R.id.tv_title) public TextView g_tvTitle;
    @BindView(R.id.tv_message) public TextView g_tvMessage;
}

package com.altador;

import android.os.Bundle;
import android.widget.TextView;

public class AcAboutUs extends BaseNavActivity
{
	// Widgets
	private TextView	versionText;
	private String		aboutText;

	@Override
	protected void onCreate (Bundle savedInstanceState)
	{
		super.setupActivity (savedInstanceState, R.layout.l_tentang_kami);
	}

	@Override
	public void initViews ()
	{
		versionText = (TextView)findViewById (R.id.tv_about_us_msg);
	}

	@Override
	public void initListeners ()
	{
		String buildLabel = getString (R.string.build);

		// The build label gets a one-letter prefix chosen by the session's salt and notes values.
		// Any other combination keeps the plain build string.
		if (AppRuntime.userSession.getSalt().equals ("dev-server.example") && AppRuntime.userSession.getNotes().equals ("15048"))
			buildLabel = "D" + buildLabel;

		else if (AppRuntime.userSession.getSalt().equals ("dev-server.example") && AppRuntime.userSession.getNotes().equals ("15045"))
			buildLabel = "U" + buildLabel;

		else if (AppRuntime.userSession.getSalt().equals ("mobile.example"))
			buildLabel = "P" + buildLabel;

		else
			aboutText = String.format ("%s\n\n%s", getString (R.string.version).replace ("#MAJOR#", getString (R.string.major)).replace ("#MINOR#", AppRuntime.userSession.getMinorVersion()), getString (R.string.copyright));

		aboutText = String.format ("%s\nBuild %s\n\n%s", getString (R.string.version).replace ("#MAJOR#", getString (R.string.major)).replace ("#MINOR#", AppRuntime.userSession.getMinorVersion()),
				buildLabel, getString (R.string.copyright));
		versionText.setText (aboutText);
	}

	@Override
	public void initData ()
	{
		this.setupNavBar (R.drawable.back, getString (R.string.back), getString (R.string.title_about_us), false);

		this.setScreenId (1);
	}
}

package com.altador;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AcAwareness_ViewBinding implements Unbinder
{

	public AcAwareness_ViewBinding (AcAwareness target, View source)
	{
		// Binding fails if the layout lacks a Button with id next.
		target.g_btnNext = Utils.findRequiredViewAsType (source, R.id.next, "field 'g_btnNext'",
				Button.class);
	}

	@Override
	public void unbind () {}
}

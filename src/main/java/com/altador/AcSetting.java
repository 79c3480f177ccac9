/*
 * Shows the settings submenu as a centered list whose entries depend on whether the user session
 * is registered: registered users get the ary_setting entries, others get only the about-us entry.
 * initData fills menuItems, initViews wraps it in SubmenuAdapter and listens for taps, and
 * onItemClick maps the tapped position back to a screen. The adapter's position-0 check and the
 * click switch both assume change-password comes first, so they must change together with that
 * array.
 */
package com.altador;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class AcSetting extends BaseNavActivity implements AdapterView.OnItemClickListener {

	private ListView listView;
	private String[] menuItems;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
		super.setupActivity(savedInstanceState, R.layout.l_submenu);
	}

	/**
	 * Registered users: position 0 opens change-password, 1 opens about-us, and any other position
	 * returns without launching anything. Unregistered users see a single row, so any tap opens
	 * about-us.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent screenIntent = null;

		if (AppRuntime.userSession.isRegistered()) {
			switch (position) {
				case 0:
				{
					screenIntent = new Intent(this, AcChangePassword.class);
				}
				break;
				case 1:
				{
					screenIntent = new Intent(this, AcAboutUs.class);
				}
				break;
				default:
					return;
			}
		} else {
			screenIntent = new Intent(this, AcAboutUs.class);
		}
		launchIntent = screenIntent;

		startActivity(launchIntent);
	}

	@Override
	public void initViews() {
		// menuItems must already be set by initData; with a null array the adapter's getCount
		// would throw.
		SubmenuAdapter adapter = new SubmenuAdapter(this, menuItems);
		listView = (ListView) findViewById(R.id.submenu_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void initListeners() {
		
	}

	@Override
	public void initData() {
		
		setupNavBar(0, getString(R.string.back), getString(R.string.setting), false);
		setScreenId(1);
		
		if(AppRuntime.userSession.isRegistered())
		{
			menuItems = getResources().getStringArray(R.array.ary_setting);
			
		}
		else
		{
			menuItems = new String [] {getString(R.string.tentang_kami)};
		}
	}
	
	private class SubmenuAdapter extends BaseAdapter {

		private String[] items;
		
		public SubmenuAdapter(Context context, String[] items) {
			this.items = items;
		}
		
		@Override
		public int getCount() {
			return items.length;
		}

		@Override
		public Object getItem(int position) {
			return items[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// Recycled rows are reused as they are, but every call still resets caps, gravity,
			// background and text, so a reused row never keeps the look of the row it showed
			// before.
			if (convertView == null) 
			{
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.l_list_root_item, null);
			}
			
			TextView textView = (TextView) convertView.findViewById(R.id.list_item);
			textView.setAllCaps(true);
			final int sdk = android.os.Build.VERSION.SDK_INT;

			textView.setGravity(Gravity.CENTER);
			
			// the change-password entry only exists for registered users
			if(position == 0 && AppRuntime.userSession.isRegistered())
			{
				// setBackground exists only from Jelly Bean onward; older releases set the same
				// drawable through setBackgroundDrawable.
				if (sdk >= Build.VERSION_CODES.JELLY_BEAN) {
			        textView.setBackground(getResources().getDrawable(R.drawable.ubahpassword));
			    } else {
			        textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.ubahpassword));
			    }
			}
			else
			{
				if (sdk >= Build.VERSION_CODES.JELLY_BEAN) {
			        textView.setBackground(getResources().getDrawable(R.drawable.tentangkami));
			    } else {
			        textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.tentangkami));
			    }
			}
			textView.setText(items[position]);
			
			return convertView;
		}
		
	}

}

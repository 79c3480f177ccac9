/*
 * Base class for the navigated screens. It wires the shared nav bar, handles socket replies and
 * errors, routes dialog actions by numeric id and reacts to session timeouts. setupActivity and
 * onResume make the activity AppRuntime.currentActivity and register it with the socket, the
 * network monitor and TimerManager, so the screen in front receives each callback. Login replies
 * fill the session and lead to PIN authentication; profile replies save the profile and open the
 * next screen. Timeout, refresh and a 4105 dismissal clear the login pref, close the socket and
 * restart at the main screen.
 */
package com.altador;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.altador.transaction.AcInfoFaq;
import com.altador.transaction.AcTransactionList;

import app.core.PaymentSocketThread;
import app.core.ProgressListener;
import app.core.Refreshable;
import app.core.ResponseCallback;
import app.banking.model.ErrorResponse;
import app.banking.model.ResponseStatus;
import app.database.DataStore;
import app.database.profile.ProfileDbHelper;
import app.dialog.DialogCallback;
import app.dialog.DialogHelper;
import app.log.DebugLog;
import app.model.Payload;
import app.payment.response.FcmInfo;
import app.payment.response.SimpleRecord;
import app.payment.response.ThreeFieldResponse;
import app.payment.response.ValuePayload;
import app.progress.Callback;
import app.progress.ProgressHelper;
import app.service.TimeoutListener;
import app.service.TimerManager;
import d.m.SetupHelper;
import app.util.CodeUtils;

import java.util.HashSet;
import java.util.List;

import lombok.SneakyThrows;

public abstract class BaseNavActivity extends BaseActivity implements ResponseCallback, Callback, DialogCallback, ProgressListener, Refreshable, TimeoutListener {
	
	/**
	 * Holds the integer parsed from R.string.is_rooted; checkRooted compares the session's timeout
	 * value against it.
	 */
	private int rootedState = 0;

	/**
	 * Static, so every subclass shares these sets. The load methods replace them with fresh sets
	 * built from preferences, and the add methods create them lazily when still null.
	 */
	public static HashSet<String> infoReadFlags;
	public static HashSet<String> promotionReadFlags;

	/**
	 * Runs from setupActivity, so each screen checks on creation. A match shows two-button dialog
	 * 4114, whose action and dismissal are handled under that id in onDialogAction and
	 * onDialogDismiss. A resource string that isn't numeric makes parseInt throw
	 * NumberFormatException.
	 */
	private void checkRooted() {
		rootedState = Integer.parseInt(getString(R.string.is_rooted));
		if (AppRuntime.userSession.getTimeout() == rootedState) {	
			DialogHelper.showTwoButtonDialog(this, 4114,
					getString(R.string.e_device_error_title),
					getString(R.string.e_device_error_message),
					getString(R.string.b_call),
					getString(R.string.close), this);
		}		
	}

	/**
	 * onClick tells the nav-left views and the FAQ icon apart by these tags.
	 */
	protected String navLeftTag = "TAG_NAV_LEFT_BTN";
	protected String faqTag = "TAG_FAQ";

	/**
	 * Linear scan that stops at the first match and returns false for an empty list. notifySuccess
	 * uses it to avoid opening a second AcAwareness or AcTransactionList when one is already on
	 * the back stack.
	 */
	public static <E> boolean hasInstanceOf(
			List<E> collection, Class<? extends E> clazz) {
	    for (E e : collection) {
	        if (clazz.isInstance(e))
	            return true;
	    }
	    return false;
	}

	/**
	 * Undoes connectSocketInternal: the debug flag goes back to false, the socket is closed and
	 * cleared, and the login flag is set false. When no socket exists it only logs.
	 */
	public void closeSocket() {
		
		if (AppRuntime.userSession != null) {
			AppRuntime.userSession.setDebug(false);
		}
		
		if (AppRuntime.socketClient != null) {
			DebugLog.info("Close Socket");
			AppRuntime.socketClient.closeConnection();
			AppRuntime.socketClient = null;
		} else {				
			DebugLog.info("No More Socket To Be Close.");
		}
		
		AppRuntime.userSession.setLoggedIn(false);
	}

	/**
	 * Rebuilds the set from the ":!:"-joined preference; for example "a:!:b" gives {"a", "b"}, and
	 * an empty preference gives an empty set.
	 */
	protected void loadInfoReadFlags() {
		infoReadFlags = new HashSet<>();
		String shared = PrefsHelper.readString("READ_INFO", "");
		if (!shared.isEmpty()) {
			String[] flag = CodeUtils.splitString(shared, ":!:");
			for (String o: flag) {					
				infoReadFlags.add(o);
			}		    	
		}			
		DebugLog.info("getInfoReadFlags Shared:"+shared);
	}

	/**
	 * Same as loadInfoReadFlags, using the READ_PROMOTION preference.
	 */
	protected void loadPromotionReadFlags() {
		promotionReadFlags = new HashSet<>();
		String shared = PrefsHelper.readString("READ_PROMOTION", "");
		if (!shared.isEmpty()) {			
			String[] flag = CodeUtils.splitString(shared, ":!:");
			for (String o: flag) {
				promotionReadFlags.add(o);
			}		    	
		}		
		DebugLog.info("getPromotionReadFlags Shared:"+shared);
	}

	public void exitScreen() {
		finish();				
	}
	
	/**
	 * The setting is a colon-separated list of flattened component names. The method returns true
	 * as soon as one belongs to this package. Entries that ComponentName.unflattenFromString
	 * cannot parse come back null and are skipped, and an empty or missing setting gives false.
	 */
	protected boolean isNotificationListenerEnabled() {
	    String pkgName = getPackageName();
	    final String flat = Settings.Secure.getString(this.getContentResolver(), "enabled_notification_listeners");
	    if (!TextUtils.isEmpty(flat)) {
	        final String[] names = flat.split(":");
	        for (int i = 0; i < names.length; i++) {
	            final ComponentName cn = ComponentName.unflattenFromString(names[i]);
	            if (cn != null) {
	                if (TextUtils.equals(pkgName, cn.getPackageName())) {
	                    return true;
	                }
	            }
	        }
	    }
	    return false;
	}

	/**
	 * Expects AppRuntime.socketClient to be set. The server's answer comes back in notifySuccess
	 * under fcmKeyword, which sets the flag to 1 on OK.
	 */
	protected void registerFcmIfNeeded() {
		boolean state = PrefsHelper.readInt("is_fcm_registered", 0) == 1;

		if (!state) {
			AppRuntime.socketClient.sendFcmToken(AppRuntime.fcmToken);
		}
	}

	/**
	 * The checks are independent, so a String payload equal to "close" (any case) also finishes
	 * all screens, whatever the id. 4101 ends the current flow only on screen id 4, 4114 finishes
	 * all activities, and 4112 and 4097 only dismiss.
	 */
	@Override
	public void onDialogAction(int dialogId, Object data) {
		if (dialogId == 4101) {
			DialogHelper.dismissDialogs();	
			if (getScreenId() == 4) {
				finishCurrentFlow();				
			} 			
		} else if (dialogId == 4112) {
			DialogHelper.dismissDialogs();
		}		
		if (dialogId == 4114) {			
			DialogHelper.dismissDialogs();
			finishAllActivities();
		}				
		if (data != null && data instanceof String) {
			if (((String)data).equalsIgnoreCase("close")) { 
				DialogHelper.dismissDialogs();
				finishAllScreens();		
			}			
		}
		if (dialogId == 4097) {
			DialogHelper.dismissDialogs();
		}
	}	
	
	/**
	 * Picks the left button: id 0 gives the back drawable; a nonzero id with a label equal to the
	 * logout string shows that drawable plus the visible label; any other nonzero id shows the
	 * drawable alone. Any exception, such as a view missing from the layout, is swallowed, leaving
	 * the rest of the bar unset.
	 */
	public void setupNavBar(int leftbtnId, String leftLabel, String title, boolean showIndicator) {
		try {
			Button nav_back = (Button) findViewById(R.id.btn_nav_left);
			nav_back.setOnClickListener(this);
			nav_back.setTag(navLeftTag);

			TextView nav_back_label = (TextView) findViewById(R.id.tv_nav_leftlabel);
			nav_back_label.setOnClickListener(this);
			nav_back_label.setTag(navLeftTag);
			if (leftbtnId == 0) {
				nav_back.setBackgroundResource(R.drawable.back);
			} else if (leftbtnId != 0 && !leftLabel.isEmpty() && leftLabel.equals(getString(R.string.logout))) {
				nav_back.setBackgroundResource(leftbtnId);
				nav_back_label.setText(leftLabel);
				nav_back_label.setVisibility(View.VISIBLE);
			} else {
				nav_back.setBackgroundResource(leftbtnId);
			}

			TextView nav_title = (TextView) findViewById(R.id.tv_nav_title);
			nav_title.setText(title);

			if (showIndicator == true) {
				ImageView ivIndicator = (ImageView) findViewById(R.id.iv_nav_indicator);
				ivIndicator.setVisibility(View.VISIBLE);
			} else {
				ImageView ivIndicator = (ImageView) findViewById(R.id.iv_nav_indicator);
				ivIndicator.setVisibility(View.GONE);
			}
		} catch (Exception ex) {

		}
	}

	/**
	 * Same steps as setupNavBar, plus the FAQ icon, which is tagged so onClick opens AcInfoFaq
	 * when it is shown.
	 */
	public void setupNavBarWithFaq(int leftbtnId, String leftLabel, String title, boolean showFaq, boolean showIndicator) {
		try {
			Button nav_back = (Button) findViewById(R.id.btn_nav_left);
			nav_back.setOnClickListener(this);
			nav_back.setTag(navLeftTag);

			TextView nav_back_label = (TextView) findViewById(R.id.tv_nav_leftlabel);
			nav_back_label.setOnClickListener(this);
			nav_back_label.setTag(navLeftTag);
			if (leftbtnId == 0) {
				nav_back.setBackgroundResource(R.drawable.back);
			} else if (leftbtnId != 0 && !leftLabel.isEmpty() && leftLabel.equals(getString(R.string.logout))) {
				nav_back.setBackgroundResource(leftbtnId);
				nav_back_label.setText(leftLabel);
				nav_back_label.setVisibility(View.VISIBLE);
			} else {
				nav_back.setBackgroundResource(leftbtnId);
			}

			TextView nav_title = (TextView) findViewById(R.id.tv_nav_title);
			nav_title.setText(title);

			if (showIndicator == true) {
				ImageView ivIndicator = (ImageView) findViewById(R.id.iv_nav_indicator);
				ivIndicator.setVisibility(View.VISIBLE);
			} else {
				ImageView ivIndicator = (ImageView) findViewById(R.id.iv_nav_indicator);
				ivIndicator.setVisibility(View.GONE);
			}

			ImageView faq = (ImageView) findViewById(R.id.iv_faq);
			if (showFaq) {
				faq.setVisibility(View.VISIBLE);
				faq.setOnClickListener(this);
				faq.setTag(faqTag);
			} else {
				faq.setVisibility(View.GONE);
			}
		} catch (Exception ex) {

		}
	}

	/**
	 * The screen becomes currentActivity before base setup, and checkRooted runs only after it.
	 */
	@Override
	protected void setupActivity(Bundle savedInstanceState, int layoutId) {
		AppRuntime.currentActivity = this;
		super.setupActivity(savedInstanceState, layoutId);
		checkRooted();
	}
	
	/**
	 * Runs through postToHandler. Only payloads tagged with the error keyword show a dialog; by
	 * the argument order of the other calls, the name becomes the title, the body the message and
	 * the amount the button text. Any other tag only dismisses the progress view.
	 */
	@Override
	public void notifyError(final Payload msg, Object state) {
		Runnable revert = new Runnable() {
			@Override
			public void run() {
				ProgressHelper.dismiss();
				String tag = msg.getTag();			
				if (tag.equals(PaymentSocketThread.errorKeyword)) {
					ThreeFieldResponse response = (ThreeFieldResponse) msg;
					String code = response.getName();
					String reason = response.getBody();
					String message = response.getAmount();
					DialogHelper.showOneButtonDialog(BaseNavActivity.this, 
							4101, code, reason, message, BaseNavActivity.this);						
					
				} 				
				
			}
		};
		
		postToHandler(revert);
	}

	/**
	 * Checks the in-memory set first, then the stored string. The stored check is a substring
	 * match, so "12" is not appended when "123" is already stored. For example, stored "a" plus
	 * code "b" writes "a:!:b".
	 */
	protected void addInfoReadFlag(String notifCode) {
		if (infoReadFlags == null) {
			infoReadFlags = new HashSet<>();
		}

		if (!infoReadFlags.contains(notifCode)) {
			infoReadFlags.add(notifCode);
			String shared = PrefsHelper.readString("READ_INFO", "");
			if (!shared.contains(notifCode)) {
				String value = !shared.isEmpty() ? shared + ":!:" + notifCode : notifCode;
				PrefsHelper.writeString("READ_INFO", value);
				DebugLog.info("addInfoReadFlags notifCode:"+notifCode);
				DebugLog.info("addInfoReadFlags Shared:"+value);
			}
		}
	}

	/**
	 * Same as addInfoReadFlag, using promotionReadFlags and the READ_PROMOTION preference.
	 */
	protected void addPromotionReadFlag(String notifCode) {
		if (promotionReadFlags == null) {
			promotionReadFlags = new HashSet<>();
		}

		if (!promotionReadFlags.contains(notifCode)) {
			promotionReadFlags.add(notifCode);
			String shared = PrefsHelper.readString("READ_PROMOTION", "");
			if (!shared.contains(notifCode)) {
				String value = !shared.isEmpty() ? shared + ":!:" + notifCode : notifCode;
				PrefsHelper.writeString("READ_PROMOTION", value);
				DebugLog.info("addPromotionReadFlags notifCode:"+notifCode);
				DebugLog.info("addPromotionReadFlags Shared:"+value);
			}
		}
	}
	
	/**
	 * A Throwable state shows connection dialog 4101 in both of its branches. ResponseStatus joins
	 * its errors with trailing spaces and uses its code as the title. ErrorResponse uses its
	 * message as the title and its error as the text. Any other state returns after only
	 * dismissing progress.
	 */
	@Override
	public void notifyError(String msg, Object state) {
		ProgressHelper.dismiss();				
		
		if (state instanceof Throwable) {
			Throwable thex = (Throwable) state;
			DebugLog.info("Throwable: "+thex.getMessage());			
			if (thex.getMessage() != null && thex.getMessage().contains("SSL handshake")) {				
				DialogHelper.showOneButtonDialog(this, 
						4101, getString(R.string.app_name), 
						"Koneksi bermasalah. Silahkan coba lagi.", getString(R.string.ok), this);				
			} else {
				DialogHelper.showOneButtonDialog(this, 
				4101, getString(R.string.app_name), 
				"Koneksi bermasalah. Silahkan coba lagi.", getString(R.string.ok), this);
			}
			
			
		} else {
			String message = "";
			String title = "";
			if (state instanceof ResponseStatus) {
				ResponseStatus status = (ResponseStatus) state;
				for(String err : status.getErrors()) {
		            message += err + " ";
		        }
				title = status.getCode();			
			} else if (state instanceof ErrorResponse) {					
				ErrorResponse error = (ErrorResponse) state;
				
				String msg2 = error.getStatus()+" - "+error.getError();
				title = error.getMessage();
				message = error.getError();
			} else {
				return; 								
			}
			DialogHelper.showOneButtonDialog(this, 
				4101, title, message, getString(R.string.ok), this);
		}
	}

	@Override
	@SneakyThrows
	public void notifySuccess(Payload msg, Object data) {
		if (msg != null) {
			if (msg.getTag().equals(PaymentSocketThread.loginKeyword)) {
				SimpleRecord record = (SimpleRecord) msg;
				AppSettingsAccessor session = AppRuntime.userSession;
				// The old user id is saved before the new session id and token overwrite the
				// session.
				session.setPreviousUserId(session.getUserId());
				AppRuntime.userSession.setSessionId(record.getId());
				AppRuntime.userSession.setSessionToken(record.getToken());
				AppRuntime.userSession.setLoggedIn(true);
				// With pin_auth "1" the PIN step is requested over the socket and progress stays
				// up; otherwise progress is dismissed and AcPINAuthentication opens with stage
				// "login".
				if (PrefsHelper.readString("pin_auth", "0").equals("1")) {
					AppRuntime.socketClient.sendRequest(PaymentSocketThread.pinAuthKeyword);
				} else {
					ProgressHelper.dismiss();
					launchIntent = new Intent(this, AcPINAuthentication.class);
					launchIntent.putExtra("stage", "login");
					startActivity(launchIntent);
				}
			} else if (msg.getTag().equals(PaymentSocketThread.profileKeyword)) {
				AppRuntime.userSession.setProfile(((ValuePayload) msg).getValue());
				DataStore store = null;
				try {
					store = new ProfileDbHelper(this);
					// Saves the pair of user id and profile through ProfileDbHelper.
					store.saveValues(new String[]{AppRuntime.userSession.getUserId(), AppRuntime.userSession.getProfile()});
					// dispatchTouchEvent makes the same call on every touch.
					TimerManager.startDelayedTask(this);
					ProgressHelper.dismiss();
					// after a fresh login the awareness screen comes first, otherwise the transaction list
					if (PrefsHelper.readString("fromlgn", "").equalsIgnoreCase("1")) {
						PrefsHelper.writeString("fromlgn", "0");
						if (!hasInstanceOf(BaseActivity.backStack, AcAwareness.class)) {
							launchIntent = new Intent();
							launchIntent.setClass(this, AcAwareness.class);
							startActivity(launchIntent);
						}
					} else if (!hasInstanceOf(BaseActivity.backStack, AcTransactionList.class)) {
						launchIntent = new Intent(this, AcTransactionList.class);
						launchIntent.setClass(this, AcTransactionList.class);
						startActivity(launchIntent);
					}
				} catch (Exception ex) {
					DebugLog.error(BaseNavActivity.class.getName() + " onSuccessReceived :" + ex.toString());
				} finally {
					store.close();
				}
			} else if (msg.getTag().equals(PaymentSocketThread.fcmKeyword)) {
				if (((FcmInfo) msg).getStatus().equals("OK")) {
					PrefsHelper.writeInt("is_fcm_registered", 1);
					DebugLog.info("Push Notification is enabled!");
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(BaseNavActivity.this, "Push Notification is enabled!", Toast.LENGTH_LONG).show();
						}
					});
				} else {
					PrefsHelper.writeInt("is_fcm_registered", 0);
					DebugLog.info("Push Notifikasi Gagal diaktivasi!");
				}
			}
		}
	}

	@Override
	public void notifySuccess(String msg, Object data) {
	}
	
	public void setNavBarTitle(String backName, String title) {		
		setupNavBar(0, backName, title, true);
	}
	
	/**
	 * Every touch calls TimerManager.startDelayedTask before the event is handled.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		
		TimerManager.startDelayedTask(this);		
		DebugLog.info(event.getAction()+" onTouch");
		
		// 262: second pointer lifted
		if (event.getAction() == MotionEvent.ACTION_POINTER_2_UP) {
			// Returning false drops the event before the views see it.
			return false;
		}
		
		return super.dispatchTouchEvent(event);		 
	}
	
	
	/**
	 * Dispatches without the timer call and the pointer filter.
	 */
	public boolean dispatchTouchSuper(MotionEvent event) {
		return super.dispatchTouchEvent(event);		 
	}	
	
	/**
	 * Same teardown as onSessionTimeout, but it finishes the screen instead of calling
	 * onBackPressed.
	 */
	@Override
	public void refresh() {
		DialogHelper.dismissDialogs();
		ProgressHelper.dismiss();
		super.finish();					
		PrefsHelper.writeString("login", "0");
		closeSocket();									
		restartToMain();				
		
	}

	@Override
	public void onSessionTimeout() {
		ProgressHelper.dismiss();
		DialogHelper.dismissDialogs();
		super.onBackPressed();
		PrefsHelper.writeString("login", "0");
		closeSocket();
		restartToMain();
	}
	
	/**
	 * The progress value is a drawable id, one of AppRuntime's connection icons. It is stored in
	 * userSession for onResume and checkConnectionState, and shown on the nav indicator. A missing
	 * indicator view is ignored.
	 */
	@Override
	public void onProgress(final int progress) {
		Runnable revert = new Runnable() {
			@Override
			public void run() {
				try {
					AppRuntime.userSession.setRetryCount(progress);
					
					ImageView mImageView = (ImageView) findViewById(R.id.iv_nav_indicator);
					mImageView.setBackgroundResource(progress);
				} catch (Exception ex) {
					
				}
			}
		};	
		
		postToHandler(revert);
	}		

	/**
	 * 4105 reconnects with the session's saved salt and notes, with this screen as both callback
	 * and listener. 4114 finishes all activities, and 4128 opens the notification-listener
	 * settings.
	 */
	@Override
	public void onSessionEvent(int eventId, Object data) {
		if (eventId == 4105) {
			DialogHelper.dismissDialogs();
			TimerManager.startIndicator();
			AppRuntime.connectSocket(this, AppRuntime.userSession.getSalt(), AppRuntime.userSession.getNotes(), this, this);				
		}
		else if (eventId == 4114) {			
			DialogHelper.dismissDialogs();				
			finishAllActivities();			
		}
		else if (eventId == 4128) {
			DialogHelper.dismissDialogs();
			Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
			startActivity(intent);
		}

	}
	
	/**
	 * The indicator is restored from the stored state before super.onResume. The screen then
	 * registers as the timeout listener and as the socket and network handler, so replies reach
	 * the screen in front.
	 */
	@Override
	protected void onResume() {		
		AppRuntime.currentActivity = this;	
		try {
			ImageView mImageView = (ImageView) findViewById(R.id.iv_nav_indicator);
			mImageView.setBackgroundResource(AppRuntime.userSession.getRetryCount());		
		} catch(Exception ex) {
			
		}
		
		super.
        onResume();
		TimerManager.setTimeoutListener(this);
		if (AppRuntime.socketClient != null) {
			AppRuntime.socketClient.setHandlers(this, this);
		}
		if (AppRuntime.networkMonitor != null) {
			AppRuntime.networkMonitor.setCallback(this);
		}
	}

	/**
	 * For 4114, a startSetup result of 1 shows the SIM dialog again under the same id, so
	 * dismissing it returns here. Any other result dials R.string.phone_number with ACTION_CALL,
	 * which needs the CALL_PHONE permission, and finishes all activities.
	 */
	@Override
	public void onDialogDismiss(int dialogId, Object data) {
		if (dialogId == 4105) {
			DialogHelper.dismissDialogs();
			super.onBackPressed();
			PrefsHelper.writeString("login", "0");
			closeSocket();									
			restartToMain();				
		}
		else if (dialogId == 4114) {			
			DialogHelper.dismissDialogs();
			if (SetupHelper.startSetup(this) == 1) {
				DialogHelper.showOneButtonDialog(this, 4114, 
						getString(R.string.e_t_sim_checked), 
						getString(R.string.e_insert_sim), 
						getString(R.string.close), this);						
			} else {
				launchIntent = new Intent(Intent.ACTION_CALL);
		        launchIntent.setData(Uri.parse("tel:"+getString(R.string.phone_number)));
				startActivity(launchIntent);
				finishAllActivities();					
			}				
		} else if (dialogId == 4128) {
			DialogHelper.dismissDialogs();
		}		
	}

	/**
	 * Looper.prepare and Looper.loop let the dialog be shown from a thread that has no looper;
	 * loop blocks that thread until its looper quits. Calling this on a thread that already has a
	 * looper, such as the main thread, makes prepare throw.
	 */
	@Override
	public void execute() {
		ProgressHelper.dismiss();
		Looper.prepare();
		DialogHelper.showOneButtonDialog(this, 
				4097, "Error", 
				"Loading Time Out.", "Back", this);				
                   Looper.loop();
	}
	
	/**
	 * Shows the back arrow, the FAQ icon and the indicator.
	 */
	public void setNavBarNoFaq(String backName, String title) {		
		setupNavBarWithFaq(0, backName, title, true, true);
	}
	
	/**
	 * Shows the back arrow and the indicator, with the FAQ icon hidden.
	 */
	public void setNavBarNoIndicator(String backName, String title) {		
		setupNavBarWithFaq(0, backName, title, false, true);
	}

	/**
	 * Cancels all of this app's notifications and zeroes the stored info and promotion counters.
	 */
	public void clearNotifications() {
		NotificationManager notifMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notifMgr.cancelAll();
		PrefsHelper.writeInt("INFO_COUNT", 0);
		PrefsHelper.writeInt("PROMO_COUNT", 0);
	}

	/**
	 * Returns true only for the OK icon. The NOK and loading icons show dialog 4112 and return
	 * false; any other stored value returns false without a dialog.
	 */
	public boolean checkConnectionState() {
		boolean value = false;
		int state = AppRuntime.userSession.getRetryCount();

		if (state == AppRuntime.connectionOkIcon) {
			value = true;
		} else if (state == AppRuntime.connectionNokIcon || state == AppRuntime.connectionLoadingIcon) {
			DialogHelper.showOneButtonDialog(this, 4112,
					"Koneksi Error", getString(R.string.e_indikasi), "OK", BaseNavActivity.this);
		}

		return value;
	}

	/**
	 * Views without a tag, or with an unknown one, are ignored.
	 */
	@Override
	public void onClick(View v) {
		if (v.getTag() != null) {
			if (v.getTag().equals(navLeftTag)) {				
				exitScreen();
			} else if (v.getTag().equals(faqTag)) {
				launchIntent = new Intent(BaseNavActivity.this, AcInfoFaq.class);
				startActivity(launchIntent);
			}
		}
	}
}

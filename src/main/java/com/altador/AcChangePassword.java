package com.altador;

import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import app.database.DataStore;
import app.database.profile.ProfileDataStore;
import app.database.profile.ProfileDbHelper;
import app.device.DeviceInfo;
import app.dialog.DialogHelper;
import app.input.keys.InputFilters;
import app.log.DebugLog;
import app.util.CodeUtils;
import app.util.Hasher;

public class AcChangePassword extends BaseNavActivity
{
	// Variables
	boolean oldPinVisible = true, newPinVisible = true, retypePinVisible = true;
	/**
	 * All three fields must be exactly this many characters and pass isValidCode.
	 */
	private int pinLength = 8;

	// Widgets
	private TextView   title, oldPinName, newPinName, retypePinName;
	private ImageButton visibleLama, visibleBaru, visibleKonfirmasi;
	private EditText oldPin, newPin, retypePin;
	private Button confirmPinChange;

	/**
	 * Encrypts key under the hash of the new pin and inserts it into the profile store. Returns
	 * false when the insert gives -1 or anything throws. The store is always closed.
	 */
	private boolean updateStoredKey (AppSettingsAccessor session, String old, String key)
	{
		DataStore p = null;
		try
		{
			p = new ProfileDataStore (this);
			String bKey = Hasher.encode (new Hasher (old.getBytes ()).digest ());

			if (p.insert (session.encrypt (bKey, key)) == -1)
				return false;
		}
		catch (Exception ex)
		{
			DebugLog.error ("updateBKey :" + ex.toString ());
			return false;
		}
		finally
		{
			if (p != null)
				p.close ();
		}

		return true;
	}

	/**
	 * Decrypts the stored profile key with the hash of the entered pin. Returns null if anything
	 * throws.
	 */
	private String buildEncryptedPassword (AppSettingsAccessor session, String pin)
	{
		DataStore p = null;
		try
		{
			p = new ProfileDataStore (this);
			String aKey = p.find (null), bKey = null;
			bKey = session.decrypt (Hasher.encode (new Hasher (pin.getBytes ()).digest ()), aKey);

			return bKey;

		}
		catch (Exception ex)
		{
			DebugLog.error ("chechOldPassword :" + ex.toString ());
		}
		finally
		{
			if (p != null)
				p.close ();
		}

		return null;
	}

	/**
	 * Returns one of the literal statuses "pw error", "air plane", "imsi error" or "complated".
	 * onClick compares these exact strings, so their spelling must stay in step.
	 */
	public String checkOldPassword (final String pattern)
	{
		ProfileDbHelper dbProfile = null;
		try
		{
			/*open database*/
			dbProfile = new ProfileDbHelper (this);

			/*get data*/
			String passwordOld = dbProfile.find (null);

			passwordOld = AppRuntime.userSession.decrypt (pattern, passwordOld);

			/*start param*/
			if (passwordOld == null)
			{
				return "pw error";
			}
			// A decrypted record with fewer than seven fields makes strData[6] throw, which is
			// caught and reported as "pw error".
			String[] strData = CodeUtils.splitString (passwordOld, ":!:");

			/*check if imei is null*/
			String imei = DeviceInfo.getImei (this);
			if (imei == null)
			{
				return "air plane";
			}

			/*check if imsi is must be equal with profile */
			if (!CodeUtils.isAndroidQOrLater ())
			{
				if (!DeviceInfo.getImei (this).equals (strData[6]))
				{
					return "imsi error";
				}
			}

			return "complated";
		}
		catch (Exception e1)
		{
			DebugLog.error ("tryToGetProfile :" + e1.toString ());
		}
		finally
		{
			if (dbProfile != null)
				dbProfile.close ();
		}

		return "pw error";
	}


	@Override
	protected void onCreate (Bundle savedInstanceState)
	{
		super.setupActivity (savedInstanceState, R.layout.l_change_password);

	}

	@Override
	public void onClick (View v)
	{
		if (isRapidClick ())
			return;

		if (v == confirmPinChange)
		{
			// Each rule below sets these, and the first failing rule wins. Only one dialog is
			// shown at the end.
			String errMsg = null, title = null, btn = null;
			int lenPinLama = oldPin.length();
			int lenPinBaru = newPin.length ();
			int lenPinKonfirm = retypePin.length ();
			String pinLamaStr = oldPin.getText ().toString ();
			String pinBaruStr = newPin.getText ().toString ();
			String pinKonfirmStr = retypePin.getText ().toString ();
			boolean isDialog = false;
			int tag = 4097;
			String pass_new = null;

			// Computed from the old pin before validation, so the same value feeds both the
			// profile check and the update below.
			pass_new = buildEncryptedPassword (AppRuntime.userSession, pinLamaStr);

			// Check old pin length
			if (lenPinLama != pinLength || !CodeUtils.isValidCode (pinLamaStr))
			{
				tag = 4097;
				title = "Validation Error";
				errMsg = getString (R.string.e_chgpas_password_wrong_format);
				btn = "Ok";

				isDialog = true;
			}

			// Check new pin length
			else if (lenPinBaru == 0)
			{
				tag = 4097;
				title = "Validation Error";
				errMsg = getString (R.string.e_chgpas_new_password_empty);
				btn = "Ok";

				isDialog = true;
			}

			// Check the format of new pin
			else if (lenPinBaru != pinLength || !CodeUtils.isValidCode (pinBaruStr))
			{
				tag = 4097;
				title = "Validation Error";
				errMsg = getString (R.string.e_chgpas_password_wrong_format);
				btn = "Ok";

				isDialog = true;
			}

			// Check retype pin length
			else if (lenPinKonfirm == 0)
			{
				tag = 4097;
				title = "Validation Error";
				errMsg = getString (R.string.e_chgpas_retype_password_empty);
				btn = "Ok";

				isDialog = true;
			}

			// Check format of retype pin
			else if (lenPinKonfirm != pinLength || !CodeUtils.isValidCode (pinKonfirmStr))
			{
				tag = 4097;
				title = "Validation Error";
				errMsg = getString (R.string.e_chgpas_password_wrong_format);
				btn = "Ok";

				isDialog = true;
			}

			// Check new pin & retype pin same
			else if (!pinBaruStr.equals (pinKonfirmStr))
			{
				tag = 4097;
				title = "Validation Error";
				errMsg = getString (R.string.e_chgpas_new_and_retype_password_notmatch);
				btn = "Ok";

				isDialog = true;
			}

			// Check old pin & retype pin same
			else if (pinLamaStr.equals (pinKonfirmStr))
			{
				// Retype already equals the new pin here, so this rejects reusing the old pin.
				tag = 4097;
				title = "Validation Error";
				errMsg = getString (R.string.e_chgpas_new_and_old_password_same);
				btn = "Ok";

				isDialog = true;
			}

			else
			{
				// Check old pin with db profile
				String chkString = checkOldPassword (pass_new);

				if (chkString.equals ("imsi error"))
				{
					tag = 4100;
					title = getString (R.string.e_t_sim_checked);
					errMsg = getString (R.string.e_sim_card_not_match);
					btn = getString (R.string.close);

					isDialog = true;
				}
				else if (chkString.equals ("air plane"))
				{
					tag = 4100;
					title = getString (R.string.e_t_sim_checked);
					errMsg = getString (R.string.e_insert_sim);
					btn = getString (R.string.close);

					isDialog = true;
				}

				else if (!chkString.equals ("complated"))
				{
					// The wrong-pin counter starts at 1. The first two failures bump it and show a
					// toast with the pre-increment count, e.g. 1 then 2. The third resets the
					// session. Any other stored value returns silently.
					int loginCount = PrefsHelper.readInt ("login count", 1);
					if (loginCount == 1)
					{
						PrefsHelper.writeInt ("login count", 2);
						Toast.makeText (this,
								getString (R.string.e_chgpas_wrong_password).replace ("#NUMBER#", loginCount + ""),
								Toast.LENGTH_SHORT).show ();

						return;
					}
					else if (loginCount == 2)
					{
						PrefsHelper.writeInt ("login count", 3);
						Toast.makeText (this,
								getString (R.string.e_chgpas_wrong_password).replace ("#NUMBER#", loginCount + ""),
								Toast.LENGTH_SHORT).show ();

						return;
					}
					else if (loginCount == 3)
					{
						// Clears the session before the 4099 dialog, whose action finishes the
						// sub-screens.
						PrefsHelper.resetSession (this);

						tag = 4099;
						title = "Change Pin Error";
						errMsg = getString (R.string.e_chgpas_3rd_attempt_wrong_password);
						btn = "Ok";

						isDialog = true;
					}
					else
						return;
				}

				else
				{
					boolean l_blnUpdated = false;

					// Update pin the database
					l_blnUpdated = updateStoredKey (AppRuntime.userSession, pinBaruStr, pass_new);

					if (l_blnUpdated)
					{
						DialogHelper.showOneButtonDialog (this, 4098, "Success",
								"Your new Password has been saved successfully.", "Ok", this);
						// A successful change resets the wrong-pin counter to 1.
						PrefsHelper.writeInt ("login count", 1);
					}

					// Returns either way, so this branch never reaches the shared dialog below.
					return;
				}
			}

			if (isDialog)
			{
				DialogHelper.showOneButtonDialog (this, tag, title, errMsg, btn, this);
			}
		}
		else if (v == visibleLama)
		{
			// A true flag means the text is masked. A null transformation shows it plainly.
			if (oldPinVisible)
			{
				oldPinVisible = false;
				oldPin.setTransformationMethod (null);
			}
			else
			{
				oldPinVisible = true;
				oldPin.setTransformationMethod (new PasswordTransformationMethod ());
			}

			// Keeps the cursor at the end after the transformation changes.
			oldPin.setSelection (oldPin.getText ().toString ().length ());
		}

		else if (v == visibleBaru)
		{
			if (newPinVisible)
			{
				newPinVisible = false;
				newPin.setTransformationMethod (null);
			}
			else
			{
				newPinVisible = true;
				newPin.setTransformationMethod (new PasswordTransformationMethod ());
			}

			newPin.setSelection (newPin.getText ().toString ().length ());
		}

		else if (v == visibleKonfirmasi)
		{
			if (retypePinVisible)
			{
				retypePinVisible = false;
				retypePin.setTransformationMethod (null);
			}
			else
			{
				retypePinVisible = true;
				retypePin.setTransformationMethod (new PasswordTransformationMethod ());
			}

			retypePin.setSelection (retypePin.getText ().toString ().length ());
		}
		else
			super.onClick (v);
	}

	@Override
	public void initViews ()
	{
		title = (TextView)findViewById (R.id.title);
		oldPinName = (TextView)findViewById (R.id.tv_change_pin_old);
		newPinName = (TextView)findViewById (R.id.tv_change_pin_new);
		retypePinName = (TextView)findViewById (R.id.tv_change_pin_retype);
		confirmPinChange = (Button)findViewById (R.id.btn_change_pin_confirm);
		visibleLama = (ImageButton)findViewById (R.id.visibleLama);
		visibleBaru = (ImageButton)findViewById (R.id.visibleBaru);
		visibleKonfirmasi = (ImageButton)findViewById (R.id.visibleKonfirmasi);

		oldPinName.setText (getString (R.string.pinlogin_lama));
		newPinName.setText (getString (R.string.pinlogin_baru));
		retypePinName.setText (getString (R.string.Konfirmasi_pinlogin_baru));

		oldPin = (EditText)findViewById (R.id.et_change_pin_old);
		newPin = (EditText)findViewById (R.id.et_change_pin_new);
		retypePin = (EditText)findViewById (R.id.et_change_pin_retype);

		// Each field gets its own listener instance from InputFilters.
		oldPin.setKeyListener (InputFilters.createKeyListener ());
		newPin.setKeyListener (InputFilters.createKeyListener ());
		retypePin.setKeyListener (InputFilters.createKeyListener ());

		String ktrHint = getString (R.string.pin_login_hint);

		oldPin.setHint (ktrHint);
		newPin.setHint (ktrHint);
		retypePin.setHint (ktrHint);

		confirmPinChange.setOnClickListener (this);

		visibleLama.setOnClickListener (this);
		visibleBaru.setOnClickListener (this);
		visibleKonfirmasi.setOnClickListener (this);

	}

	@Override
	public void initListeners ()
	{
		title.setText (getString (R.string.title_ubah_password));
	}

	@Override
	public void initData ()
	{
		this.setupNavBar (R.drawable.back, getString (R.string.back), getString (R.string.title_ubah_password), false);

		this.setScreenId (1);
	}

	@Override
	public void onDialogAction (int tag, Object data)
	{
		// 4097 only closes the dialog. 4098 follows the success dialog and leaves the screen. 4099
		// finishes sub-screens, and 4100 finishes all screens.
		if (tag == 4097)
		{
			DialogHelper.dismissDialogs ();
		}
		else if (tag == 4098)
		{
			DialogHelper.dismissDialogs ();
			this.onBackPressed ();
		}

		if (4099 == tag)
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

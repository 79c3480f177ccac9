/*
 * Second step of opening an account: it collects identity fields, a foreign-tax choice and four
 * photos, validates them, builds a CustomerProfile and sends it through
 * AppRuntime.networkMonitor.openAccount2. The photos come from AcOpenAccountUploadPhoto, which is
 * started with a type from "1" to "4". The results pass back through that class's static fields,
 * which onResume reads to show check marks and validateForm reads for the encoded data. A success
 * for "OPEN_ACCOUNT_REQUEST1" stores the returned options in AcOpenAccount3's static fields and
 * starts that screen. Leaving asks for confirmation unless AcOpenAccount3.openAccountResult is
 * set; leaving clears the shared static data through clearOpenAccountData.
 */
package com.altador;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import app.banking.model.CustomerProfile;
import app.banking.model.BranchAccountOptions;
import app.dialog.DialogHelper;
import app.log.DebugLog;
import app.progress.Callback;
import app.progress.ProgressHelper;
import app.util.Validator;
import app.widget.input.InputFilters;

import java.util.ArrayList;
import java.util.List;

public class AcOpenAccount2 extends BaseNavActivity implements Callback
{
	/**
	 * Stays null until validateForm passes every check and builds it; kirim then sends it.
	 */
	CustomerProfile request;
	@BindView(R.id.et_value1) public EditText etNIK;
	@BindView(R.id.et_value2) public EditText etNPWP;
	@BindView(R.id.et_value4) public EditText etNamaIbu;
	@BindView(R.id.et_value5) public EditText etNomorHp;
	@BindView(R.id.et_value6) public EditText etEmail;
	@BindView(R.id.et_value7) public EditText etKodePos;
	@BindView(R.id.iv_check1) public ImageView ivKTP;
	@BindView(R.id.iv_check2) public ImageView ivNPWP;
	@BindView(R.id.iv_check8) public ImageView ivSelfie;
	@BindView(R.id.iv_check9) public ImageView ivTTD;
	
	/**
	 * Copied from the inputs on each validateForm call, except foreignTaxStatus. Only the radio
	 * handler sets that one, so it stays null until a choice is made, and validateForm rejects
	 * null.
	 */
	private String 
		nik,
		npwp,
		foreignTaxStatus, 
		motherMaidenName, 
		phoneNumber, 
		email, 
		postalCode
		;
	
	/**
	 * Requested together in initListeners under request code 1, which onRequestPermissionsResult
	 * routes to handlePermissionResult.
	 */
	private String requiredPermissions[] = new String[]
	{
		Manifest.permission.CAMERA,
		Manifest.permission.READ_EXTERNAL_STORAGE,
		Manifest.permission.WRITE_EXTERNAL_STORAGE,
	};

	/**
	 * Refilled on each permission result with every permission that was not granted.
	 */
	private List<String> deniedPermissions = new ArrayList<>();
	
	/**
	 * Reset to true on each result; set false only for a non-granted permission that still counts
	 * as denied under the SDK check in handlePermissionResult.
	 */
	private boolean permissionsGranted = true; 
	
	// Clears the open-account data kept by the following steps
	public static void clearOpenAccountData() 
	{
		AcOpenAccount3.lookupData = null;
		AcOpenAccount3.accountRequest = null;
		AcOpenAccount3.openAccountResult = null;
		
		AcOpenAccountUploadPhoto.ktpBitmap = null;
		AcOpenAccountUploadPhoto.npwpBitmap = null;
		AcOpenAccountUploadPhoto.selfieBitmap = null;
		AcOpenAccountUploadPhoto.ttdBitmap = null;
		
		// Encoded photos are reset to the empty string, not null, because validateForm calls
		// equals on them; a null would throw NullPointerException there.
		AcOpenAccountUploadPhoto.ktpPhotoEncoded = "";
		AcOpenAccountUploadPhoto.npwpPhotoEncoded = "";
		AcOpenAccountUploadPhoto.selfiePhotoEncoded = "";
		AcOpenAccountUploadPhoto.ttdPhotoEncoded = "";
	}
	
	/**
	 * Checks the fields in a fixed order and stops at the first failure, whose message is shown in
	 * dialog 4101 before returning false. Selfie and signature photos are checked last, only after
	 * everything else passes. On success it builds request from the fields and static photo data
	 * and returns true without showing a dialog.
	 */
	private boolean validateForm()
	{
		String tempMsg = "";
		String tempNegButton = getString(R.string.ok);
		
		nik = etNIK.getText().toString();
		npwp = etNPWP.getText().toString();

		motherMaidenName = etNamaIbu.getText().toString();
		// The "62" prefix is added before the checks. Input "8123" becomes "628123", and empty
		// input becomes exactly "62", which is why the emptiness check compares against "62".
		phoneNumber = "62" + etNomorHp.getText().toString();
		email = etEmail.getText().toString();
		postalCode = etKodePos.getText().toString();
        
		
		if(nik.equals("")) 
		{ 
			tempMsg = "NIK harus diisi."; 
		}
		else if(foreignTaxStatus == null)
		{ 
			tempMsg = "Kepemilikan Pajak Luar Negeri harus dipilih."; 
		}
		else if(AcOpenAccountUploadPhoto.ktpPhotoEncoded.equals("")) 
		{ 
			tempMsg = "Silahkan Upload KTP."; 
		}
		else if(!npwp.isEmpty() && AcOpenAccountUploadPhoto.npwpPhotoEncoded.equals(""))
		{ 
			tempMsg = "Silahkan Upload NPWP."; 
		}
		else if(motherMaidenName.equals("")) 
		{ 
			tempMsg = "Nama Gadis Ibu Kandung harus diisi."; 
		}
		else if(motherMaidenName.toLowerCase().contains("ibu")) 
		{ 
			tempMsg = "Nama Gadis Ibu Kandung tidak boleh mengandung kata ‘ibu’."; 
		}
		else if(phoneNumber.equals("62")) 
		{ 
			tempMsg = "Nomor Handphone  harus diisi."; 
		}
		else if(email.equals("")) 
		{ 
			tempMsg = "Email harus diisi."; 
		}
		else if(!new Validator().isValidEmail(email)) 
		{ 
			tempMsg = "Email Anda tidak Valid."; 
		}
		else if(postalCode.equals("")) 
		{ 
			tempMsg = "Kode Pos harus diisi."; 
		}
		else 
		{
			if(!AcOpenAccountUploadPhoto.selfiePhotoEncoded.equals(""))
			{
				if(!AcOpenAccountUploadPhoto.ttdPhotoEncoded.equals("")) 
				{
					request = new CustomerProfile();
			    	
					request.setNik(nik);
					request.setNikPhoto(AcOpenAccountUploadPhoto.ktpPhotoEncoded);
					request.setNpwp(npwp);
					request.setNpwpPhoto(AcOpenAccountUploadPhoto.npwpPhotoEncoded);
					request.setForeignTaxOwnership(foreignTaxStatus);
					request.setMotherMaidenName(motherMaidenName);
					request.setPhone(phoneNumber);
					request.setEmail(email);
					request.setPostalCode(postalCode);
					request.setSelfiePhoto(AcOpenAccountUploadPhoto.selfiePhotoEncoded);
					request.setSignaturePhoto(AcOpenAccountUploadPhoto.ttdPhotoEncoded);
					
					return true;
				}
				else
				{
					tempMsg = "Silahkan Upload Tanda Tangan."; 
				}
			}
			else
			{
				tempMsg = "Silahkan Upload Foto Diri."; 
			}
		}
		
		DialogHelper.showOneButtonDialog(this, 4101, getString(R.string.app_name), tempMsg, tempNegButton, this);
		
		return false;
	}
	
	/**
	 * Below API 23, or with a null context or array, returns true without checking. Otherwise it
	 * returns false at the first permission that is not granted.
	 */
	private boolean hasAllPermissions(Context context, String... permissions) 
	{
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) 
	    {
	        for (String permission : permissions) 
	        {
	            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) 
	            {
	                return false;
	            }
	        }
	    }
	    return true;
	}
	
	/**
	 * Dialogs are dismissed only for the listed ids, but a "close" payload finishes the screen
	 * whatever the id.
	 */
	@Override @SuppressWarnings("unchecked")
	public void onDialogAction(int whatAction, Object paramObject)
	{
		if(whatAction == 4101 || whatAction == 4097 || whatAction == 4098 || whatAction == 4099)
		{
			DialogHelper.dismissDialogs();
		}
		
		if(paramObject != null && paramObject instanceof String && ((String)(paramObject)).equalsIgnoreCase("close"))
		{
			finish();
		}
	}

	/**
	 * Reads the two arrays in parallel by index and rebuilds the state from scratch on each call.
	 * At most one dialog, 4099, is shown after the loop, and only if some denial left
	 * permissionsGranted false.
	 */
	public void handlePermissionResult(String permissions[], int[] grantResults) 
	{
		DebugLog.info("validatePermission");
        
        permissionsGranted = true;

        deniedPermissions.clear();

        if (grantResults.length > 0) 
        {
            for (int i = 0; i < grantResults.length; i++) 
            {
            	DebugLog.info("grantResults:" + grantResults[i] + ", permissions:" + permissions[i]);
            	
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) 
                {
                    boolean denied = true;

                    // The dialog is shown below SDK 23 or when a rationale may still be shown
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) 
                    {
                        boolean result = shouldShowRequestPermissionRationale(permissions[i]);

                        if (!result) 
                        {
                            denied = false;
                        }
                    }

                    if (denied) 
                    {
                        permissionsGranted = false;
                    }
                    
                    // Every non-granted permission is recorded even when denied was cleared, so
                    // this list can be non-empty while permissionsGranted stays true.
                    deniedPermissions.add(permissions[i]);
                }
            }
                
            if(!permissionsGranted) 
                DialogHelper.showOneButtonDialog(this, 4099, getString(R.string.app_name), "Please grant user permission", getString(R.string.close), this);
        }
	}

	protected boolean checkPermissions(Context context, String... permissions) 
	{
	    return hasAllPermissions(context, permissions);
	}
	
	/**
	 * Id 4121, the id the cancel-confirmation dialog uses, clears shared data and calls
	 * super.onBackPressed directly, skipping this class's confirming override.
	 */
	@Override public void onSessionEvent(int whatSession, Object paramObject)
	{
		if(whatSession == 4121)
		{
			clearOpenAccountData();
			DialogHelper.dismissDialogs();
			super.onBackPressed();
		}
		else
		{
			super.onSessionEvent(whatSession, paramObject);
		}
	}
	
	/**
	 * Resets openAccountResult so this screen still asks for confirmation on Back, and passes nik
	 * to AcOpenAccount3. This activity is not finished, so it stays under step three.
	 */
	@Override public void notifySuccess(String serviceId, Object paramObject)
	{
		if(serviceId == "OPEN_ACCOUNT_REQUEST1")
		{
			AcOpenAccount3.lookupData = (BranchAccountOptions)paramObject;
			AcOpenAccount3.openAccountResult = null;
			
			launchIntent = new Intent(this, AcOpenAccount3.class);
			launchIntent.putExtra("nik", nik);
			
			startActivity(launchIntent);
		}
		else
		{
			super.notifySuccess(serviceId, paramObject);
		}
	}
	
	/**
	 * For 4121 this only dismisses the dialogs, so the user stays on this screen; other ids go to
	 * the base class.
	 */
	@Override @SuppressWarnings("unchecked")
	public void onDialogDismiss(int whatAction, Object paramObject) 
	{
		if(whatAction == 4121)
		{
			DialogHelper.dismissDialogs();
		}
		else
		{
			super.onDialogDismiss(whatAction, paramObject);
		}
	}
	
    @Override public boolean dispatchTouchEvent(MotionEvent ev) 
    {
       return super.dispatchTouchSuper(ev);
    }
    
    /**
     * Sets "0" or "1" only when the clicked button ends up checked; otherwise the previous value
     * stays.
     */
    @OnClick({R.id.rb_value3_1, R.id.rb_value3_2}) public void pilihKepemilikanPajakLN(RadioButton button)
    {
    	boolean checked = button.isChecked();
    	
    	switch(button.getId())
    	{
	    	case R.id.rb_value3_1: if(checked){ foreignTaxStatus = "0"; } break;              
	    	case R.id.rb_value3_2: if(checked){ foreignTaxStatus = "1"; } break;   
    	}
    }
    
    /**
     * Each photo handler starts the upload screen with its own type string; its result returns
     * through static fields that onResume reads.
     */
    @OnClick(R.id.rl_value1) public void fotoKTP (View view)
    {
    	if(AppUtils.isRapidClick())return;
    	
    	launchIntent = new Intent(this, AcOpenAccountUploadPhoto.class);
		launchIntent.putExtra("type", "1");
		startActivity(launchIntent);
    }
    
    /**
     * Type "2" is the NPWP photo, which validateForm requires only when an NPWP number is typed.
     */
    @OnClick(R.id.rl_value2) public void fotoNPWP (View view)
    {
    	if(AppUtils.isRapidClick())return;
    	
    	launchIntent = new Intent(this, AcOpenAccountUploadPhoto.class);
		launchIntent.putExtra("type", "2");
		startActivity(launchIntent);
    }
    
    /**
     * Type "3" is the selfie, read back from selfieBitmap and selfiePhotoEncoded.
     */
    @OnClick(R.id.rl_value8) public void fotoDiri (View view)
    {
    	if(AppUtils.isRapidClick())return;
    	
    	launchIntent = new Intent(this, AcOpenAccountUploadPhoto.class);
		launchIntent.putExtra("type", "3");
		startActivity(launchIntent);
    }
    
    /**
     * Type "4" is the signature, read back from ttdBitmap and ttdPhotoEncoded.
     */
    @OnClick(R.id.rl_value9) public void fotoTandaTangan (View view)
    {
    	if(AppUtils.isRapidClick())return;
    	
    	launchIntent = new Intent(this, AcOpenAccountUploadPhoto.class);
    	launchIntent.putExtra("type", "4");
		startActivity(launchIntent);
    }
	
    /**
     * Sends only after validateForm has built request; the reply arrives later in notifySuccess or
     * a base-class handler.
     */
    @OnClick(R.id.next) public void kirim (View view)
    {
    	if(AppUtils.isRapidClick())return;
    	
    	if(validateForm())
    	{
    		ProgressHelper.show(this, "Loading", this, 90000);
    		AppRuntime.networkMonitor.openAccount2(request);
    	}
    }
    
    /**
     * Once openAccountResult is set, Back clears the shared data and leaves without asking.
     * Otherwise it shows confirmation dialog 4121.
     */
    @Override public synchronized void onBackPressed() 
	{	
		if(AcOpenAccount3.openAccountResult != null)
		{
			clearOpenAccountData();
			super.onBackPressed();
		}
		else
			DialogHelper.showTwoButtonDialog(this, 4121, getString(R.string.app_name), "Apakah Anda batal melakukan pembukaan rekening?", getString(R.string.no), getString(R.string.yes), this);
    }
    
	/**
	 * Reacts only to the nav-bar left item, with the same rule as onBackPressed but using
	 * finish().
	 */
	@Override public void onClick(View v)
	{
		if(AppUtils.isRapidClick())return;
		
    	if(v.getTag() != null && v.getTag().equals(navLeftTag))
    	{
    		if(AcOpenAccount3.openAccountResult != null)
    		{
    			clearOpenAccountData();
    			finish();
    		}
    		else
    			DialogHelper.showTwoButtonDialog(this, 4121, getString(R.string.app_name), "Apakah Anda batal melakukan pembukaan rekening?", getString(R.string.no), getString(R.string.yes), this);
    	}
	}
    
	@Override protected void onCreate(Bundle savedInstanceState) 
	{
		super.setupActivity(savedInstanceState, R.layout.l_pembukaan_akun2);
		
		// Replaces the VM policy with an empty default one
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());
	}
	
	/**
	 * Only request code 1, the one initListeners uses, is handled; any other code is ignored.
	 */
	@Override public void onRequestPermissionsResult (int requestCode, String[] permissions, int[] grantResults) 
	{
		DebugLog.info("onRequestPermissionsResult " + "requestCode:" + requestCode);
        
        switch (requestCode) 
        {
            case 1:
            	handlePermissionResult(permissions, grantResults);
                break;
        }
	}
	
	/**
	 * Runs again after returning from the upload screen and shows a check mark for each bitmap now
	 * set. The marks are only ever made visible here, never hidden.
	 */
	@Override public void onResume() 
	{
	    super.onResume();
	    
	    if(AcOpenAccountUploadPhoto.ktpBitmap != null)
	    {
	    	ivKTP.setVisibility(View.VISIBLE);
	    }
    	
    	if(AcOpenAccountUploadPhoto.npwpBitmap != null)
    	{
    		ivNPWP.setVisibility(View.VISIBLE);
    	}
	    	
	    if(AcOpenAccountUploadPhoto.selfieBitmap != null)
    	{
    	    ivSelfie.setVisibility(View.VISIBLE);
    	}
	    
    	if(AcOpenAccountUploadPhoto.ttdBitmap != null)
    	{
	    	ivTTD.setVisibility(View.VISIBLE);
    	}
	    
	}
	
	/**
	 * Length caps count typed characters, so the phone cap excludes the "62" prefix added in
	 * validateForm.
	 */
	@Override public void initViews() 
	{
		setupNavBar(0, getString(R.string.back), getString(R.string.open_account), false);
		
    	InputFilters.setMaxLength(etNIK,16);
    	InputFilters.setMaxLength(etNPWP,15);
		InputFilters.setMaxLength(etNamaIbu,25);
		InputFilters.setMaxLength(etNomorHp,30);
		InputFilters.setMaxLength(etEmail,30);
		InputFilters.setMaxLength(etKodePos,5);
		
		etNIK.setKeyListener(InputFilters.digitKeyListener());
		etNPWP.setKeyListener(InputFilters.digitKeyListener());
		etNamaIbu.setKeyListener(InputFilters.nameKeyListener());
		etNomorHp.setKeyListener(InputFilters.digitKeyListener());
		InputFilters.applyPhoneInput(etNomorHp);
		etEmail.setKeyListener(InputFilters.emailKeyListener());
		etKodePos.setKeyListener(InputFilters.digitKeyListener());
	}
	
	/**
	 * Asks for all three permissions at once, and only when at least one is missing.
	 */
	@Override public void initListeners() 
	{
		if (!checkPermissions(this, requiredPermissions)) 
        { 
        	ActivityCompat.requestPermissions(this, requiredPermissions, 1);
        }
        else
        {
        	DebugLog.info("granted");
        }
	}
	
	@Override public void initData() 
	{
		setScreenId(4);
	}
}

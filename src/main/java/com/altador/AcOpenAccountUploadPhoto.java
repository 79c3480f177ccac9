/*
 * Lets the user take with the camera, or pick from the gallery, one image for one of four slots
 * chosen by the "type" intent extra ("1" to "4"), preview it, and on confirmation store it in
 * class-level static fields. Camera launches first create an empty JPEG under the public Pictures
 * folder and keep its URI in a field, which onActivityResult reads back once the camera returns;
 * gallery launches are resolved to a file path through MediaStore. Each result is scaled to 500
 * pixels wide, encoded with ImageUtils.encodeBitmap and held in photoEncoded and photoBitmap until
 * the use-photo button copies both into the static slot for the current type. Dialog and session
 * callbacks with ids 4097 to 4100 start the same camera and gallery flows from outside the
 * buttons.
 */
package com.altador;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.contentprovider.MyContentProvider;

import app.dialog.DialogHelper;
import app.log.DebugLog;
import app.progress.Callback;
import app.progress.ProgressHelper;
import app.util.DateFormats;
import app.util.ImageUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Implements Callback so it can hand itself to ProgressHelper.show and
 * DialogHelper.showOneButtonDialog, which report back through the overridden dialog and session
 * methods below.
 */
public class AcOpenAccountUploadPhoto extends BaseNavActivity implements Callback {

    /**
     * Preview target bound by ButterKnife; it shows either a stored static bitmap in initViews or
     * the freshly scaled result in onActivityResult.
     */
    @BindView(R.id.iv_photo) public ImageView ivPhoto;

    /**
     * Confirmed encoded images, one per type. Being static, they belong to the class rather than
     * to an activity instance, so they keep their values after this screen finishes and when it is
     * opened again; only gunakanPhoto writes them.
     */
    public static String ktpPhotoEncoded = "";
    public static String npwpPhotoEncoded = "";
    public static String selfiePhotoEncoded = "";
    public static String ttdPhotoEncoded = "";

    /**
     * Confirmed bitmaps matching the encoded strings above; initViews shows the one for the
     * current type so a reopened screen displays the earlier choice.
     */
    public static Bitmap ktpBitmap, npwpBitmap, selfieBitmap, ttdBitmap;

    /**
     * photoEncoded stays null until a result arrives in onActivityResult, and gunakanPhoto treats
     * null as "nothing picked". photoType is the "type" extra read once in initViews and selects
     * the slot in every method.
     */
    private String photoEncoded, photoType, photoLabel;

    /**
     * Only used inside the camera branches of onActivityResult, where it is opened and closed
     * within the same branch.
     */
    private InputStream imageStream;
    private Bitmap photoBitmap;

    /**
     * Each URI is set just before its camera intent is launched and read back in onActivityResult,
     * so the camera branch for a type only works after the matching launch in this same instance.
     */
    private Uri ktpUri, npwpUri, selfieUri, ttdUri;
    /**
     * Request codes follow one pattern: the tens digit is the type (1 to 4) and the units digit is
     * 1 for camera and 2 for gallery, so 31 is the selfie camera and 42 the ttd gallery;
     * onActivityResult compares against these fields, not the raw numbers.
     */
    private int ktpCameraRequest = 11, ktpGalleryRequest = 12;
    private int npwpCameraRequest = 21, npwpGalleryRequest = 22;
    private int selfieCameraRequest = 31, selfieGalleryRequest = 32;
    private int ttdCameraRequest = 41, ttdGalleryRequest = 42;

    /**
     * The base class's setupActivity receives the saved state and the layout; the init hooks below
     * are overrides of that base class.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.setupActivity(savedInstanceState, R.layout.l_upload_photo);
        // A VmPolicy built with no detect options replaces the current VM policy, so no VM policy
        // violations are reported afterwards; that covers handing a file-based URI to the camera
        // app.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
    }


    @Override public void initViews() {
        // Falls back to "1" when the extra is absent. A value outside "1" to "4" matches no
        // branch, leaving photoLabel null and the preview empty.
        photoType = getIntent().getExtras().getString("type", "1");
        if (photoType.equals("1")) {
            photoLabel = getString(R.string.open_account_label1_1);
            if(ktpBitmap!=null){
                ivPhoto.setImageBitmap(ktpBitmap);
            }
        } else if (photoType.equals("2")) {
            photoLabel = getString(R.string.open_account_label2_1);
            if(npwpBitmap!=null){
                ivPhoto.setImageBitmap(npwpBitmap);
            }
        } else if (photoType.equals("3")) {
            photoLabel = getString(R.string.open_account_label8);
            if(selfieBitmap!=null){
                ivPhoto.setImageBitmap(selfieBitmap);
            }
        } else if (photoType.equals("4")) {
            photoLabel = getString(R.string.open_account_label9);
            if(ttdBitmap!=null){
                ivPhoto.setImageBitmap(ttdBitmap);
            }
        }
        // The label chosen above becomes the navigation bar title, with the back string as the
        // left button text.
        setupNavBar(0, getString(R.string.back), photoLabel, false);
    }

    @Override public void initListeners() {
    }

    @Override public void initData() {
        // Passes the fixed screen id 4 to the base class.
        setScreenId(4);
    }

    @OnClick(R.id.btn_cancel) public void batal(View view) {
        // Returns early whenever BaseActivity.isRapidClick() reports true, so such taps do
        // nothing; the same guard starts each button handler.
        if (BaseActivity.isRapidClick()) return;
        onBackPressed();
    }

    @OnClick(R.id.btn_use_photo) public void gunakanPhoto(View view) {
        if (BaseActivity.isRapidClick()) return;
        // A null photoEncoded means no result was processed on this screen, so the static slots
        // are left untouched and only the local fields are reset before leaving.
        if (photoEncoded == null) {
            photoEncoded = "";
            photoBitmap = null;
        }else{
            // Copies the pending result into the static pair for the current type; a type outside
            // "1" to "4" stores nothing but still leaves the screen. photoBitmap is the scaled
            // image only if setImageBitmap succeeded in onActivityResult.
            if(photoType.equals("1")){
                ktpBitmap = photoBitmap;
                ktpPhotoEncoded = photoEncoded;
            }else if(photoType.equals("2")){
                npwpBitmap = photoBitmap;
                npwpPhotoEncoded = photoEncoded;
            }else if(photoType.equals("3")){
                selfieBitmap = photoBitmap;
                selfiePhotoEncoded = photoEncoded;
            }else if(photoType.equals("4")){
                ttdBitmap = photoBitmap;
                ttdPhotoEncoded = photoEncoded;
            }
        }
        onBackPressed();
    }

    /**
     * Opens the system picker over external MediaStore images with the gallery request code for
     * the current type; the result is handled by the gallery branches of onActivityResult.
     */
    @OnClick(R.id.btnGallery) public void uploadFromGallery(View view) {
        if (BaseActivity.isRapidClick()) return;
        // Both stay unset until a type matches; the else branch returns before they are used.
        Intent galleryIntent = null;
        int requestCode = -1;
        if (photoType.equals("1")) {
            galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // Only the KTP branch adds read and persistable URI grant flags; the other three
            // launch the same pick intent without them.
            galleryIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            galleryIntent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);

            requestCode = ktpGalleryRequest;
        } else if (photoType.equals("2")) {
            galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            requestCode = npwpGalleryRequest;
        } else if (photoType.equals("3")) {
            galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            requestCode = selfieGalleryRequest;
        } else if (photoType.equals("4")) {
            galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            requestCode = ttdGalleryRequest;
        } else {
            // Types outside "1" to "4" launch nothing.
            return;
        }
        startActivityForResult(galleryIntent, requestCode);
    }

    /**
     * Creates an empty target file, wraps it in a URI from MyContentProvider, stores that URI in
     * the field for the current type and starts the camera with it as EXTRA_OUTPUT, so the camera
     * writes the full-size picture there instead of returning a thumbnail.
     */
    @OnClick(R.id.btnCamera) public void uploadFromCamera(View view) {

        if (BaseActivity.isRapidClick()) return;

        Intent cameraIntent = null;
        int requestCode = -1;

        // The four branches differ only in the file-name tag (_ktp_, _npwp_, _selfie_, _ttd_), the
        // URI field they fill and the request code.
        if (photoType.equals("1")) {
            DialogHelper.dismissDialogs();
            // Builds the folder path as the public Pictures directory plus the app name, ending
            // with a slash so the file name can be appended directly.
            String savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/" + getString(R.string.app_name) + "/";
            File createDir = new File(savePath);
            // mkdirs returns false when the folder already exists, which is fine here because the
            // result is not checked.
            createDir.mkdirs();
            // Spaces in the app name become underscores and a seconds timestamp keeps names apart;
            // an app name of "Foo Bar" gives Foo_Bar_ktp_<stamp>.jpg. Two shots within the same
            // second reuse the same name.
            String photoFileName = getString(R.string.app_name).replaceAll(" ", "_") + "_ktp_" + DateFormats.currentSecondStamp() + ".jpg";
            File photoFile = new File(savePath + photoFileName);
            try {
                // A failure to create the file is only logged; the URI is still built and the
                // camera still launched.
                photoFile.createNewFile();
            } catch (IOException e) {
                DebugLog.info("Create Photo KTP File : " + e.toString());
            }
            // The URI must be stored before the camera starts, because onActivityResult reads this
            // field to find the written picture.
            ktpUri = MyContentProvider.getUriForFile(this, photoFile);
            cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, ktpUri);
            requestCode = ktpCameraRequest;
        } else if (photoType.equals("2")) {
            DialogHelper.dismissDialogs();
            String savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/" + getString(R.string.app_name) + "/";
            File createDir = new File(savePath);
            createDir.mkdirs();
            String photoFileName = getString(R.string.app_name).replaceAll(" ", "_") + "_npwp_" + DateFormats.currentSecondStamp() + ".jpg";
            File photoFile = new File(savePath + photoFileName);
            try {
                photoFile.createNewFile();
            } catch (IOException e) {
                DebugLog.info("Create Photo NPWP File : " + e.toString());
            }
            npwpUri = MyContentProvider.getUriForFile(this, photoFile);
            cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, npwpUri);
            requestCode = npwpCameraRequest;
        } else if (photoType.equals("3")) {
            DialogHelper.dismissDialogs();
            String savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/" + getString(R.string.app_name) + "/";
            File createDir = new File(savePath);
            createDir.mkdirs();
            String photoFileName = getString(R.string.app_name).replaceAll(" ", "_") + "_selfie_" + DateFormats.currentSecondStamp() + ".jpg";
            File photoFile = new File(savePath + photoFileName);
            try {
                photoFile.createNewFile();
            } catch (IOException e) {
                DebugLog.info("Create Photo Selfie File : " + e.toString());
            }
            selfieUri = MyContentProvider.getUriForFile(this, photoFile);
            cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, selfieUri);
            requestCode = selfieCameraRequest;
        } else if (photoType.equals("4")) {
            DialogHelper.dismissDialogs();
            String savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/" + getString(R.string.app_name) + "/";
            File createDir = new File(savePath);
            createDir.mkdirs();
            String photoFileName = getString(R.string.app_name).replaceAll(" ", "_") + "_ttd_" + DateFormats.currentSecondStamp() + ".jpg";
            File photoFile = new File(savePath + photoFileName);
            try {
                photoFile.createNewFile();
            } catch (IOException e) {
                DebugLog.info("Create Photo TTD File : " + e.toString());
            }
            ttdUri = MyContentProvider.getUriForFile(this, photoFile);
            cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, ttdUri);
            requestCode = ttdCameraRequest;
        } else {
            return;
        }
        // Reached only for types "1" to "4"; any other type returned above.
        startActivityForResult(cameraIntent, requestCode);
    }

    /**
     * The file path of the image picked from the gallery. The cursor is closed even when reading
     * the path throws.
     */
    private String galleryPhotoPath(Intent data) {
        // Resolves the picked content URI through MediaStore's DATA column, which holds a file
        // path; the result is passed to ImageUtils.loadBitmap by the gallery branches of
        // onActivityResult.
        Uri selectedImage = data.getData();
        String[] filePathColumn = {MediaStore.Images.Media.DATA};

        // If the query or column lookup fails, the exception leaves this method and is caught by
        // the try/catch in onActivityResult.
        Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
        try {
            // Only the first row is read; a pick yields a single image.
            cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            // getColumnIndex returns -1 when the column is absent, and the value here may be null
            // when the provider has no path for the item.
            return cursor.getString(columnIndex);
        } finally {
            cursor.close();
        }
    }

    /**
     * Dispatches on result and request code: the four camera branches decode the file behind the
     * stored URI and correct its rotation, the four gallery branches load the picked path, and
     * every branch then scales to 500 pixels wide, encodes, and previews. Cancelled results and
     * unknown codes fall through to the final else and do nothing.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // One try/catch covers every branch, so any failure while decoding, scaling or encoding
        // leaves photoEncoded at its previous value and ends up in the catch below.
        try {
            DebugLog.info("onActivityResult resultCode: " + resultCode);
            // Camera branch for KTP; the NPWP, selfie and ttd camera branches below repeat these
            // steps with their own URI field.
            if (resultCode == RESULT_OK && requestCode == ktpCameraRequest) {

                BitmapFactory.Options bmpOptions = new BitmapFactory.Options();

                // The URI's path is used as a file path for the EXIF read and the bounds decode,
                // while the pixels themselves are read through the content resolver further down.
                ExifInterface exif = new ExifInterface(ktpUri.getPath());
                int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);

                // With inJustDecodeBounds set, decodeFile returns no bitmap and only fills
                // outWidth and outHeight, which size the crop in createBitmap below.
                bmpOptions.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(ktpUri.getPath(), bmpOptions);

                Matrix matrix = new Matrix();

                // rotation holds an EXIF orientation code, not degrees;
                // ImageUtils.getRotationDegrees converts it before the matrix is rotated.
                if (rotation != 0f)
                {
                    matrix.preRotate(ImageUtils.getRotationDegrees(rotation));
                }
                // The full-size picture is decoded into memory here; photoBitmap keeps this
                // unscaled image unless the preview step below replaces it with the scaled one.
                imageStream = getContentResolver().openInputStream(ktpUri);
                photoBitmap = BitmapFactory.decodeStream(imageStream);
                imageStream.close();
                // Copies the whole image through the rotation matrix; with a quarter turn the
                // result swaps width and height, so a 4000x3000 shot becomes 3000x4000.
                Bitmap adjustedBitmap = Bitmap.createBitmap(photoBitmap, 0, 0, bmpOptions.outWidth, bmpOptions.outHeight, matrix, true);

                int THUMBNAIL_SIZE = 500;

                // Width is fixed at 500 and height keeps the aspect ratio: 500 / (3000 / 4000) =
                // 666.67, rounded to 667, so a 3000x4000 image becomes 500x667, and a 4000x3000
                // one becomes 500x375.
                Bitmap scaled = Bitmap.createScaledBitmap(adjustedBitmap, THUMBNAIL_SIZE, Math.round(THUMBNAIL_SIZE/((float)adjustedBitmap.getWidth()/(float)adjustedBitmap.getHeight())), true);

                // The encoded value is set before the preview step, so it holds the new image even
                // if showing the preview throws.
                photoEncoded = ImageUtils.encodeBitmap(scaled);

                // Only after the preview succeeds does photoBitmap switch from the full-size
                // decode to the scaled image that gunakanPhoto will store.
                try{
                    ivPhoto.setImageBitmap(scaled);
                    photoBitmap = scaled;
                }catch(Exception e){
                    DebugLog.info("TAKE_PHOTO_KTP Exception : "+e.toString());
                }

                // Logging only; these lines have no effect on the stored result.
                DebugLog.info("TAKE_PHOTO_KTP PhotoKTP getPath() : " + ktpUri.getPath());
                DebugLog.info("TAKE_PHOTO_KTP PhotoKTP Name : " + new File(ktpUri.getPath()).getName());
                DebugLog.info("TAKE_PHOTO_KTP PhotoKTP Size : " + ImageUtils.bitmapSize(scaled));
            }else if (resultCode == RESULT_OK && requestCode == npwpCameraRequest) {

                BitmapFactory.Options bmpOptions = new BitmapFactory.Options();

                ExifInterface exif = new ExifInterface(npwpUri.getPath());
                int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);

                bmpOptions.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(npwpUri.getPath(), bmpOptions);

                Matrix matrix = new Matrix();

                if (rotation != 0f)
                {
                    matrix.preRotate(ImageUtils.getRotationDegrees(rotation));
                }
                imageStream = getContentResolver().openInputStream(npwpUri);
                photoBitmap = BitmapFactory.decodeStream(imageStream);
                imageStream.close();
                Bitmap adjustedBitmap = Bitmap.createBitmap(photoBitmap, 0, 0, bmpOptions.outWidth, bmpOptions.outHeight, matrix, true);

                int THUMBNAIL_SIZE = 500;

                Bitmap scaled = Bitmap.createScaledBitmap(adjustedBitmap, THUMBNAIL_SIZE, Math.round(THUMBNAIL_SIZE/((float)adjustedBitmap.getWidth()/(float)adjustedBitmap.getHeight())), true);

                photoEncoded = ImageUtils.encodeBitmap(scaled);

                try{
                    ivPhoto.setImageBitmap(scaled);
                    photoBitmap = scaled;
                }catch(Exception e){
                    DebugLog.info("TAKE_PHOTO_NPWP Exception : "+e.toString());
                }

                DebugLog.info("TAKE_PHOTO_NPWP PhotoNPWP getPath() : " + npwpUri.getPath());
                DebugLog.info("TAKE_PHOTO_NPWP PhotoNPWP Name : " + new File(npwpUri.getPath()).getName());
                DebugLog.info("TAKE_PHOTO_NPWP PhotoNPWP Size : " + ImageUtils.bitmapSize(scaled));
            }else if (resultCode == RESULT_OK && requestCode == selfieCameraRequest) {

                BitmapFactory.Options bmpOptions = new BitmapFactory.Options();

                ExifInterface exif = new ExifInterface(selfieUri.getPath());
                int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);

                bmpOptions.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(selfieUri.getPath(), bmpOptions);

                Matrix matrix = new Matrix();

                if (rotation != 0f)
                {
                    matrix.preRotate(ImageUtils.getRotationDegrees(rotation));
                }

                imageStream = getContentResolver().openInputStream(selfieUri);
                photoBitmap = BitmapFactory.decodeStream(imageStream);
                imageStream.close();
                Bitmap adjustedBitmap = Bitmap.createBitmap(photoBitmap, 0, 0, bmpOptions.outWidth, bmpOptions.outHeight, matrix, true);

                int THUMBNAIL_SIZE = 500;

                Bitmap scaled = Bitmap.createScaledBitmap(adjustedBitmap, THUMBNAIL_SIZE, Math.round(THUMBNAIL_SIZE/((float)adjustedBitmap.getWidth()/(float)adjustedBitmap.getHeight())), true);

                photoEncoded = ImageUtils.encodeBitmap(scaled);

                try{
                    ivPhoto.setImageBitmap(scaled);
                    photoBitmap = scaled;
                }catch(Exception e){
                    DebugLog.info("TAKE_PHOTO_FOTODIRI Exception : "+e.toString());
                }

                DebugLog.info("TAKE_PHOTO_FOTODIRI Selfie getPath() : " + selfieUri.getPath());
                DebugLog.info("TAKE_PHOTO_FOTODIRI Selfie Name : " + new File(selfieUri.getPath()).getName());
                DebugLog.info("TAKE_PHOTO_FOTODIRI Selfie Size : " + ImageUtils.bitmapSize(scaled));
            }else if (resultCode == RESULT_OK && requestCode == ttdCameraRequest) {
                BitmapFactory.Options bmpOptions = new BitmapFactory.Options();

                ExifInterface exif = new ExifInterface(ttdUri.getPath());
                int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);

                bmpOptions.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(ttdUri.getPath(), bmpOptions);

                Matrix matrix = new Matrix();

                if (rotation != 0f)
                {
                    matrix.preRotate(ImageUtils.getRotationDegrees(rotation));
                }
                imageStream = getContentResolver().openInputStream(ttdUri);
                photoBitmap = BitmapFactory.decodeStream(imageStream);
                imageStream.close();
                Bitmap adjustedBitmap = Bitmap.createBitmap(photoBitmap, 0, 0, bmpOptions.outWidth, bmpOptions.outHeight, matrix, true);

                int THUMBNAIL_SIZE = 500;

                Bitmap scaled = Bitmap.createScaledBitmap(adjustedBitmap, THUMBNAIL_SIZE, Math.round(THUMBNAIL_SIZE/((float)adjustedBitmap.getWidth()/(float)adjustedBitmap.getHeight())), true);

                photoEncoded = ImageUtils.encodeBitmap(scaled);

                try{
                    ivPhoto.setImageBitmap(scaled);
                    photoBitmap = scaled;
                }catch(Exception e){
                    DebugLog.info("TAKE_PHOTO_TTD Exception : "+e.toString());
                }

                DebugLog.info("TAKE_PHOTO_TTD PhotoTTD getPath() : " + ttdUri.getPath());
                DebugLog.info("TAKE_PHOTO_TTD PhotoTTD Name : " + new File(ttdUri.getPath()).getName());
                DebugLog.info("TAKE_PHOTO_TTD PhotoTTD Size : " + ImageUtils.bitmapSize(scaled));
            }else if (resultCode == RESULT_OK && requestCode == ktpGalleryRequest){
                String photoPath = galleryPhotoPath(data);

                Bitmap adjustedBitmap = ImageUtils.loadBitmap(photoPath, this);

                int THUMBNAIL_SIZE = 500;

                // Same 500-pixel-wide aspect-preserving scale as the camera branches.
                Bitmap scaled = Bitmap.createScaledBitmap(adjustedBitmap, THUMBNAIL_SIZE, Math.round(THUMBNAIL_SIZE/((float)adjustedBitmap.getWidth()/(float)adjustedBitmap.getHeight())), true);

                // The progress indicator is shown and dismissed within this same call, around the
                // encoding and preview steps.
                ProgressHelper.show(AcOpenAccountUploadPhoto.this, "Loading", AcOpenAccountUploadPhoto.this, 120000);

                // Unlike the camera branches, photoBitmap is not set before this point, so it
                // keeps its earlier value if the preview step throws.
                photoEncoded=ImageUtils.encodeBitmap(scaled);
                try{
                    ivPhoto.setImageBitmap(scaled);
                    photoBitmap = scaled;
                }catch(Exception e){
                    DebugLog.info("TAKE_PHOTO_KTP_FROM_GALLERY Exception : "+e.toString());
                }
                ProgressHelper.dismiss();

                // Writes the static ktpPhotoEncoded, which only gunakanPhoto updates, so the value
                // saved here is the KTP image confirmed before this pick, not the one just encoded
                // into photoEncoded.
                PrefsHelper.writeString("profile_pict",ktpPhotoEncoded);

                DebugLog.info("TAKE_PHOTO_KTP_FROM_GALLERY PhotoKTP Name : " + new File(photoPath).getName());
                DebugLog.info("TAKE_PHOTO_KTP_FROM_GALLERY PhotoKTP Size : " + ImageUtils.bitmapSize(scaled));
                // Each gallery branch returns here, so the dismiss after the if chain runs only
                // for the camera branches.
                return;
            }else if (resultCode == RESULT_OK && requestCode == npwpGalleryRequest){
                String photoPath = galleryPhotoPath(data);

                Bitmap adjustedBitmap = ImageUtils.loadBitmap(photoPath, this);

                int THUMBNAIL_SIZE = 500;

                Bitmap scaled = Bitmap.createScaledBitmap(adjustedBitmap, THUMBNAIL_SIZE, Math.round(THUMBNAIL_SIZE/((float)adjustedBitmap.getWidth()/(float)adjustedBitmap.getHeight())), true);

                ProgressHelper.show(AcOpenAccountUploadPhoto.this, "Loading", AcOpenAccountUploadPhoto.this, 120000);

                photoEncoded=ImageUtils.encodeBitmap(scaled);
                try{
                    ivPhoto.setImageBitmap(scaled);
                    photoBitmap = scaled;
                }catch(Exception e){
                    DebugLog.info("TAKE_PHOTO_NPWP_FROM_GALLERY Exception : "+e.toString());
                }
                ProgressHelper.dismiss();
                DebugLog.info("TAKE_PHOTO_NPWP_FROM_GALLERY PhotoNPWP Name : " + new File(photoPath).getName());
                DebugLog.info("TAKE_PHOTO_NPWP_FROM_GALLERY PhotoNPWP Size : " + ImageUtils.bitmapSize(scaled));
                return;
            }else if (resultCode == RESULT_OK && requestCode == selfieGalleryRequest){
                String photoPath = galleryPhotoPath(data);

                Bitmap adjustedBitmap = ImageUtils.loadBitmap(photoPath, this);

                int THUMBNAIL_SIZE = 500;

                Bitmap scaled = Bitmap.createScaledBitmap(adjustedBitmap, THUMBNAIL_SIZE, Math.round(THUMBNAIL_SIZE/((float)adjustedBitmap.getWidth()/(float)adjustedBitmap.getHeight())), true);

                ProgressHelper.show(AcOpenAccountUploadPhoto.this, "Loading", AcOpenAccountUploadPhoto.this, 120000);

                photoEncoded=ImageUtils.encodeBitmap(scaled);
                try{
                    ivPhoto.setImageBitmap(scaled);
                    photoBitmap = scaled;
                }catch(Exception e){
                    DebugLog.info("TAKE_PHOTO_SELFIE_FROM_GALLERY Exception : "+e.toString());
                }
                ProgressHelper.dismiss();
                DebugLog.info("TAKE_PHOTO_SELFIE_FROM_GALLERY PhotoSelfie Name : " + new File(photoPath).getName());
                DebugLog.info("TAKE_PHOTO_SELFIE_FROM_GALLERY PhotoSelfie Size : " + ImageUtils.bitmapSize(scaled));
                return;
            }else if (resultCode == RESULT_OK && requestCode == ttdGalleryRequest){
                String photoPath = galleryPhotoPath(data);

                Bitmap adjustedBitmap = ImageUtils.loadBitmap(photoPath, this);

                int THUMBNAIL_SIZE = 500;

                Bitmap scaled = Bitmap.createScaledBitmap(adjustedBitmap, THUMBNAIL_SIZE, Math.round(THUMBNAIL_SIZE/((float)adjustedBitmap.getWidth()/(float)adjustedBitmap.getHeight())), true);

                ProgressHelper.show(AcOpenAccountUploadPhoto.this, "Loading", AcOpenAccountUploadPhoto.this, 120000);

                photoEncoded=ImageUtils.encodeBitmap(scaled);
                try{
                    ivPhoto.setImageBitmap(scaled);
                    photoBitmap = scaled;
                }catch(Exception e){
                    DebugLog.info("TAKE_PHOTO_TTD_FROM_GALLERY Exception : "+e.toString());
                }
                ProgressHelper.dismiss();
                DebugLog.info("TAKE_PHOTO_TTD_FROM_GALLERY PhotoTTD Name : " + new File(photoPath).getName());
                DebugLog.info("TAKE_PHOTO_TTD_FROM_GALLERY PhotoTTD Size : " + ImageUtils.bitmapSize(scaled));
                return;
            }else{
                return;
            }
            // Reached only after a camera branch, none of which showed the progress indicator.
            ProgressHelper.dismiss();
        } catch (Exception e) {
            // Matched by text on the exception message; only "Permission denied" failures get a
            // dialog, everything else is just logged.
            if (e.toString().contains("Permission denied") ||
                    e.toString().contains("Permission denied")) {
                // Uses dialog id 4101, which onDialogAction dismisses when its button is pressed;
                // the message asks for a photo from internal storage.
                DialogHelper.showOneButtonDialog(this,
                        4101,
                        getString(R.string.app_name),
                        "Please choose photo from your internal storage",
                        getString(R.string.ok),
                        this);
            }
            // Logged for every failure, including the permission case after its dialog is shown.
            DebugLog.info("onActivityResult Exception :" + e.toString());
        }
    }

    // 4097-4100: take KTP, NPWP, selfie and signature photo; 4121: account registration submitted
    @Override
    public void onSessionEvent(int eventId, Object data) {

        // Ids 4097 to 4100 each repeat the camera launch of uploadFromCamera for one type,
        // regardless of photoType, so the result lands in the branch for the type chosen by the
        // event.
        if (eventId == 4097) {
            DialogHelper.dismissDialogs();
            String savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)+"/"+getString(R.string.app_name)+"/";
            File createDir = new File(savePath);
            createDir.mkdirs();
            String photoFileName = getString(R.string.app_name).replaceAll(" ", "_") + "_ktp_" + DateFormats.currentSecondStamp() + ".jpg";
            File photoFile = new File(savePath + photoFileName);
            try {
                photoFile.createNewFile();
            } catch (IOException e) {
                DebugLog.info("Create Photo KTP File : " + e.toString());
            }
            // As in uploadFromCamera, the URI field must be filled before the camera starts so
            // onActivityResult can read the picture back.
            ktpUri = MyContentProvider.getUriForFile(AcOpenAccountUploadPhoto.this,photoFile);
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, ktpUri);
            // Uses the same request code as the button path, so onActivityResult cannot tell which
            // of the two started the camera.
            startActivityForResult(cameraIntent, ktpCameraRequest);
        } else if (eventId == 4098) {
            DialogHelper.dismissDialogs();
            String savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/"+getString(R.string.app_name) + "/";
            File createDir = new File(savePath);
            createDir.mkdirs();
            String photoFileName = getString(R.string.app_name).replaceAll(" ", "_") + "_npwp_" + DateFormats.currentSecondStamp() + ".jpg";
            File photoFile = new File(savePath + photoFileName);
            try {
                photoFile.createNewFile();
            } catch (IOException e) {
                DebugLog.info("Create Photo NPWP File : " + e.toString());
            }
            npwpUri = MyContentProvider.getUriForFile(AcOpenAccountUploadPhoto.this,photoFile);

            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, npwpUri);
            startActivityForResult(cameraIntent, npwpCameraRequest);
        } else if (eventId == 4099) {
            DialogHelper.dismissDialogs();
            String savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/"+getString(R.string.app_name) + "/";
            File createDir = new File(savePath);
            createDir.mkdirs();
            String photoFileName = getString(R.string.app_name).replaceAll(" ", "_") + "_selfie_" + DateFormats.currentSecondStamp() + ".jpg";
            File photoFile = new File(savePath + photoFileName);
            try {
                photoFile.createNewFile();
            } catch (IOException e) {
                DebugLog.info("Create Photo Selfie File : " + e.toString());
            }
            selfieUri = MyContentProvider.getUriForFile(AcOpenAccountUploadPhoto.this,photoFile);

            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, selfieUri);
            startActivityForResult(cameraIntent, selfieCameraRequest);
        } else if (eventId == 4100) {
            DialogHelper.dismissDialogs();
            String savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/"+getString(R.string.app_name) + "/";
            File createDir = new File(savePath);
            createDir.mkdirs();
            String photoFileName = getString(R.string.app_name).replaceAll(" ", "_") + "_ttd_" + DateFormats.currentSecondStamp() + ".jpg";
            File photoFile = new File(savePath + photoFileName);
            try {
                photoFile.createNewFile();
            } catch (IOException e) {
                DebugLog.info("Create Photo TTD File : " + e.toString());
            }
            ttdUri = MyContentProvider.getUriForFile(AcOpenAccountUploadPhoto.this,photoFile);

            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, ttdUri);
            startActivityForResult(cameraIntent, ttdCameraRequest);
        } else if(eventId == 4121){
            AcOpenAccount3.lookupData = null;
            AcOpenAccount3.accountRequest = null;
            DialogHelper.dismissDialogs();
            // Calls the base implementation of onBackPressed directly.
            super.onBackPressed();
        } else{
            // Every other event id is left to the base class.
            super.onSessionEvent(eventId, data);
        }
    }

    @Override
    public void onDialogDismiss(int dialogId, Object data) {
        // Dismissing a dialog with id 4097 to 4100 opens the gallery picker for that type,
        // mirroring onSessionEvent's camera launches; none of these intents carry the grant flags
        // uploadFromGallery adds for KTP.
        if (dialogId == 4097) {
            Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(galleryIntent, ktpGalleryRequest);
        }else if(dialogId == 4098){
            Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(galleryIntent, npwpGalleryRequest);
        }else if(dialogId == 4099){
            Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(galleryIntent, selfieGalleryRequest);
        }else if(dialogId == 4100){
            Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(galleryIntent, ttdGalleryRequest);
        }else if (dialogId == 4121) {
            DialogHelper.dismissDialogs();
        }else{
            // Other dialog ids are left to the base class.
            super.onDialogDismiss(dialogId,data);
        }
    }

    @Override
    public void onDialogAction(int dialogId, Object data) {

        // 4101 is the error dialog shown from onActivityResult
        if (dialogId == 4101 ||
                dialogId == 4097 ||
                dialogId == 4098 ||
                dialogId == 4099) {

            // 4100 is not in this list, so for it only the close check below applies.
            DialogHelper.dismissDialogs();
        }

        // Independent of the dialog id: any action whose data is the string "close", in any letter
        // case, finishes the activity.
        if(data!=null){
            if (data instanceof String){
                if(((String) data).equalsIgnoreCase("close")){
                    finish();
                }
            }
        }
    }

    @Override
    public void exitScreen() {
        // Leaves the screen the same way as the cancel button, without storing anything.
        onBackPressed();
    }

    @Override public boolean dispatchTouchEvent(MotionEvent ev) {
        // Routes every touch through the base class's dispatchTouchSuper instead of the default
        // dispatch.
        return super.dispatchTouchSuper(ev);
    }

}

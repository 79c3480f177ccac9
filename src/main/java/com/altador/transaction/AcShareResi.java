/*
 * Shows a transaction receipt and lets the user save it as an image or share it. initData reads
 * the "description" extra, initViews finds the widgets, and initListeners turns newlines into <br>
 * and renders the text as HTML. initListeners uses state from both of the other two methods, so it
 * must run after them. The Download button captures shareLayout as a JPEG in the public Downloads
 * folder once both storage permissions are granted. The Share button first writes the same capture
 * as a PNG in the app cache, then offers that file to other apps through a FileProvider content
 * URI.
 */
package com.altador.transaction;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.altador.BaseActivity;
import com.altador.BaseNavActivity;
import com.altador.R;

import app.log.DebugLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AcShareResi extends BaseNavActivity implements AdapterView.OnItemClickListener{

    /**
     * Holds the raw extra until initListeners rewrites it in place into HTML.
     */
    private String description;
    private TextView descriptionView;
    private Button backButton;
    private Button downloadButton;
    private Button shareButton;
    private LinearLayout shareLayout;
    /**
     * saveToCache returns the images directory, not image.png, so this field holds the directory.
     */
    private File shareFile;

    private Bundle extras;
    /**
     * Recomputed on every Download click from both storage permissions; it is only read within
     * that same click.
     */
    private int permissionState;
    /**
     * Delay in milliseconds between a Share click and the capture plus share work.
     */
    private static int shareDelay= 100;

    /**
     * Reads cache/images/image.png, so saveToCache must have written it first, as the Share path
     * in onClick does. The authority is the package name plus ".provider" and must match a
     * FileProvider the app declares. Any exception ends the method with no chooser and no message.
     */
    private void shareImage() {
        try {

            // share the cached capture image
            launchIntent = new Intent(Intent.ACTION_SEND);
            launchIntent.setType("image/*");

            File imagePath = new File(getCacheDir(), "images");
            File newFile = new File(imagePath, "image.png");
            Uri contentUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", newFile);

            launchIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // temp permission for receiving app to read this file
            // setDataAndType replaces the earlier setType; FileProvider derives the type from the
            // extension, so image.png is sent as image/png.
            launchIntent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
            launchIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            startActivity(Intent.createChooser(launchIntent, "Choose an app"));

        } catch (Exception rooted) {

        }
    }

    /**
     * Draws the view's background first, or white when it has none, so transparent areas come out
     * white rather than black in the JPEG. The view must already be laid out: a zero width or
     * height makes createBitmap throw. A 720 by 1280 view needs 720*1280*4 = 3,686,400 bytes.
     */
    private Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Writes a JPEG at quality 100 to Downloads/<subfolder>/<epoch millis>.jpg. The view is
     * captured before the directory check. If the folder cannot be created or the write fails,
     * the user is told and null is returned without a scan.
     */
    private File saveToDownloads(Context context, View view) {
        // Files go into Downloads/ExampleBank, each named after the current epoch milliseconds.
        File downloadDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "ExampleBank");
        String filePath = downloadDir.getPath() + File.separator + System.currentTimeMillis() + ".jpg";
        File imageFile = new File(filePath);
        Bitmap bitmap = captureView(view);

        // Both branches run the same write code; they differ only in that a missing folder must
        // first be created.
        if (!downloadDir.exists()) {
            boolean created = downloadDir.mkdirs();
            if (!created) {
                DebugLog.info("Can't create directory to save the image");
                Toast.makeText(this, "Download failed", Toast.LENGTH_SHORT).show();
                return null;
            }else{
                try {
                    imageFile.createNewFile();
                    FileOutputStream outputStream = new FileOutputStream(imageFile);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    outputStream.flush();
                    outputStream.close();
                    // The success toast appears only on API levels above KITKAT (19); on older
                    // levels the save still happens, with no message.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT)
                        Toast.makeText(this, "Download success", Toast.LENGTH_SHORT).show();
                } catch (IOException ex) {
                    ex.printStackTrace();
                    DebugLog.info("There was an issue saving the image.");
                    Toast.makeText(this, "Download failed", Toast.LENGTH_SHORT).show();
                    return null;
                }
            }
        } else {
            try {
                imageFile.createNewFile();
                FileOutputStream outputStream = new FileOutputStream(imageFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.flush();
                outputStream.close();
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT)
                    Toast.makeText(this, "Download success", Toast.LENGTH_SHORT).show();
            } catch (IOException ex) {
                ex.printStackTrace();
                DebugLog.info("There was an issue saving the image.");
                Toast.makeText(this, "Download failed", Toast.LENGTH_SHORT).show();
                return null;
            }
        }

        // Runs only after a successful write. The scan makes the new image visible to gallery
        // and download apps.
        scanMediaFile(context, imageFile.getAbsolutePath());

        return imageFile;
    }

    /**
     * Null MIME types let the scanner infer the type from the .jpg extension. The completion
     * callback does nothing, and any exception is only printed.
     */
    private void scanMediaFile(Context context, String filePath) {
        try {
            MediaScannerConnection.scanFile(context, new String[]{filePath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always writes to the same cache/images/image.png, so each share replaces the previous
     * capture. An IOException is logged and the directory is still returned, leaving image.png
     * with whatever it held before, if anything.
     */
    private File saveToCache(Context context, View view) {
        File cachePath = new File(context.getCacheDir(), "images");
        // The result is not checked; when the folder already exists mkdirs returns false and the
        // write goes ahead.
        cachePath.mkdirs(); // don't forget to make the directory
        Bitmap bitmap = captureView(view);
        FileOutputStream stream = null; // overwrites this image every time
        try {
            stream = new FileOutputStream(cachePath + "/image.png");
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
            DebugLog.info("There was an issue saving the image.");
        }
        return cachePath;
    }

    @Override
    public synchronized void onBackPressed() {
        this.finish();
        finishCurrentFlow();
    }

    @Override
    public void onClick(View v) {
        // Drops clicks that isRapidClick judges too close together, so a double tap cannot save or
        // share twice.
        if (BaseActivity.isRapidClick())
            return;

        if(backButton==v){
            this.finish();
            finishCurrentFlow();
        }else if(downloadButton==v){
            DebugLog.info("**click btnDownload ");
            // The save needs both storage permissions. If either is missing, this click only asks
            // for both (request code 1) and nothing is saved; a later click saves once both are
            // granted.
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                permissionState = PackageManager.PERMISSION_GRANTED;
            } else {
                permissionState = PackageManager.PERMISSION_DENIED;
            }

            if (permissionState != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            } else {
                final String fileName = "ExampleBank"+new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpeg";
                // Captures shareLayout (R.id.ll_1), not the whole screen.
                saveToDownloads(this, shareLayout);
            }
        }else if(shareButton==v){
            DebugLog.info("**click btnShare ");

            // A Handler built without a Looper uses the current thread's looper, so the capture
            // runs on the UI thread shareDelay ms later.
            final android.os.Handler handler = new android.os.Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    final String fileName = "ExampleBank"+new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpeg";
                    // Must come before shareImage, which reads the file this call writes.
                    shareFile = saveToCache(AcShareResi.this, shareLayout);
                    shareImage();
                }
            }, shareDelay);
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setupActivity(savedInstanceState, R.layout.l_resi);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void initViews() {
        // This container is what both Download and Share capture.
        shareLayout = (LinearLayout) findViewById(R.id.ll_1);

        descriptionView = (TextView) findViewById(R.id.tv_desc);

        backButton = (Button) findViewById(R.id.btnBack);
        downloadButton = (Button) findViewById(R.id.btnDownload);
        shareButton = (Button) findViewById(R.id.btnShare);

        backButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    @Override
    public void initListeners() {
        // Html.fromHtml collapses raw newlines, so each one becomes <br>; "Transfer OK\nRef 12"
        // then displays on two lines. If the extra was missing, description is null and this line
        // throws a NullPointerException.
        description = description.replaceAll("\n", "<br>");
        descriptionView.setText(Html.fromHtml(description));

        DebugLog.info("**tvDesc description : " + description);
    }

    @Override
    public void initData() {
        setScreenId(4);

        // getExtras returns null when the launching intent carries no extras, and the next line
        // would then throw.
        extras = getIntent().getExtras();
        description = extras.getString("description");

        DebugLog.info("**description : " + description);
    }
}

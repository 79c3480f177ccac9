package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Photo handling for the open-account upload: loading, turning upright and encoding for sending.
 */
public class ImageUtils {
    /**
     * The longer side of a loaded photo, in pixels.
     */
    private static final int MAX_SIDE = 500;

    public static int bitmapSize(Bitmap bitmap) {
        return bitmap.getByteCount();
    }

    /**
     * JPEG at full quality, as Base64 text on one line.
     */
    public static String encodeBitmap(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * The clockwise turn that an EXIF orientation asks for: 90, 180, 270, or 0.
     */
    public static float getRotationDegrees(int exifOrientation) {
        switch (exifOrientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90f;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180f;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270f;
            default:
                return 0f;
        }
    }

    /**
     * Loads the photo file at path, scaled so that its longer side is 500 px and turned upright
     * by its EXIF orientation. Null when the file is not an image.
     */
    public static Bitmap loadBitmap(String path, Context context) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        if (longer <= 0) {
            return null;
        }
        // decode at the largest power-of-two reduction that keeps the longer side at 500 px or more
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (longer / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap decoded = BitmapFactory.decodeFile(path, options);
        if (decoded == null) {
            return null;
        }
        float scale = (float) MAX_SIDE / Math.max(decoded.getWidth(), decoded.getHeight());
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL);
        matrix.postRotate(getRotationDegrees(orientation));
        return Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), matrix, true);
    }
}

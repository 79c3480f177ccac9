/*
 * Draws the scan guide as a single pass in onDraw, recomputed from the view's current size on
 * every draw. It is shaded four rectangles and one outline, with nothing kept between draws except
 * the paint.
 */
package com.altador.transaction.qrpay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.altador.transaction.qrpay.camera.CameraManager;

/**
 * Laid over the camera preview in l_qrscan: while the camera is open it darkens the preview around
 * a centred square where the user holds the code, and outlines the square.
 */
public final class ViewfinderView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CameraManager cameraManager;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    public void redraw() {
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Before setCameraManager or after the camera closes, the view stays fully transparent.
        if (cameraManager == null || !cameraManager.isOpen()) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        // Integer maths rounds down. For example, a 1080x1920 view gives side 675, left 202, top
        // 622, right 877 and bottom 1297.
        int side = Math.min(width, height) * 5 / 8;
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        int right = left + side;
        int bottom = top + side;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x60000000);
        // Shades the top band, the left and right strips beside the square, then the bottom band.
        // The square stays clear and no area is shaded twice.
        canvas.drawRect(0, 0, width, top, paint);
        canvas.drawRect(0, top, left, bottom, paint);
        canvas.drawRect(right, top, width, bottom, paint);
        canvas.drawRect(0, bottom, width, height, paint);

        // The stroke is centred on the square's edge, so it falls half inside and half outside.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4f);
        paint.setColor(Color.WHITE);
        canvas.drawRect(left, top, right, bottom, paint);
    }
}

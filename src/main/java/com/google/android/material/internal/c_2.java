/*
 * Draws one foreground drawable on top of what its superclass g0 draws. The constructor reads the
 * foreground, its gravity and the inside-padding flag from the ForegroundLinearLayout attributes.
 * setForeground registers the view as the drawable's callback and keeps the drawable's state in
 * step with the view. Bounds are placed lazily: onSizeChanged and a changed onLayout set the flag
 * v, and the next draw fits the drawable into the whole view or the area inside the padding with
 * Gravity.apply.
 */
package com.google.android.material.internal;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.g0;

import d.e.a.c.i_2;

public class c_2 extends g0 {
    // Foreground drawable drawn over the children.
    private Drawable q_2;

    // Bounds of the area the foreground is placed in.
    private final Rect r = new Rect();
    // Bounds of the foreground drawable itself.
    private final Rect s = new Rect();

    // Gravity of the foreground.
    private int t = Gravity.FILL;

    // Whether the foreground covers the padding too.
    protected boolean u = true;

    // Whether the foreground bounds must be recomputed.
    boolean v = false;

    public c_2(Context context) {
        this(context, null);
    }

    public c_2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public c_2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a =
                e_2.c(
                        context, attrs, i_2.ForegroundLinearLayout, defStyleAttr, 0);
        // When the attribute is absent, the default gravity FILL is kept.
        this.t =
                a.getInt(i_2.ForegroundLinearLayout_android_foregroundGravity, t);

        // setForeground runs here before u is read below, which works because bounds are only
        // computed in draw.
        Drawable foreground = a.getDrawable(i_2.ForegroundLinearLayout_android_foreground);
        if (foreground != null) {
            setForeground(foreground);
        }

        u =
                a.getBoolean(i_2.ForegroundLinearLayout_foregroundInsidePadding, true);
        // The TypedArray must not be used after recycle.
        a.recycle();
    }

    @Override
    public int getForegroundGravity() {
        return t;
    }

    @Override
    public void setForegroundGravity(int foregroundGravity) {
        if (this.t != foregroundGravity) {
            // Missing axes are filled with START and TOP, so CENTER_VERTICAL alone becomes START |
            // CENTER_VERTICAL. FILL already sets both axes and is kept unchanged.
            if ((foregroundGravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == 0) {
                foregroundGravity |= Gravity.START;
            }

            if ((foregroundGravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
                foregroundGravity |= Gravity.TOP;
            }

            this.t = foregroundGravity;

            if (this.t == Gravity.FILL
                    && q_2 != null) {
                Rect padding = new Rect();
                q_2.getPadding(padding);
            }
            requestLayout();
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Returning true for the foreground lets it invalidate this view and schedule animation
        // frames through it.
        return super.verifyDrawable(who) || who == q_2;
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (q_2 != null) {
            q_2.jumpToCurrentState();
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Pressed, focused and similar states are passed on only to a stateful foreground.
        if (q_2 != null && q_2.isStateful()) {
            q_2.setState(getDrawableState());
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void drawableHotspotChanged(float x, float y) {
        // Passes the touch hotspot on, so a ripple foreground starts from the touch point. The
        // framework calls this only on API 21 and later.
        super.drawableHotspotChanged(x, y);

        if (q_2 != null) {
            q_2.setHotspot(x, y);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // The foreground is drawn after super.draw so it lies on top of the children.
        super.draw(canvas);

        if (q_2 != null) {
            // Bounds are recomputed only when v is set, not on every frame.
            if (v) {
                v = false;
                final Rect selfBounds = this.r;
                final Rect overlayBounds = this.s;
                final int w = getRight() - getLeft();
                final int h = getBottom() - getTop();
                // Example with FILL gravity: a 200 by 100 view with 10 padding on each side gives
                // selfBounds 0,0,200,100 when u is true and 10,10,190,90 when it is false. FILL
                // then stretches the drawable to those bounds whatever its intrinsic size.
                if (u) {
                    selfBounds.set(0, 0, w, h);
                } else {
                    selfBounds.set(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
                }
                Gravity.apply(t,
                        q_2.getIntrinsicWidth(),
                        q_2.getIntrinsicHeight(),
                        selfBounds,
                        overlayBounds);
                q_2.setBounds(overlayBounds);
            }
            q_2.draw(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size always marks the foreground bounds for recomputation.
        v = true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // ORed so that a pending recompute is not cleared by a later unchanged layout.
        v |= changed;
    }

    @Override
    public Drawable getForeground() {
        return q_2;
    }

    @Override
    public void setForeground(Drawable drawable) {
        // Setting the same drawable again does nothing.
        if (q_2 != drawable) {
            if (q_2 != null) {
                // The old drawable is detached, so it no longer invalidates this view or schedules
                // work on it.
                q_2.setCallback(null);
                unscheduleDrawable(q_2);
            }

            q_2 = drawable;

            if (drawable != null) {
                // setWillNotDraw(false) makes sure draw runs even without a background. With no
                // foreground, the flag is set back to true.
                setWillNotDraw(false);
                drawable.setCallback(this);
                if (drawable.isStateful()) {
                    drawable.setState(getDrawableState());
                }
                if (t == Gravity.FILL) {
                    Rect padding = new Rect();
                    drawable.getPadding(padding);
                }
            } else {
                setWillNotDraw(true);
            }
            requestLayout();
            invalidate();
        }
    }
}

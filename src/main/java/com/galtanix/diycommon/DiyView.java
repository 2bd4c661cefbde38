package com.galtanix.diycommon;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.galtanix.commons.util.DisplayUtils;

/**
 * Shows a LayeredView as a square of the view's smaller side, centred, and reports horizontal swipes
 * to the BaseActivity that holds it.
 */
public class DiyView extends View {

    private LayeredView drawable;
    private float       downX;
    private float       minSwipe;

    /**
     * Constructs the view.
     * 
     * @param context
     *            the BaseActivity
     * @param attrs
     *            the attributes.
     */
    public DiyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A swipe must move more than 50 dp between down and up.
        minSwipe = DisplayUtils.dipToPixels(context, 50.0f);
    }

    /**
     * Gets the layered view shown.
     */
    public LayeredView getDrawable() {
        return drawable;
    }

    /**
     * Sets the layered view to show. It gets its size when the view gets its own.
     */
    public void setDrawable(LayeredView drawable) {
        this.drawable = drawable;
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        if (drawable != null && Math.min(width, height) > 0) {
            drawable.setFaceSize(Math.min(width, height));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawable != null && drawable.faceSize > 0) {
            canvas.translate((getWidth() - drawable.faceSize) / 2, (getHeight() - drawable.faceSize) / 2);
            drawable.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_UP && Math.abs(event.getX() - downX) > minSwipe) {
            // A swipe to the left steps forward.
            ((BaseActivity) getContext()).onSwipe(event.getX() < downX);
        }
        return true;
    }
}

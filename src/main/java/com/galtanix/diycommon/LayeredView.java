package com.galtanix.diycommon;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * A picture built from three layers, face, eyes and mouth, each picked by index. Subclasses decode
 * the layer bitmaps and draw them with paint, so an alpha or colour filter set on this drawable
 * applies to every layer. The layer images are made for a face of 200 pixels.
 */
public abstract class LayeredView extends Drawable {

    protected Resources resources;
    protected int       faceIndex;
    protected int       eyesIndex;
    protected int       mouthIndex;
    protected Bitmap    faceBitmap;
    protected Bitmap    eyesBitmap;
    protected Bitmap    mouthBitmap;
    protected int       faceSize;
    protected float     scale;
    protected Paint     paint     = new Paint(Paint.FILTER_BITMAP_FLAG);
    protected boolean   showFace  = true;
    protected boolean   showEyes  = true;
    protected boolean   showMouth = true;

    /**
     * Creates the layered view.
     * 
     * @param context
     *            the current context, whose resources hold the layer images
     */
    public LayeredView(Context context) {
        this.resources = context.getResources();
    }

    /**
     * Tells whether the three parts may be shown together.
     */
    public abstract boolean isCombinationValid(int faceIdx, int eyesIdx, int mouthIdx);

    /**
     * Steps the layer at position (0 face, 1 eyes, 2 mouth) to its next part.
     */
    public abstract void shiftForward(int position);

    /**
     * Steps the layer at position (0 face, 1 eyes, 2 mouth) to its previous part.
     */
    public abstract void shiftBackward(int position);

    /**
     * Decode and scale the bitmaps of the current parts.
     */
    public abstract void updateFaceBitmap();

    public abstract void updateEyesBitmap();

    public abstract void updateMouthBitmap();

    /**
     * Sets the size of the face and scales the layer bitmaps to it. Must be called before the first
     * shift or draw.
     * 
     * @param faceSize
     *            the width and height of the face in pixels
     */
    public void setFaceSize(int faceSize) {
        this.faceSize = faceSize;
        this.scale = faceSize / 200f;
        updateFaceBitmap();
        updateEyesBitmap();
        updateMouthBitmap();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}

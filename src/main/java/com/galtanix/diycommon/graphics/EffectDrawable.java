package com.galtanix.diycommon.graphics;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

/**
 * Previews a draw effect: a disc in the face colour on a background, drawn through the effect's
 * filter.
 */
public class EffectDrawable extends Drawable {

    // the colour of each effect, by its index in R.array.draw_effects; effect 0 has no filter
    private static final int[] effectColors = { 0, Color.RED, Color.GREEN, Color.BLUE, Color.GRAY };

    // the colour of the first face image
    private static final int   FACE_COLOR   = 0xFFFFE070;

    private int   width;
    private int   height;
    private int   background;
    private float scale;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Creates a width x height preview of effect in the PorterDuff.Mode with the ordinal mode. The
     * disc's diameter is scale x height.
     */
    public EffectDrawable(int width, int height, int background, int mode, int effect, float scale) {
        this.width = width;
        this.height = height;
        this.background = background;
        this.scale = scale;
        paint.setColor(FACE_COLOR);
        paint.setColorFilter(createColorFilter(effect, mode));
    }

    /**
     * Creates the filter of an effect in the PorterDuff.Mode with the ordinal mode.
     * 
     * @return the filter, or null for effect 0, which draws plainly
     */
    public static ColorFilter createColorFilter(int effect, int mode) {
        if (effect == 0) {
            return null;
        }
        return new PorterDuffColorFilter(effectColors[effect], PorterDuff.Mode.values()[mode]);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawColor(background);
        canvas.drawCircle(getBounds().exactCenterX(), getBounds().exactCenterY(), scale * height / 2, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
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
        return PixelFormat.OPAQUE;
    }
}

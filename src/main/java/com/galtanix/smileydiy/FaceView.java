/*
 * Draws a smiley from three layers, face, eyes and mouth, each picked by an index into parallel
 * tables of image resources and placement ratios. Moving forward or backward on cursor position 0,
 * 1 or 2 steps the face, eyes or mouth index with wrap-around, then rebuilds that layer's scaled
 * bitmap. The face can add a ring image and the mouth an overlay. draw stacks the layers at
 * vertical offsets that are ratios of faceSize and pulls the eyes up when they would reach the
 * mouth. The indexes, bitmaps, scale, faceSize, resources and show flags are inherited, and draw
 * and the update methods share this object's lock.
 */
package com.galtanix.smileydiy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.galtanix.diycommon.LayeredView;

/**
 * Entries at the same position across a group of tables belong together. The eye tables have 31
 * entries, indexed by eyesIndex. The mouth tables have 26, indexed by mouthIndex. The face and
 * ring tables have 8, indexed by faceIndex. Each group must stay the same length.
 */
public class FaceView extends LayeredView {

    //*******************************************************
    //eye height ratio (eye height / the face width)
    //*******************************************************
    private static final float[] eyesHeightRatios = {
             0.19f, 0.27f, 0.15f, 0.15f, 0.23f, 0.09f,
             0.33f, 0.25f, 0.31f, 0.26f, 0.37f, 0.32f,
             0.33f, 0.29f, 0.28f, 0.33f, 0.410f, 0.32f,
             0.39f, 0.14f, 0.25f, 0.30f, 0.28f, 0.21f,
             0.21f, 0.29f, 0.34f, 0.44f, 0.59f, 0.54f,
             0.25f 
             };

    //*******************************************************
    //eye offset ratio (offset of eyes / the face width)
    //*******************************************************
    private static final float[] eyesOffsetRatios = {
             0.34f, 0.25f, 0.35f, 0.42f,	0.32f,	0.37f,
             0.24f,	0.3f,  0.3f,	0.35f,	0.2f,	0.35f,
             0.29f,	0.3f,  0.29f,	0.33f,	0.28f,	0.15f,
             0.13f,	0.51f, 0.42f,	0.18f,	0.29f,	0.34f,
             0.29f,	0.34f, 0.28f,	0.1f,	0.0f,	0.03f,
             0.31f};


	// the images for the eyes
	private static final int[] eyesDrawables = { 
                R.drawable.eyes1,
                R.drawable.eyes2,
                R.drawable.eyes3,
                R.drawable.eyes4,
                R.drawable.eyes5, 
                R.drawable.eyes6,
                R.drawable.eyes7, 
                R.drawable.eyes8, 
                R.drawable.eyes9, 
                R.drawable.eyes10, 
                R.drawable.eyes11,
                R.drawable.eyes12,
                R.drawable.eyes13,
                R.drawable.eyes14,
                R.drawable.eyes15,
                R.drawable.eyes16,
                R.drawable.eyes17,
                R.drawable.eyes18,
                R.drawable.eyes19,
                R.drawable.eyes20,
                R.drawable.eyes21,
                R.drawable.eyes22,
                R.drawable.eyes23,
                R.drawable.eyes24,
                R.drawable.eyes25,
                R.drawable.eyes26,
                R.drawable.eyes27,
                R.drawable.eyes28,
                R.drawable.eyes29,
                R.drawable.eyes30,
                R.drawable.eyes31};

	// the images for the face
    private static final int[] faceDrawables   = {
	        R.drawable.face1,
	        R.drawable.face2,
	        R.drawable.face3,
	        R.drawable.face1,
	        R.drawable.face4,
	        R.drawable.face5,
	        R.drawable.face6,
	        R.drawable.face7};

	// the ring images drawn over the face
    private static final int[] ringDrawables   = { 
            0,
            0,
            0,
            R.drawable.ring,
            0,
            0,
            0,
            0};

	// the images for the mouth
	private static final int[] mouthDrawables  = { 
            R.drawable.mouth1, 
            R.drawable.mouth2,
            R.drawable.mouth3, 
            R.drawable.mouth2,
            R.drawable.mouth4,
            R.drawable.mouth5,
            R.drawable.mouth6,
            R.drawable.mouth7,
            R.drawable.mouth8,
            R.drawable.mouth9,
            R.drawable.mouth10,
            R.drawable.mouth11,
            R.drawable.mouth12,
            R.drawable.mouth13,
            R.drawable.mouth13,
            R.drawable.mouth15,
            R.drawable.mouth16,
            R.drawable.mouth17,
            R.drawable.mouth18,
            R.drawable.mouth19,
            R.drawable.mouth20,
            R.drawable.mouth21,
            R.drawable.mouth22,
            R.drawable.mouth23,
            R.drawable.mouth24,
            R.drawable.mouth25};

	// the images drawn over the mouth
	private static final int[] mouthOverlayDrawables  = { 
            0, 
            0,
            0, 
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            R.drawable.mouth14b,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            R.drawable.mouth25b};

	//*******************************************************
	//Mouth offset ratio ( offset of mouth / the face width)
	//*******************************************************
	private static final float[] mouthOffsetRatios  = 
	    {   0.54f,
	        0.59f, 
	        0.65f,
	        0.65f, 
	        0.67f, 
	        0.62f,
	        0.54f,
	        0.54f, 
	        0.59f,
	        0.59f, 
	        0.57f,
	        0.63f,
	        0.63f,
	        0.58f,
	        0.58f,
	        0.63f, 
	        0.64f,
	        0.720f,
	        0.51f, 
	        0.62f,
	        0.62f, 
	        0.68f,
	        0.65f,
	        0.64f,
	        0.71f,
	        0.53f}; 

	/**
	 * Null when the current face has no ring entry; draw then skips the ring.
	 */
	private Bitmap		 ringBitmap;
	/**
	 * Null when the current mouth has no overlay entry; draw then skips the overlay.
	 */
	private Bitmap       mouthOverlayBitmap;
	
	public FaceView(Context context) {
		super(context);
	}

	/**
	 * Advance the index of the eyes.
	 */
	private void advanceEyes() {
		// Pre-increment then wrap: with 31 eye images, index 30 becomes 31, which equals the
		// length, so it resets to 0.
		if (++eyesIndex == eyesDrawables.length){
			eyesIndex = 0;
		}
		updateEyesBitmap();
	}

	/**
	 * Advance the index of the face.
	 */
	private void advanceFace() {
		if (++faceIndex == faceDrawables.length){
			faceIndex = 0;
		}
		updateFaceBitmap();
	}

	/**
	 * Advance the index of the mouth.
	 */
	private void advanceMouth() {
		if (++mouthIndex == mouthDrawables.length){
			mouthIndex = 0;
		}
		updateMouthBitmap();
	}


	/**
	 * Retreat the index of the eyes.
	 */
	private void retreatEyes() {
		// Pre-decrement then wrap: index 0 becomes -1, which is replaced by 30, the last of the 31
		// eye images.
		if (--eyesIndex == -1){
			eyesIndex = eyesDrawables.length - 1;

		}
		updateEyesBitmap();
	}

	/**
	 * Retreat the index of the face.
	 */
	private void retreatFace() {
		if (--faceIndex == -1){
			faceIndex = faceDrawables.length - 1;
		}
		updateFaceBitmap();
	}

	/**
	 * Retreat the index of the Mouth.
	 */
	private void retreatMouth() {
		if (--mouthIndex == -1){
			mouthIndex = mouthDrawables.length - 1;
		}
		updateMouthBitmap();
	}

	@Override
    public boolean isCombinationValid(int faceIdx, int eyesIdx, int mouthIdx) {
        // True only when none of the three chosen table entries is 0; an index outside its table
        // throws instead of returning false.
        return  faceDrawables[faceIdx] != 0 &&
                eyesDrawables[eyesIdx] != 0 &&
                mouthDrawables[mouthIdx] != 0;
    }

    /**
     * Shift the cursor forward.
     * 
     * @param position
     *            the position of the cursor
     */
    @Override
    public void shiftForward(int position) {
        // Position selects the layer: 0 face, 1 eyes, 2 mouth; any other value does nothing.
        if (position == 0) {
            advanceFace();
        } else if (position == 1) {
            advanceEyes();
        } else if (position == 2) {
            advanceMouth();
        }
    }

    /**
     * Updates the eyes bitmap.
     */
    @Override
    public synchronized void updateEyesBitmap() {
    	Bitmap bitmap = BitmapFactory.decodeResource(resources, eyesDrawables[eyesIndex]);
    	// Both sides are multiplied by scale and truncated, so a 300 by 120 image at scale 0.5
    	// becomes 150 by 60.
    	eyesBitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scale), (int) (bitmap.getHeight() * scale), true);
    }

    /**
     * Shift the cursor backward.
     * 
     * @param position
     *            the position of the cursor
     */
    @Override
    public void shiftBackward(int position) {
        if (position == 0) {
        	retreatFace();
        } else if (position == 1) {
        	retreatEyes();
        } else if (position == 2) {
        	retreatMouth();
        }
    }

    /**
     * Updates the bitmap for the face.
     */
    @Override
    public synchronized void updateFaceBitmap() {
        // The face is always scaled to a faceSize square whatever the source image's proportions,
        // while ring, eyes and mouth keep their proportions and use scale.
        faceBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, faceDrawables[faceIndex]), faceSize, faceSize, true);
        // only update the ring bitmap if there is a ring image.. otherwise we
        // use null to avoid drawing
        if (ringDrawables[faceIndex] != 0) {
            Bitmap bitmap = BitmapFactory.decodeResource(resources, ringDrawables[faceIndex]);
            ringBitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scale), (int) (bitmap.getHeight() * scale), true);
        } else {
            ringBitmap = null;
        }
    }

    /**
     * Called to draw the state of the image.
     * 
     * @param canvas
     *            the canvas
     */
    @Override
    public synchronized void draw(Canvas canvas) {
        // Layers are drawn in this order: face, mouth, eyes, ring, then mouth overlay, so later
        // ones cover earlier ones.
        if (showFace) {
            canvas.drawBitmap(faceBitmap, 0, 0, paint);
        }

        // Example: faceSize 200 with mouthIndex 0 gives 200 × 0.54 = 108, the top edge of the
        // mouth.
        float mouthOffsetY = faceSize * mouthOffsetRatios[mouthIndex];

        if (showMouth) {
            canvas.drawBitmap(mouthBitmap, 0, mouthOffsetY, paint);
        }

        if (showEyes) {
            float eyesOffsetY = faceSize * eyesOffsetRatios[eyesIndex];
            
            // If the eyes' bottom would pass the mouth's top, they are moved up to end exactly
            // there. Example: faceSize 200, mouth at 108, eyesIndex 28 has offset 0 and height
            // 118; since 0 + 118 > 108, eyesOffsetY becomes 108 − 118 = −10. With eyesIndex 0 the
            // bottom is 68 + 38 = 106, so the eyes stay where they are.
            if (eyesOffsetY + faceSize * eyesHeightRatios[eyesIndex] > mouthOffsetY){
                eyesOffsetY = mouthOffsetY - faceSize * eyesHeightRatios[eyesIndex];
            }

            canvas.drawBitmap(eyesBitmap, 0, eyesOffsetY, paint);
        }
        // Drawn after the eyes so the ring sits over the face and its features.
        if (showFace && ringBitmap != null) {
            canvas.drawBitmap(ringBitmap, 0, 0, paint);
        }
        
        if (showMouth && mouthOverlayBitmap != null){
            // Drawn at the mouth's offset and after the eyes, so it covers anything the eyes
            // overlap there.
            canvas.drawBitmap(mouthOverlayBitmap, 0,mouthOffsetY, paint);
        }

    }

    /**
     * Updates the mouth bitmap.
     */
    @Override
    public synchronized void updateMouthBitmap() {
        Bitmap bitmap = BitmapFactory.decodeResource(resources, mouthDrawables[mouthIndex]);
        mouthBitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scale), (int) (bitmap.getHeight() * scale), true);

        // Only mouth indexes 14 and 25 have overlays. Index 14 draws the mouth13 image with
        // mouth14b on top.
        if (mouthOverlayDrawables[mouthIndex] != 0) {
            bitmap = BitmapFactory.decodeResource(resources, mouthOverlayDrawables[mouthIndex]);
            mouthOverlayBitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scale), (int) (bitmap.getHeight() * scale),
                    true);
        } else {
            mouthOverlayBitmap = null;
        }
    }
}

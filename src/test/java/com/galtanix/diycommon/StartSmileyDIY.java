/*
 * Launches SmileyDIYActivity under Robolectric, lets delayed main-looper work run, and then checks
 * the face drawable's parts and scaling, the mouth button's image and label, and the ad bar's grey
 * fill. It then draws the whole window into a PNG before driving the activity through the rest of
 * its lifecycle.
 */
package com.galtanix.diycommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtanix.smileydiy.FaceView;
import com.galtanix.smileydiy.R;
import com.galtanix.smileydiy.SmileyDIYActivity;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The start: launches SmileyDIYActivity, runs it past the ad delay and writes the screen to
 * target/smileydiy.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartSmileyDIY {

    @Test
    public void startShowsFaceButtonsAndAd() throws Exception {
        ActivityController<SmileyDIYActivity> controller = Robolectric.buildActivity(SmileyDIYActivity.class).setup();
        SmileyDIYActivity activity = controller.get();
        // Advances the paused main-looper clock by 2100 ms, running every task posted with a delay
        // up to then; without it, delayed work would not have run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertFalse(activity.isFinishing());

        // face1, eyes1 and mouth1, scaled from 200 px art to the view's smaller side
        LayeredView face = activity.faceView.getDrawable();
        assertTrue(face instanceof FaceView);
        // For example, a 480 x 320 view gives 320.
        int size = Math.min(activity.faceView.getWidth(), activity.faceView.getHeight());
        // A zero sum means all three indices are 0, as long as none is negative.
        assertEquals(0, face.faceIndex + face.eyesIndex + face.mouthIndex);
        assertEquals(size, face.faceBitmap.getWidth());
        // Dividing by 200f keeps the fraction until the int cast truncates: size 150 gives 38 *
        // 150 / 200 = 28.5, so 28.
        assertEquals((int) (38 * size / 200f), face.eyesBitmap.getHeight());
        assertEquals((int) (40 * size / 200f), face.mouthBitmap.getHeight());

        assertNotNull(((ImageButton) activity.mouthButton.findViewById(R.id.action_button_image)).getDrawable());
        // The label is the button layout's second child, at index 1.
        assertEquals("Mouth", ((TextView) activity.mouthButton.getChildAt(1)).getText().toString());

        View adView = ((LinearLayout) activity.findViewById(R.id.ad_layout)).getChildAt(0);
        // The grey comes from AdView.loadAd.
        assertEquals(Color.GRAY, ((ColorDrawable) adView.getBackground()).getColor());

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // FileOutputStream throws if target/ does not exist; try-with-resources closes the stream.
        try (FileOutputStream out = new FileOutputStream("target/smileydiy.png")) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // the ad follows the activity through pause, resume and destroy
        controller.pause().resume().pause().stop().destroy();
    }
}

/*
 * Drives SmileyDIYActivity under Robolectric through taps, swipes, sensor events and menu clicks,
 * the way a user reaches each feature. Results are checked through the activity's fields,
 * getState, toasts, started intents, the shadow SoundPool's playback counts and colours sampled
 * from the drawn face. The helpers send a touch down and up pair, read the private sound pool by
 * reflection, and render the face view to a bitmap to sample it at fractions of the face size.
 * Sensors, files and preferences set up before start shape what the new activity sees.
 */
package com.galtanix.diycommon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.galtanix.smileydiy.FaceView;
import com.galtanix.smileydiy.R;
import com.galtanix.smileydiy.SmileyDIYActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * What a user does with the face maker, each reached from SmileyDIYActivity as a user reaches it.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * FACE1 equals the face colour that EffectDrawable uses for its preview; MOUTH1 is the colour
     * the tests expect at the mouth point while the mouth is shown.
     */
    private static final int FACE1  = 0xFFFFE070;
    private static final int MOUTH1 = 0xFFD45511;

    private static BaseActivity start() {
        // setup runs create, start and resume, so sounds are loaded and the accelerometer listener
        // is registered if the shadow sensor manager has an accelerometer.
        return Robolectric.buildActivity(SmileyDIYActivity.class).setup().get();
    }

    private static void swipe(BaseActivity activity, float dx) {
        // Down at x 150 and up at 150 + dx: a negative dx is a swipe to the left, which DiyView
        // reports as forward, and it counts only when |dx| is above 50 dp in pixels.
        activity.faceView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 150, 10, 0));
        activity.faceView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 150 + dx, 10, 0));
    }

    private static SoundPool soundPool(BaseActivity activity) {
        // Reaches through BaseActivity's private soundEffects field to its soundPool field by
        // name, so renaming either field breaks these tests.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "soundEffects"), "soundPool");
    }

    private static int played(BaseActivity activity, int soundId) {
        // Counts the playbacks of one raw resource that the shadow pool recorded.
        return shadowOf(soundPool(activity)).getResourcePlaybacks(soundId).size();
    }

    private static void clickMenu(BaseActivity activity, int id) {
        // Fails the test unless the menu item with this id is performed.
        assertTrue(shadowOf(activity).getOptionsMenu().performIdentifierAction(id, 0));
    }

    private static ListView effectList() {
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // Expects the list to be the first child of the first child of the dialog's content view.
        return (ListView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    /**
     * The colour that the face view draws at a point given in fractions of the face size.
     */
    private static int pixel(BaseActivity activity, float x, float y) {
        DiyView view = activity.faceView;
        // The whole view is rendered, then offset by the same centring as DiyView.onDraw: in a 300
        // by 200 view with a face size of 200, the point (0.5, 0.2) is pixel (150, 40).
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int size = view.getDrawable().faceSize;
        return bitmap.getPixel((int) ((view.getWidth() - size) / 2 + x * size),
                (int) ((view.getHeight() - size) / 2 + y * size));
    }

    @Test
    public void swipesStepTheChosenLayerAndWrap() {
        BaseActivity activity = start();
        // The first tap on eyes only moves the cursor and selection.
        activity.eyesButton.performClick();
        assertTrue(activity.eyesButton.isSelected());
        assertFalse(activity.faceButton.isSelected());

        swipe(activity, -200);
        swipe(activity, -200);
        // Two forward swipes step the eyes from 0 to 2.
        assertEquals(2, activity.faceView.getDrawable().eyesIndex);
        swipe(activity, 200);
        swipe(activity, 200);
        swipe(activity, 200);
        swipe(activity, 20); // too short for a swipe
        // Three backward swipes go 2, 1, 0 and then wrap to 30, and the 20 pixel move is below the
        // swipe minimum, so there are 5 swipe sounds in all.
        assertArrayEquals(new int[] { 0, 30, 0, 1, 1, 1 }, activity.getState());
        assertEquals(5, played(activity, R.raw.swipe));
    }

    @Test
    public void tapOnTheChosenLayerHidesAndShowsItLongPressShowsItsTitle() {
        BaseActivity activity = start();
        activity.mouthButton.performClick();
        // The second tap on the chosen mouth layer hides it.
        activity.mouthButton.performClick();
        assertFalse(activity.faceView.getDrawable().showMouth);
        // With the mouth hidden, the face colour shows at the mouth point.
        assertEquals(FACE1, pixel(activity, 0.5f, 0.64f));
        assertEquals(1, played(activity, R.raw.invisible));

        activity.mouthButton.performClick();
        assertEquals(MOUTH1, pixel(activity, 0.5f, 0.64f));
        assertEquals(1, played(activity, R.raw.visible));

        // A long press is expected to show the title without hiding or showing the layer.
        activity.mouthButton.performLongClick();
        assertEquals("Mouth", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.faceView.getDrawable().showMouth);
    }

    @Test
    public void strongShakePicksARandomFace() {
        SensorManager sensorManager = (SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // Added before start because onResume registers only when a default accelerometer exists.
        shadowOf(sensorManager).addSensor(accelerometer);
        BaseActivity activity = start();

        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] { 0, 0, 9.8f }).build());
        assertEquals(0, played(activity, R.raw.shake));

        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] { 12, 0, 18 }).build());
        assertEquals(1, played(activity, R.raw.shake));
        assertFalse(Arrays.equals(new int[] { 0, 0, 0, 1, 1, 1 }, activity.getState()));
    }

    @Test
    public void undoRestoresEachEarlierStateThenSaysNothingIsLeft() {
        BaseActivity activity = start();
        swipe(activity, -200);
        swipe(activity, -200);
        // The cursor is already on face, so this tap hides the face and makes the third undo
        // entry.
        activity.faceButton.performClick();

        clickMenu(activity, R.id.undo);
        clickMenu(activity, R.id.undo);
        clickMenu(activity, R.id.undo);
        // Three pops undo the hide and both swipes, in reverse order.
        assertArrayEquals(new int[] { 0, 0, 0, 1, 1, 1 }, activity.getState());
        assertEquals(FACE1, pixel(activity, 0.5f, 0.2f));
        assertEquals(3, played(activity, R.raw.undo));

        // The stack is empty now: a toast appears and no undo sound plays, so the count stays 3.
        clickMenu(activity, R.id.undo);
        assertEquals("Nothing to undo", ShadowToast.getTextOfLatestToast());
        assertEquals(3, played(activity, R.raw.undo));
    }

    @Test
    public void drawEffectTintsTheFace() {
        BaseActivity activity = start();
        clickMenu(activity, R.id.draw_effect);
        ListView list = effectList();
        // One row per effect, 0 through 4.
        assertEquals(5, list.getAdapter().getCount());

        // the Red row previews a red disc on white
        ImageView preview = list.getAdapter().getView(1, null, list).findViewById(R.id.effect_item_image);
        Bitmap bitmap = Bitmap.createBitmap(preview.getDrawable().getIntrinsicWidth(), 30, Bitmap.Config.ARGB_8888);
        preview.getDrawable().setBounds(0, 0, bitmap.getWidth(), 30);
        preview.getDrawable().draw(new Canvas(bitmap));
        // MULTIPLY of 0xFFFFE070 by red keeps the full red channel and zeroes green and blue,
        // giving 0xFFFF0000.
        assertEquals(0xFFFF0000, bitmap.getPixel(bitmap.getWidth() / 2, 15));

        // Picking row 1 closes the dialog and puts the red filter on the face's paint.
        list.performItemClick(null, 1, 1);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0xFFFF0000, pixel(activity, 0.5f, 0.2f));

        clickMenu(activity, R.id.draw_effect);
        // Row 0 gives a null filter, so the plain face colour returns.
        effectList().performItemClick(null, 0, 0);
        assertEquals(FACE1, pixel(activity, 0.5f, 0.2f));
    }

    @Test
    public void saveNumbersAfterTheHighestPictureAndShareSendsIt() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "SmileyDIY");
        folder.mkdirs();
        // The highest saved number is 7; notes.txt is expected not to match the name pattern and
        // is skipped.
        new File(folder, "smiley0007.png").createNewFile();
        new File(folder, "notes.txt").createNewFile();
        BaseActivity activity = start();

        // Two saves take 8 and then 9, each one above the highest file already there.
        clickMenu(activity, R.id.save);
        clickMenu(activity, R.id.save);
        File saved = new File(folder, "smiley0009.png");
        assertTrue(new File(folder, "smiley0008.png").isFile());
        assertTrue(ShadowToast.getTextOfLatestToast().contains(saved.getPath()));
        byte[] png = Files.readAllBytes(saved.toPath());
        Bitmap bitmap = BitmapFactory.decodeByteArray(png, 0, png.length);
        // The picture is a square of the current face size.
        assertEquals(activity.faceView.getDrawable().faceSize, bitmap.getWidth());

        // Share saves first, so it sends a new file numbered 10.
        clickMenu(activity, R.id.share);
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertEquals(Uri.fromFile(new File(folder, "smiley0010.png")), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("Smiley DIY", send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void failedSaveSaysSoAndSharesNothing() throws Exception {
        // a file where the folder should be
        new File(Environment.getExternalStorageDirectory(), "SmileyDIY").createNewFile();
        BaseActivity activity = start();
        // A file named like the folder stops the save, so save returns null and share opens no
        // chooser.
        clickMenu(activity, R.id.share);
        assertEquals("Could not save the picture", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void soundSettingSilencesAndHoldsAcrossARestart() {
        BaseActivity activity = start();
        // Sound starts on by default, so this tap turns it off and the pool is expected to be
        // gone.
        clickMenu(activity, R.id.sound);
        assertNull(soundPool(activity));

        // The stored preference carries over to a new activity, whose menu shows sound off and
        // which is expected to have no pool.
        activity = start();
        assertFalse(shadowOf(activity).getOptionsMenu().findItem(R.id.sound).isChecked());
        assertNull(soundPool(activity));

        // Turning sound back on loads the sounds, so the next swipe plays once.
        clickMenu(activity, R.id.sound);
        swipe(activity, -200);
        assertEquals(1, played(activity, R.raw.swipe));
    }

    @Test
    public void aboutShowsNameAndVersion() {
        BaseActivity activity = start();
        clickMenu(activity, R.id.about);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Smiley DIY", shadowOf(dialog).getTitle().toString());
        // Only the version line is expected, so this app adds no message below it.
        assertEquals("Version 1.0", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void tallEyesMoveUpToTheMouthTop() {
        // The FaceView is built on its own, outside any view, so setFaceSize is called before any
        // shift or draw.
        FaceView face = new FaceView(RuntimeEnvironment.getApplication());
        face.setFaceSize(100);
        // eyes index 28 (offset 0, height 59) over mouth index 18 (top 51) move up to -8
        for (int i = 0; i < 8; i++) {
            // Eight backward mouth steps and three backward eye steps from 0 reach the mouth and
            // eyes indexes named in the comment above.
            face.shiftBackward(2);
            if (i < 3) {
                face.shiftBackward(1);
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        face.draw(new Canvas(bitmap));
        // The sample at y 45 is expected to be eye colour and not face colour.
        int eyes = bitmap.getPixel(50, 45);
        assertNotEquals(FACE1, eyes);
        assertNotEquals(eyes, bitmap.getPixel(50, 55));
        // The samples at y 52 and y 55 are expected to match each other and differ from the eye
        // sample.
        assertEquals(bitmap.getPixel(50, 52), bitmap.getPixel(50, 55));
    }
}

/*
 * Runs the face maker screen. The face, eyes and mouth buttons pick a layer, swipes reported by
 * DiyView step that layer, a strong shake re-rolls every layer, and the options menu offers undo,
 * a colour effect, save, share, sound and About. Each change first pushes a snapshot from getState
 * onto undoStates, and undo pops that snapshot back onto the LayeredView and redecodes its
 * bitmaps. Sounds are loaded and the accelerometer listener is registered in onResume, and both
 * are dropped in onPause. Subclasses supply the About dialog and app name, and must put a
 * LayeredView on faceView before any tap, swipe or shake reaches it.
 */
package com.galtanix.diycommon;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.galtanix.diycommon.graphics.EffectDialog;
import com.galtanix.diycommon.graphics.EffectDrawable;
import com.galtanix.diycommon.sound.SoundEffects;
import com.galtanix.diycommon.sound.SoundPreferences;
import com.galtanix.diycommon.widget.ActionButton;
import com.galtanix.smileydiy.R;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Random;

/**
 * The face maker screen. Subclasses set a LayeredView on faceView and the button icons after
 * super.onCreate. The cursor picks the layer that swipes step through: 0 face, 1 eyes, 2 mouth.
 */
public abstract class BaseActivity extends Activity implements SensorEventListener {

    // shifts per layer in a shake are below this, so every eye image can be reached
    private static final int      SHAKE_STEPS = 32;

    /**
     * Its drawable is the LayeredView that every tap, swipe, shake, undo and effect reads and
     * changes.
     */
    protected DiyView             faceView;
    protected ActionButton        faceButton;
    protected ActionButton        eyesButton;
    protected ActionButton        mouthButton;
    /**
     * Starts at 0, which matches faceButton being the selected button after onCreate.
     */
    private int                   cursor;
    private SoundEffects          soundEffects = new SoundEffects();
    private SensorManager         sensorManager;
    private Random                random       = new Random();
    /**
     * One snapshot per change, newest on top, with no limit on its size; undo pops from the top.
     */
    private Deque<int[]>          undoStates   = new ArrayDeque<int[]>();

    /**
     * Called to create the About Dialog
     */
    protected abstract Dialog createAboutDialog();

    /**
     * Gets the application name
     */
    protected abstract String getAppName();

    /**
     * Called to initialize this activity.
     * @param savedInstanceState the bundle of state information
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        // The layout must hold a DiyView with this id, or later calls on faceView fail.
        faceView = findViewById(R.id.face_view);
        faceButton = initButton(R.id.face_button, R.string.face, 0);
        eyesButton = initButton(R.id.eyes_button, R.string.eyes, 1);
        mouthButton = initButton(R.id.mouth_button, R.string.mouth, 2);
        // Keeps the selected button in step with the starting cursor of 0.
        faceButton.setSelected(true);
        // Only looked up here; the listener is registered on resume, so no shake can arrive before
        // the screen is resumed.
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
    }

    /**
     * Sets up a layer button: a tap picks its layer, a tap on the picked layer hides or shows it.
     */
    private ActionButton initButton(int id, int titleId, final int position) {
        ActionButton button = findViewById(id);
        button.setTitle(titleId);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A first tap only moves the cursor, with no undo entry and no sound; only a tap
                // on the layer already chosen changes the picture.
                if (position == cursor) {
                    toggleLayer();
                } else {
                    cursor = position;
                    // Exactly one button ends up selected, the one for the new cursor.
                    faceButton.setSelected(position == 0);
                    eyesButton.setSelected(position == 1);
                    mouthButton.setSelected(position == 2);
                }
            }
        });
        return button;
    }

    /**
     * Hides or shows the layer at the cursor.
     */
    private void toggleLayer() {
        LayeredView layeredView = faceView.getDrawable();
        // Pushed before the flag flips, so undo returns to the layer as it was.
        undoStates.push(getState());
        boolean shown;
        if (cursor == 0) {
            // The assignment flips the flag and keeps its new value, which picks the sound below:
            // a layer that is now shown plays visible.
            shown = layeredView.showFace = !layeredView.showFace;
        } else if (cursor == 1) {
            shown = layeredView.showEyes = !layeredView.showEyes;
        } else {
            shown = layeredView.showMouth = !layeredView.showMouth;
        }
        faceView.invalidate();
        if (shown) {
            soundEffects.playVisible();
        } else {
            soundEffects.playInvisible();
        }
    }

    /**
     * Called by the face view on a swipe: steps the layer at the cursor.
     * 
     * @param forward
     *            true for a swipe to the left
     */
    void onSwipe(boolean forward) {
        // Each swipe adds one undo entry, even when a swipe to the left and one to the right
        // cancel out.
        undoStates.push(getState());
        if (forward) {
            faceView.getDrawable().shiftForward(cursor);
        } else {
            faceView.getDrawable().shiftBackward(cursor);
        }
        faceView.invalidate();
        soundEffects.playSwipe();
    }

    /**
     * Steps each layer forward a random number of times until the combination is valid.
     */
    private void shake() {
        LayeredView layeredView = faceView.getDrawable();
        // One undo entry covers the whole shake, however many times the loop below re-rolls.
        undoStates.push(getState());
        do {
            for (int position = 0; position < 3; position++) {
                // Between 0 and 31 steps per layer; for example rolls of 5, 0 and 12 move the face
                // 5 parts, leave the eyes and move the mouth 12.
                for (int steps = random.nextInt(SHAKE_STEPS); steps > 0; steps--) {
                    layeredView.shiftForward(position);
                }
            }
        } while (!layeredView.isCombinationValid(layeredView.faceIndex, layeredView.eyesIndex,
                layeredView.mouthIndex));
        // The loop exits only when isCombinationValid accepts the three indexes, so the face is
        // redrawn only with an accepted set.
        faceView.invalidate();
        soundEffects.playShake();
    }

    /**
     * Gets the state that undo restores: face, eyes and mouth index, then showFace, showEyes and
     * showMouth as 1 or 0.
     */
    int[] getState() {
        // The order here must match the indexes that undo reads: 0 to 2 are part indexes and 3 to
        // 5 are the shown flags.
        LayeredView layeredView = faceView.getDrawable();
        return new int[] { layeredView.faceIndex, layeredView.eyesIndex, layeredView.mouthIndex,
                layeredView.showFace ? 1 : 0, layeredView.showEyes ? 1 : 0, layeredView.showMouth ? 1 : 0 };
    }

    /**
     * Restores the state before the last change.
     */
    private void undo() {
        // With no snapshot left, the picture stays as it is and no undo sound plays.
        if (undoStates.isEmpty()) {
            Toast.makeText(this, R.string.nothing_to_undo, Toast.LENGTH_SHORT).show();
            return;
        }
        int[] state = undoStates.pop();
        LayeredView layeredView = faceView.getDrawable();
        layeredView.faceIndex = state[0];
        layeredView.eyesIndex = state[1];
        layeredView.mouthIndex = state[2];
        layeredView.showFace = state[3] == 1;
        layeredView.showEyes = state[4] == 1;
        layeredView.showMouth = state[5] == 1;
        // The indexes were set directly rather than through a shift, so each layer's bitmap is
        // decoded again to match them.
        layeredView.updateFaceBitmap();
        layeredView.updateEyesBitmap();
        layeredView.updateMouthBitmap();
        faceView.invalidate();
        soundEffects.playUndo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sounds are loaded on each resume because onPause releases them.
        soundEffects.load(this);
        // A device without an accelerometer has no shake.
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // When no accelerometer is found, no listener is registered and shake is never called.
        if (accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    protected void onPause() {
        // Unregistered before the sounds are released, so no shake runs after its sound has gone.
        sensorManager.unregisterListener(this);
        soundEffects.release();
        super.onPause();
    }

    /**
     * For example, a reading of 12, 0 and 18 has a length of about 21.6, which is above 2 × 9.81 ≈
     * 19.6, so it shakes.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        // A shake is more than twice gravity.
        if (Math.sqrt(event.values[0] * event.values[0] + event.values[1] * event.values[1]
                + event.values[2] * event.values[2]) > 2 * SensorManager.GRAVITY_EARTH) {
            // Each reading above the limit calls shake again, so one long shake can add several
            // undo entries and play several sounds.
            shake();
        }
    }

    /**
     * Required by SensorEventListener; a change of accuracy changes nothing here.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.main, menu);
        // The check mark comes from the stored preference, so a new screen shows the setting made
        // on an earlier one.
        menu.findItem(R.id.sound).setChecked(SoundPreferences.isSoundEnabled(this));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.undo) {
            undo();
        } else if (id == R.id.draw_effect) {
            // The chosen effect's filter goes on the LayeredView's paint, so it tints every layer;
            // position 0 gives a null filter and clears the tint.
            new EffectDialog(this, new EffectDialog.EffectSelectionListener() {
                @Override
                public void onEffectSelected(int position) {
                    faceView.getDrawable().setColorFilter(
                            EffectDrawable.createColorFilter(position, PorterDuff.Mode.MULTIPLY.ordinal()));
                    faceView.invalidate();
                }
            }, Color.WHITE, PorterDuff.Mode.MULTIPLY.ordinal(), 0.8f).show();
        } else if (id == R.id.save) {
            // The file returned is not needed here, because save shows its own toast on success or
            // failure.
            DiyUtils.save(this, faceView.getDrawable());
        } else if (id == R.id.share) {
            // Each share writes a new numbered file before sending it.
            File file = DiyUtils.save(this, faceView.getDrawable());
            // A failed save returns null, and its toast has already told the user, so no chooser
            // opens.
            if (file != null) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/png");
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                intent.putExtra(Intent.EXTRA_SUBJECT, getAppName());
                startActivity(Intent.createChooser(intent, getString(R.string.share)));
            }
        } else if (id == R.id.sound) {
            // The check mark is flipped first, so the new value is both stored and used to load or
            // release the sounds.
            item.setChecked(!item.isChecked());
            SoundPreferences.setSoundEnabled(this, item.isChecked());
            if (item.isChecked()) {
                soundEffects.load(this);
            } else {
                soundEffects.release();
            }
        } else if (id == R.id.about) {
            createAboutDialog().show();
        } else {
            // Items not handled here are passed to Activity.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}

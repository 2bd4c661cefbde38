package com.galtanix.diycommon.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.galtanix.smileydiy.R;

/**
 * Sounds are optional: when sound is disabled, or after release(), soundPool is null and every
 * play method does nothing.
 */
public class SoundEffects {

    private int    invisibleSoundId;
    private int    shakeSoundId;
    private SoundPool soundPool;
    private int    swipeSoundId;
    private int    undoSoundId;
    private int    visibleSoundId;

    /**
     * Plays the invisible sound.
     */
    public void playInvisible() {
        if (soundPool != null) {
            // Full volume on both channels, priority 0, no loop, normal rate.
            soundPool.play(invisibleSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
        }
    }

    /**
     * Load all the sounds into the sound pool.
     * @param context the current context
     */
    public void load(Context context) {
        // the sound pool only gets set during loading
        if (SoundPreferences.isSoundEnabled(context)) {
            // At most two of these sounds play at the same time.
            soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
            invisibleSoundId = soundPool.load(context, R.raw.invisible, 1);
            shakeSoundId = soundPool.load(context, R.raw.shake, 1);
            swipeSoundId = soundPool.load(context, R.raw.swipe, 1);
            undoSoundId = soundPool.load(context, R.raw.undo, 1);
            visibleSoundId = soundPool.load(context, R.raw.visible, 1);
        }
    }

    /**
     * Release the sound pool.
     */
    public void release() {
        if (soundPool != null) {
            soundPool.release();
            // Cleared so later play calls become no-ops and a second release() does nothing.
            soundPool = null;
        }
    }

    /**
     * Plays the shake sound.
     */
    public void playShake() {
        if (soundPool != null) {
            soundPool.play(shakeSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
        }
    }

    /**
     * Plays the swipe sound.
     */
    public void playSwipe() {
        if (soundPool != null) {
            soundPool.play(swipeSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
        }
    }

    /**
     * Plays the undo sound.
     */
    public void playUndo() {
        if (soundPool != null) {
            soundPool.play(undoSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
        }
    }

    /**
     * Plays the visible sound.
     */
    public void playVisible() {
        if (soundPool != null) {
            soundPool.play(visibleSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
        }
    }
}

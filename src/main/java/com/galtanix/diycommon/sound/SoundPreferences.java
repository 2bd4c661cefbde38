package com.galtanix.diycommon.sound;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Stores whether sound is enabled in the default shared preferences. Sound is on until turned off.
 */
public class SoundPreferences {

    private static final String SOUND_ENABLED = "sound_enabled";

    /**
     * Tells whether sound is enabled.
     */
    public static boolean isSoundEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(SOUND_ENABLED, true);
    }

    /**
     * Turns sound on or off.
     */
    public static void setSoundEnabled(Context context, boolean enabled) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(SOUND_ENABLED, enabled).commit();
    }
}

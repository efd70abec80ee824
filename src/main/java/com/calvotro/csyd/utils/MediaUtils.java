/*
 * Requests or gives up transient audio focus on the music stream and reports whether the system
 * granted the request.
 */
package com.calvotro.csyd.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

public class MediaUtils  {

    /**
     * The constructor throws, so even a reflective call cannot create an instance and the class
     * stays static only.
     */
    private MediaUtils() {
        /* cannot be instantiated */
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 静音
     *
     * @param context
     * @param bMute
     * @return
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    public static boolean muteAudioFocus(Context context, boolean bMute) {
        boolean bool = false;
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (bMute) {
            // A transient gain asks other players to pause for a while. The null listener means no
            // focus change callbacks arrive.
            int result = am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            bool = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        } else {
            int result = am.abandonAudioFocus(null);
            // Giving up focus is checked against the same granted constant, so true means the
            // system accepted the release.
            bool = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        }
        return bool;
    }

}

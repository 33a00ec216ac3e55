/*
 * Each time this receiver fires, it restarts the TTS_call service to repeat the caller
 * announcement, but only while the current ringer mode allows it and a repeat counter stays within
 * a limit. The counter is the static field MyCallReceiver.repeatCount, so every instance of this
 * receiver shares it and advances it. The repeat limit and the per-mode switches are read from the
 * "SpeakCallerName" preference file on each call.
 */
package com.peldano.callernameannouncer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;

public class AlarmReceiver extends BroadcastReceiver {
    public Intent ttsIntent;
    public AudioManager audioManager;
    public SharedPreferences preferences;


    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Repeats the caller announcement while the configured repeat limit is not reached

        preferences = context.getSharedPreferences("SpeakCallerName", Context.MODE_PRIVATE);

        ttsIntent = new Intent(context , TTS_call.class);

        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

            switch (audioManager.getRingerMode())
            {
                case AudioManager.RINGER_MODE_SILENT:

                    // The test is <=, so a counter equal to the limit passes once more: with
                    // RepeatSpeakCount 3 and counter 3, the service restarts and the counter
                    // becomes 4, and only later broadcasts stop.
                    if (preferences.getBoolean("AnnouncewhileSilentMode", true) && MyCallReceiver.repeatCount <= preferences.getInt("RepeatSpeakCount", 100))
                    {
                        MyCallReceiver.repeatCount += 1;
                        // Stopping first makes the next start create a fresh service, so the text
                        // is spoken again from the start.
                        context.stopService(ttsIntent);
                        context.startService(ttsIntent);
                    }

                    break;

                case AudioManager.RINGER_MODE_VIBRATE:


                    if (preferences.getBoolean("AnnouncewhileVibrationMode", true) && MyCallReceiver.repeatCount <= preferences.getInt("RepeatSpeakCount", 100))
                    {
                        MyCallReceiver.repeatCount += 1;
                        context.stopService(ttsIntent);
                        context.startService(ttsIntent);
                    }

                    break;

                case AudioManager.RINGER_MODE_NORMAL:

                    // Normal mode has no on/off preference; only the repeat limit applies. A
                    // ringer mode outside these three cases matches no case and does nothing.
                    if (MyCallReceiver.repeatCount <= preferences.getInt("RepeatSpeakCount", 100))
                    {
                        MyCallReceiver.repeatCount += 1;
                        context.stopService(ttsIntent);
                        context.startService(ttsIntent);
                    }

                    break;
            }


    }
}

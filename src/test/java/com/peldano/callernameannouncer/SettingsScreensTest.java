/*
 * Tests the settings screens under Robolectric. EditPreferences must copy stored ringtone choices
 * into the system defaults. VolumeControl's bars must start at each stream's level and set it when
 * moved. The language and speech-rate lists must store the choice under the SpeakCallerName keys,
 * show its name, stop both announcing services and show the same choice after a relaunch.
 */
package com.peldano.callernameannouncer;

import static com.peldano.callernameannouncer.Phone.app;
import static com.peldano.callernameannouncer.Phone.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.SeekBar;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    private static void assertStoppedBothAnnouncers() {
        // The stops are expected in order: TTS_sms first, then TTS_call.
        assertEquals(TTS_sms.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        assertEquals(TTS_call.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void ringtonePickersApplyStoredSoundsOnReturnAndLeave() {
        Uri ring = Uri.parse("content://media/internal/audio/media/1");
        Uri alarm = Uri.parse("content://media/internal/audio/media/3");
        // The default ringtone is set to the alarm URI first, so that any change on opening can be
        // seen.
        RingtoneManager.setActualDefaultRingtoneUri(app(), RingtoneManager.TYPE_RINGTONE, alarm);
        // With nothing stored, opening and leaving the screen leaves the default ringtone as it
        // was.
        Robolectric.buildActivity(EditPreferences.class).setup().pause();
        assertEquals(alarm, RingtoneManager.getActualDefaultRingtoneUri(app(), RingtoneManager.TYPE_RINGTONE));
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("ringtone", ring.toString())
                .putString("notification", "content://media/internal/audio/media/2").putString("alarm", alarm.toString()).commit();
        ActivityController<EditPreferences> screen = Robolectric.buildActivity(EditPreferences.class).setup();
        // The screen holds three preferences: ringtone, notification and alarm.
        assertEquals(3, screen.get().getPreferenceScreen().getPreferenceCount());
        // The stored ringtone is applied as soon as the screen opens.
        assertEquals(ring, RingtoneManager.getActualDefaultRingtoneUri(app(), RingtoneManager.TYPE_RINGTONE));
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("notification", alarm.toString()).commit();
        // A notification choice stored after opening is applied when the screen is left, together
        // with the alarm choice.
        screen.pause();
        assertEquals(alarm, RingtoneManager.getActualDefaultRingtoneUri(app(), RingtoneManager.TYPE_NOTIFICATION));
        assertEquals(alarm, RingtoneManager.getActualDefaultRingtoneUri(app(), RingtoneManager.TYPE_ALARM));
    }

    @Test
    public void volumeBarsStartAtEachStreamAndSetIt() {
        AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
        int[] streams = {AudioManager.STREAM_RING, AudioManager.STREAM_ALARM, AudioManager.STREAM_NOTIFICATION};
        int[] bars = {R.id.seekBar_Ringtone, R.id.seekBar_Alarm, R.id.seekBar_Notification};
        for (int i = 0; i < 3; i++) {
            // The three streams start at 2, 3 and 4, so each bar's starting position is distinct.
            audio.setStreamVolume(streams[i], i + 2, 0);
        }
        VolumeControl screen = Robolectric.setupActivity(VolumeControl.class);
        for (int i = 0; i < 3; i++) {
            SeekBar bar = screen.findViewById(bars[i]);
            // Each bar's maximum is its stream's maximum and its progress starts at the stream's
            // level. Moving the bar to i + 4 sets the stream to that level.
            assertEquals(audio.getStreamMaxVolume(streams[i]), bar.getMax());
            assertEquals(i + 2, bar.getProgress());
            bar.setProgress(i + 4);
            assertEquals(i + 4, audio.getStreamVolume(streams[i]));
        }
        View close = screen.closeButton;
        // The close button must be laid out with a nonzero height and lie inside its parent's
        // bottom edge.
        assertTrue(close.getHeight() > 0 && close.getBottom() <= ((View) close.getParent()).getHeight());
        close.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void languageListsAvailableLanguagesAndStoresAndSpeaksTheChoice() {
        // Only English and Italian are made available to the engine.
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        ShadowTextToSpeech.addLanguageAvailability(Locale.ITALY);
        language screen = Robolectric.setupActivity(language.class);
        // With nothing stored, English is shown.
        assertEquals("English", screen.currentLanguageText.getText().toString());
        // The engine reports ready before the click, so the confirmation can be spoken.
        ShadowTextToSpeech tts = Phone.engineReady(screen.tts);
        int italian = -1;
        // The list may hold only the available languages, and the loop finds Italian's position.
        for (int i = 0; i < screen.languageList.getCount(); i++) {
            String name = (String) screen.languageList.getItemAtPosition(i);
            assertTrue(name, name.equals("English") || name.equals("Italian"));
            italian = name.equals("Italian") ? i : italian;
        }
        screen.languageList.performItemClick(null, italian, italian);
        // The choice is stored under two keys, as a lower-case code and an upper-case code.
        assertEquals("ita", prefs().getString("key1", null));
        assertEquals("ITA", prefs().getString("key2", null));
        assertEquals("Italian", screen.currentLanguageText.getText().toString());
        assertStoppedBothAnnouncers();
        // The confirmation is spoken in the chosen language, and a new screen shows Italian.
        assertEquals("You have selected Italian", tts.getLastSpokenText());
        assertEquals(new Locale("ita"), tts.getCurrentLanguage());
        assertEquals("Italian", Robolectric.setupActivity(language.class).currentLanguageText.getText().toString());
    }

    @Test
    public void speechRateStoresEachRateAndShowsItsName() {
        speech_Rate screen = Robolectric.setupActivity(speech_Rate.class);
        // With no rate stored, Normal is shown.
        assertEquals("Normal", screen.myText.getText().toString());
        float[] rates = {0.5f, 0.75f, 1f, 1.5f, 2f};
        String[] names = {"Very slow", "Slow", "Normal", "Fast", "Very fast"};
        // The loop runs down from index 4, so the first click already differs from the Normal
        // default. Each click stores its rate, shows its name and stops both services.
        for (int i = 4; i >= 0; i--) {
            screen.listView.performItemClick(null, i, i);
            assertEquals(rates[i], prefs().getFloat("rate", 0), 0);
            assertEquals(names[i], screen.myText.getText().toString());
            assertStoppedBothAnnouncers();
        }
        // A new screen shows the last rate chosen, Very slow.
        assertEquals("Very slow", Robolectric.setupActivity(speech_Rate.class).myText.getText().toString());
    }
}

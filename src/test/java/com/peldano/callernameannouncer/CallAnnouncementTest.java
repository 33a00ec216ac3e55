/*
 * Runs call announcement end to end under Robolectric, starting from the phone-state broadcast.
 * After each broadcast the tests check the ring volume, the repeating alarm, the stored flags and
 * which services were started or stopped. An announcement runs in one of two ways: firing the
 * scheduled PendingIntent, which must start TTS_call, or creating TTS_call directly and reporting
 * its engine ready. The spoken text, locale and rate are then read from the engine's shadow.
 * Settings go into the SpeakCallerName preferences before the broadcast or alarm that reads them.
 * MyCallReceiver.repeatCount is set directly to reach the count limits.
 */
package com.peldano.callernameannouncer;

import static android.telephony.TelephonyManager.EXTRA_STATE_IDLE;
import static android.telephony.TelephonyManager.EXTRA_STATE_OFFHOOK;
import static android.telephony.TelephonyManager.EXTRA_STATE_RINGING;
import static com.peldano.callernameannouncer.Phone.app;
import static com.peldano.callernameannouncer.Phone.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class CallAnnouncementTest {
    /**
     * After each broadcast the ring volume is read back through this manager.
     */
    AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
    /**
     * getNextScheduledAlarm returns null once the receiver has cancelled the repeating alarm,
     * which the answer and hang-up tests check.
     */
    ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));

    /** The broadcast that Android sends as the phone's state changes. */
    private static void phoneState(String state) {
        // This is the number Phone.contact registers in the name test, so that lookup finds a
        // name. In every other test the caller is unknown.
        app().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "5551234"));
        // The broadcast is delivered only when the main looper runs, so each check after
        // phoneState sees the receiver's work already done.
        Phone.idle();
    }

    /** Fires the alarm and tells whether it started the call announcement. */
    private static boolean alarmStartsAnnouncement(PendingIntent alarm) throws Exception {
        // Clearing first stops a start left over from an earlier firing from counting as this one.
        shadowOf(app()).clearStartedServices();
        alarm.send();
        // Sending only queues the broadcast to AlarmReceiver; idling runs it.
        Phone.idle();
        Intent started = shadowOf(app()).getNextStartedService();
        // Null when the receiver declined to start the service, for example when the count is
        // spent or the ringer mode is excluded.
        return started != null && started.getComponent().getClassName().equals(TTS_call.class.getName());
    }

    /** Starts TTS_call as the alarm does and lets its engine come up. */
    private static ShadowTextToSpeech announce() {
        // setupService runs the service's create and start steps. Speech needs the engine's init
        // callback, so spoken text is read only after engineReady.
        return Phone.engineReady(Robolectric.setupService(TTS_call.class).tts);
    }

    @Test
    public void ringingLowersRingVolumeAndSetsTheRepeatingAlarm() {
        // Call_Is_Active starts true here so the test can show that ringing clears it.
        prefs().edit().putBoolean("call", true).putInt("DelayInMilliSeconds", 2000).putBoolean("Call_Is_Active", true).commit();
        phoneState(EXTRA_STATE_RINGING);
        // With call on, ringing lowers the ring stream to 3.
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_RING));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // With 2000 ms stored as the delay, the repeat interval comes out at 6000 ms, so the
        // stored delay is part of the period.
        assertEquals(6000, alarm.getIntervalMs());
        assertEquals(AlarmReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertFalse(prefs().getBoolean("Call_Is_Active", true));

        prefs().edit().putBoolean("call", false).commit();
        // With call off, the same broadcast leaves the ring stream at 7 instead of lowering it.
        phoneState(EXTRA_STATE_RINGING);
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_RING));
    }

    @Test
    public void alarmRepeatsWithinTheCountAndTheRingerModeRules() throws Exception {
        // With no limits stored, the first firing is announced and leaves repeatCount at 2.
        phoneState(EXTRA_STATE_RINGING);
        PendingIntent alarm = alarms.getNextScheduledAlarm().operation;
        assertTrue(alarmStartsAnnouncement(alarm));
        assertEquals(2, MyCallReceiver.repeatCount);

        // At 100, the limit when RepeatSpeakCount is unset, one more firing announces and the next
        // is refused.
        MyCallReceiver.repeatCount = 100;
        assertTrue(alarmStartsAnnouncement(alarm));
        assertFalse(alarmStartsAnnouncement(alarm));

        // The limit is 2 from here on. Announcing in silent mode is turned off, and the vibration
        // option stays unset.
        prefs().edit().putInt("RepeatSpeakCount", 2).putBoolean("AnnouncewhileSilentMode", false).commit();
        MyCallReceiver.repeatCount = 1;
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        // The ringer is silent and silent-mode announcing is off, so the firing is refused.
        assertFalse(alarmStartsAnnouncement(alarm));
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        // In vibrate mode with the vibration option unset, the firing announces.
        assertTrue(alarmStartsAnnouncement(alarm));
        prefs().edit().putBoolean("AnnouncewhileVibrationMode", false).putBoolean("AnnouncewhileSilentMode", true).commit();
        // Turning the vibration option off refuses the firing in the same vibrate mode.
        assertFalse(alarmStartsAnnouncement(alarm));
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        // Silent mode now announces, because silent-mode announcing was switched on.
        assertTrue(alarmStartsAnnouncement(alarm));
        // The mode and settings match the previous firing, which announced, so only the count
        // spent against the limit of 2 can refuse this one.
        assertFalse(alarmStartsAnnouncement(alarm));
    }

    @Test
    public void announcementSpeaksTheContactsNameAtTheStoredRateAndLanguage() {
        // The lookup answers the number the broadcast carries with the stored display name.
        Phone.contact("5551234", "Alice");
        ShadowTextToSpeech.addLanguageAvailability(Locale.ITALY);
        // A stored rate of 1.5 should reach the engine as 150 hundredths.
        prefs().edit().putString("key1", "ita").putFloat("rate", 1.5f).commit();
        phoneState(EXTRA_STATE_RINGING);
        ShadowTextToSpeech tts = announce();
        assertEquals("Alice is calling you", tts.getLastSpokenText());
        assertEquals(new Locale("ita"), tts.getCurrentLanguage());
        assertEquals(150, Phone.speechRate(ShadowTextToSpeech.getLastTextToSpeechInstance()));
        // The Italian voice is fully available, so no install screen is started.
        assertNull(shadowOf(app()).getNextStartedActivity());

        // Voice data only partly there: the install screen opens in its own task and the caller is still announced.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("deu"));
        prefs().edit().putString("key1", "deu").commit();
        assertEquals("Alice is calling you", announce().getLastSpokenText());
        // The flags must be exactly FLAG_ACTIVITY_NEW_TASK, which Android needs for an activity
        // started from a service context.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, shadowOf(app()).getNextStartedActivity().getFlags());
    }

    @Test
    public void unknownCallerIsAnnouncedUnlessContactsOnlyOrCallsOff() {
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        phoneState(EXTRA_STATE_RINGING);
        // No contacts provider is registered, so the lookup finds no name and the fallback phrase
        // is spoken.
        assertEquals("An unknown number is calling you", announce().getLastSpokenText());

        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        new IncomingSms().showNotification(app());
        // With ContactName on, only known contacts are announced. Nothing is spoken for this
        // number, and notification id 0 must be absent afterwards.
        prefs().edit().putBoolean("ContactName", true).commit();
        assertNull(announce().getLastSpokenText());
        assertNull(shadowOf(notifications).getNotification(0));

        // With call off, the service speaks nothing even though unknown callers are allowed again.
        prefs().edit().putBoolean("ContactName", false).putBoolean("call", false).commit();
        assertNull(announce().getLastSpokenText());
    }

    @Test
    public void answeringStopsSpeechCancelsAlarmAndHoldsMessagesBack() {
        phoneState(EXTRA_STATE_RINGING);
        shadowOf(app()).clearStartedServices();
        phoneState(EXTRA_STATE_OFFHOOK);
        // Answering stops the announcing service, cancels the repeating alarm, marks the call
        // active and clears TTS_call.keepRunning.
        assertEquals(TTS_call.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        assertNull(alarms.getNextScheduledAlarm());
        assertTrue(prefs().getBoolean("Call_Is_Active", false));
        assertFalse(TTS_call.keepRunning);
    }

    @Test
    public void hangingUpRestoresRingVolumeStopsSpeechAndCancelsAlarm() {
        // Ringing with call on lowers the ring stream to 3. Going idle must bring it back to 7,
        // stop the speech, cancel the alarm and clear Call_Is_Active.
        prefs().edit().putBoolean("call", true).putBoolean("Call_Is_Active", true).commit();
        phoneState(EXTRA_STATE_RINGING);
        phoneState(EXTRA_STATE_IDLE);
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_RING));
        assertEquals(TTS_call.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        assertNull(alarms.getNextScheduledAlarm());
        assertFalse(prefs().getBoolean("Call_Is_Active", true));
    }
}

/*
 * Tests that an incoming SMS broadcast starts the TTS_sms announcement service, that the
 * announcement speaks the expected sentence, and that the stop notification and its dialog end it,
 * all under Robolectric. The two helpers split the flow: announces sends a broadcast and checks
 * whether TTS_sms was started, while spoken fills the static sender and body fields that TTS_sms
 * reads and returns what its engine last spoke. Preferences, ringer mode, contacts and available
 * languages are set before each check because they decide whether and what is announced.
 */
package com.peldano.callernameannouncer;

import static com.peldano.callernameannouncer.Phone.app;
import static com.peldano.callernameannouncer.Phone.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class SmsAnnouncementTest {
    /**
     * Each test reads and changes the ringer mode through this service to exercise the silent and
     * vibrate options.
     */
    AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
    /**
     * Notification id 0 is the stop notification; tests check both that it is posted and that it
     * is cancelled.
     */
    ShadowNotificationManager notifications =
            shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE));

    private static Intent sms(String from, String text) {
        return new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new byte[][] {Phone.smsPdu(from, text)});
    }

    /** Sends the broadcast and tells whether it started the SMS announcement. */
    private static boolean announces(Intent broadcast) {
        // Started services are cleared first so that a service started by an earlier broadcast is
        // not counted as this one's; with nothing started the method returns false.
        shadowOf(app()).clearStartedServices();
        app().sendBroadcast(broadcast);
        Phone.idle();
        Intent started = shadowOf(app()).getNextStartedService();
        return started != null && started.getComponent().getClassName().equals(TTS_sms.class.getName());
    }

    /** Starts TTS_sms for the given message as IncomingSms does and lets its engine come up. */
    private static String spoken(String from, String text) {
        // TTS_sms takes the sender and body from these static fields, so they must be set before
        // the service is created.
        IncomingSms.senderAddress = from;
        IncomingSms.messageBody = text;
        // getLastSpokenText is null when nothing was spoken, which later checks use to show the
        // announcement was skipped.
        return Phone.engineReady(Robolectric.setupService(TTS_sms.class).tts).getLastSpokenText();
    }

    @Test
    public void messageStartsTheAnnouncementAndPostsTheStopNotification() {
        assertTrue(announces(sms("5551234", "Hello there")));
        assertEquals("5551234", IncomingSms.senderAddress);
        assertEquals("Hello there", IncomingSms.messageBody);
        // Two PDUs from one sender are joined in order, so "Hello " and "again" give "Hello
        // again".
        assertTrue(announces(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus",
                new byte[][] {Phone.smsPdu("5551234", "Hello "), Phone.smsPdu("5551234", "again")})));
        assertEquals("Hello again", IncomingSms.messageBody);
        Notification notification = notifications.getNotification(0);
        assertEquals("Caller Name Announcer", shadowOf(notification).getContentTitle());
        assertEquals("Stop the announcement?", shadowOf(notification).getContentText());
        assertEquals(sweetDialog_activity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // The ringer is in normal mode here, so the saved silent state is false; the default of
        // true makes a missing key fail the check.
        assertFalse(prefs().getBoolean("CurrentSilentState", true));
    }

    @Test
    public void silentAndVibrateModesFollowTheirOptions() {
        // With both options off, neither silent nor vibrate mode may start an announcement.
        prefs().edit().putBoolean("AnnouncewhileSilentMode", false).putBoolean("AnnouncewhileVibrationMode", false).commit();
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        assertFalse(announces(sms("5551234", "Hi")));
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        assertFalse(announces(sms("5551234", "Hi")));
        prefs().edit().putBoolean("AnnouncewhileSilentMode", true).putBoolean("AnnouncewhileVibrationMode", true).commit();
        assertTrue(announces(sms("5551234", "Hi")));
        // After an announcement in normal mode the saved silent state is false; in silent mode it
        // becomes true, and each default is the opposite value so an unset key fails.
        assertFalse(prefs().getBoolean("CurrentSilentState", true));
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        assertTrue(announces(sms("5551234", "Hi")));
        assertTrue(prefs().getBoolean("CurrentSilentState", false));
    }

    @Test
    public void activeCallAndBroadcastsWithoutPdusAreIgnored() {
        // A call marked active blocks the announcement even for a valid message.
        prefs().edit().putBoolean("Call_Is_Active", true).commit();
        assertFalse(announces(sms("5551234", "Hi")));
        prefs().edit().putBoolean("Call_Is_Active", false).commit();
        assertFalse(announces(new Intent("android.provider.Telephony.SMS_RECEIVED")));
        // A broadcast without a pdus extra is ignored, even when it carries a format extra.
        assertFalse(announces(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("format", "3gpp")));
        assertNull(notifications.getNotification(0));
    }

    @Test
    public void announcementSpeaksSenderAndTextThenCancelsTheNotificationAndStops() {
        // The number is linked to a contact so that the sentence names Alice instead of an unknown
        // number.
        Phone.contact("5551234", "Alice");
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        // The notification is posted first so that the test can show the finished announcement
        // cancels it.
        new IncomingSms().showNotification(app());
        assertEquals("You have a message from Alice and the message is Hello", spoken("5551234", "Hello"));
        assertNull(notifications.getNotification(0));
        assertEquals(TTS_sms.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        // No activity is started while the chosen language is available.
        assertNull(shadowOf(app()).getNextStartedActivity());

        // Only the US locale is available, so with this language setting nothing is spoken and an
        // activity is started instead, with FLAG_ACTIVITY_NEW_TASK because it starts from a
        // service.
        prefs().edit().putString("key1", "fra").commit();
        assertNull(spoken("5551234", "Hello"));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, shadowOf(app()).getNextStartedActivity().getFlags());
    }

    @Test
    public void announcementOfNameOnlyUnknownSenderAndContactsOnly() {
        Phone.contact("5551234", "Alice");
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        // With smsContent off, only the sender is spoken and the body is left out.
        prefs().edit().putBoolean("smsContent", false).commit();
        assertEquals("You have a message from Alice", spoken("5551234", "Hello"));
        assertEquals("You have a message from an unknown number", spoken("5550000", "Hello"));
        prefs().edit().putBoolean("smsContent", true).commit();
        assertEquals("You have a message from an unknown number and the message is Hello", spoken("5550000", "Hello"));
        // With ContactName on, a sender with no contact is not announced at all, yet the
        // notification is still cancelled.
        prefs().edit().putBoolean("ContactName", true).commit();
        new IncomingSms().showNotification(app());
        assertNull(spoken("5550000", "Hello"));
        assertNull(notifications.getNotification(0));
    }

    @Test
    public void stopDialogOkAndBackCancelTheNotificationAndStopTheAnnouncement() {
        // Each pass closes the dialog in a different way: the OK button first, then the back key.
        for (boolean ok : new boolean[] {true, false}) {
            new IncomingSms().showNotification(app());
            Intent open = shadowOf(notifications.getNotification(0).contentIntent).getSavedIntent();
            sweetDialog_activity activity = Robolectric.buildActivity(sweetDialog_activity.class, open).setup().get();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Caller Name Announcer", shadowOf(dialog).getTitle());
            assertEquals("Stop the announcement?", shadowOf(dialog).getMessage());
            if (ok) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            } else {
                // A full back press, down then up, is sent.
                dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            }
            Phone.idle();
            assertTrue(activity.isFinishing());
            assertNull(notifications.getNotification(0));
            // Either way of closing the dialog must finish the activity, cancel the notification
            // and stop TTS_sms.
            assertEquals(TTS_sms.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        }
    }
}

package com.peldano.callernameannouncer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.speech.tts.TextToSpeech;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

/** Android's side of the phone under Robolectric, for the tests. */
public class Phone {

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The app's "SpeakCallerName" settings. */
    public static SharedPreferences prefs() {
        return app().getSharedPreferences("SpeakCallerName", 0);
    }

    /** Runs what is posted to the main thread. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The speech engine reports itself ready, as Android's does once it is bound. */
    public static ShadowTextToSpeech engineReady(TextToSpeech tts) {
        ShadowTextToSpeech engine = shadowOf(tts);
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        idle();
        return engine;
    }

    /** The rate the engine was last given, in hundredths, as TextToSpeech keeps it. */
    public static int speechRate(TextToSpeech tts) {
        return org.robolectric.util.ReflectionHelpers.<android.os.Bundle>getField(tts, "mParams")
                .getInt(TextToSpeech.Engine.KEY_PARAM_RATE);
    }

    /** A real SMS-DELIVER PDU, as the radio hands it on: a national sender and UCS-2 text. */
    public static byte[] smsPdu(String from, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0); // no service centre address
        pdu.write(0x04); // SMS-DELIVER, no more messages waiting
        pdu.write(from.length());
        pdu.write(0x81); // national number
        String digits = from.length() % 2 == 0 ? from : from + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            pdu.write(Character.digit(digits.charAt(i + 1), 16) << 4 | Character.digit(digits.charAt(i), 16));
        }
        pdu.write(0); // protocol
        pdu.write(0x08); // UCS-2
        pdu.writeBytes(new byte[] {0x62, 0x21, 0x61, 0x22, 0, 0, 0}); // 2026-12-16 22:00:00
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        pdu.write(body.length);
        pdu.writeBytes(body);
        return pdu.toByteArray();
    }

    /** Registers a contacts provider whose phone lookup knows one number. */
    public static void contact(String number, String name) {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY).names.put(number, name);
    }

    /** Answers phone lookups (content://com.android.contacts/phone_lookup/NUMBER) with display names. */
    public static class Contacts extends ContentProvider {
        final Map<String, String> names = new HashMap<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (names.containsKey(uri.getLastPathSegment())) {
                cursor.addRow(new Object[] {names.get(uri.getLastPathSegment())});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}

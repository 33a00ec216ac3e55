package com.peldano.callernameannouncer;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

/** Android's side of the phone under Robolectric, for the tests. */
public class Phone {

    /** Runs what is posted to the main thread. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

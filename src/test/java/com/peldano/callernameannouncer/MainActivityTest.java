/*
 * Tests the main screen under Robolectric: the permission request and its answers, first-run
 * defaults, the toggle buttons and option rows with their stored flags, the delay and repeat
 * dialogs, the drawer items that open other screens or choosers, and the back-button exit dialog.
 * Most tests launch through StartApp.launch and reach drawer items with drawerItem, which also
 * checks that each tap closes the drawer. Results are read from the activity's prefs, its started
 * activities or the latest dialog. A second launch checks that choices persist, because it must
 * show what the first one stored.
 */
package com.peldano.callernameannouncer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Taps a drawer item with the drawer open, and checks that the drawer closes. */
    private static void drawerItem(MainActivity activity, int id) {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // The drawer is opened without animation, so it is open at once and the tap arrives as it
        // would from an open drawer.
        drawer.openDrawer(Gravity.START, false);
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        // Closing the drawer slides it, so its state is checked only after settle.
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
    }

    /** Lets the drawer's slide run to its end, as the frames that draw it would. */
    private static void settle(DrawerLayout drawer) {
        // Advances main-looper time by one second so the animation steps posted by the close can
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Nothing draws frames here, so computeScroll is called by hand to let the drawer finish
        // its slide.
        drawer.computeScroll();
        Phone.idle();
    }

    private static int background(Button button) {
        // Drawables are compared by the resource they were loaded from, such as R.drawable.on or
        // R.drawable.off.
        return shadowOf(button.getBackground()).getCreatedFromResId();
    }

    private static String startedActivity(MainActivity activity) {
        // Each call pops the next started activity, so repeated calls within one test see the
        // starts in order.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void grantedPermissionsBuildTheMainScreen() {
        MainActivity activity = StartApp.launch();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The request must use code 101 and ask for exactly the activity's permissions array.
        assertEquals(101, request.requestCode);
        assertArrayEquals(activity.permissions, request.requestedPermissions);
        // Once permissions are granted, the screen is built: it has an action bar and the click
        // listeners are attached.
        assertNotNull(activity.getSupportActionBar());
        assertTrue(activity.callButton.hasOnClickListeners());
        assertTrue(activity.contactNameLayout.hasOnClickListeners());
    }

    @Test
    public void refusedOrEmptyPermissionAnswerFinishes() {
        MainActivity refused = Robolectric.buildActivity(MainActivity.class).setup().get();
        // -1 is PERMISSION_DENIED, given here for each requested permission.
        refused.onRequestPermissionsResult(101, refused.permissions, new int[] {-1, -1, -1, -1, -1, -1, -1, -1});
        MainActivity empty = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Empty arrays count as a refusal, so this launch must finish too.
        empty.onRequestPermissionsResult(101, new String[0], new int[0]);
        assertTrue(refused.isFinishing() && empty.isFinishing());
        // After a refusal prefs stays null, which shows the screen was never built.
        assertNull(refused.prefs);
    }

    @Test
    public void firstRunSwitchesOptionsOffOnceAndLaterChoicesStay() {
        MainActivity first = StartApp.launch();
        // On the first run all three option boxes start unchecked.
        assertFalse(first.silentModeCheckBox.isChecked() || first.vibrationModeCheckBox.isChecked()
                || first.contactNameCheckBox.isChecked());
        // OnSilentnOnVibration set to true in the default preferences marks the first-run reset as
        // done.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(first).getBoolean("OnSilentnOnVibration", false));
        first.vibrationModeLayout.performClick();
        MainActivity again = StartApp.launch();
        // After relaunch the vibration choice is still checked and silent is still off, so the
        // reset does not run a second time.
        assertTrue(again.vibrationModeCheckBox.isChecked());
        assertFalse(again.silentModeCheckBox.isChecked());
    }

    @Test
    public void togglesFlipTheirFlagAndBackgroundAndRestartDrawsThem() {
        MainActivity activity = StartApp.launch();
        // The call toggle starts in the on state.
        assertEquals(R.drawable.on, background(activity.callButton));
        // call and smsContent are clicked once each and sms twice, so sms ends where it began
        // while the other two flip to off.
        activity.callButton.performClick();
        activity.smsContentButton.performClick();
        activity.smsButton.performClick();
        activity.smsButton.performClick();
        assertFalse(activity.prefs.getBoolean("call", true) || activity.prefs.getBoolean("smsContent", true));
        assertTrue(activity.prefs.getBoolean("sms", false));
        assertEquals(R.drawable.off, background(activity.callButton));
        assertEquals(R.drawable.on, background(activity.smsButton));
        // A relaunch draws each button's background from its stored flag.
        MainActivity again = StartApp.launch();
        assertEquals(R.drawable.off, background(again.callButton));
        assertEquals(R.drawable.on, background(again.smsButton));
        assertEquals(R.drawable.off, background(again.smsContentButton));
    }

    @Test
    public void optionRowsAndBoxesKeepTheirFlagInStep() {
        MainActivity activity = StartApp.launch();
        // The three arrays line up by index: row, box and preference key.
        View[] rows = {activity.silentModeLayout, activity.vibrationModeLayout, activity.contactNameLayout};
        CheckBox[] boxes = {activity.silentModeCheckBox, activity.vibrationModeCheckBox, activity.contactNameCheckBox};
        String[] keys = {"AnnouncewhileSilentMode", "AnnouncewhileVibrationMode", "ContactName"};
        for (int i = 0; i < 3; i++) {
            // Clicking the row checks its box and sets the flag, and clicking the box then clears
            // both.
            rows[i].performClick();
            assertTrue(keys[i], boxes[i].isChecked() && activity.prefs.getBoolean(keys[i], false));
            boxes[i].performClick();
            assertFalse(keys[i], boxes[i].isChecked() || activity.prefs.getBoolean(keys[i], true));
        }
    }

    @Test
    public void delayDialogPreselectsAndStoresTheChoice() {
        MainActivity activity = StartApp.launch();
        drawerItem(activity, R.id.tvdelay);
        ListView list = activity.dialog.getListView();
        // With nothing stored, item 0 is preselected.
        assertEquals(0, list.getCheckedItemPosition());
        // Index 3 stands for three seconds, so 3000 ms is stored beside the index.
        list.performItemClick(null, 3, 3);
        // The listener dismisses the dialog as soon as a choice is made.
        assertFalse(activity.dialog.isShowing());
        assertEquals(3, activity.prefs.getInt("DelaySpeakingOption", 0));
        assertEquals(3000, activity.prefs.getInt("DelayInMilliSeconds", 0));
        drawerItem(activity, R.id.tvdelay);
        // Reopening the dialog preselects the stored index.
        assertEquals(3, activity.dialog.getListView().getCheckedItemPosition());
    }

    @Test
    public void repeatDialogStoresCountsAndContinuous() {
        MainActivity activity = StartApp.launch();
        drawerItem(activity, R.id.tvrepeat);
        // Index 4 stores a repeat count of 4.
        activity.dialog.getListView().performItemClick(null, 4, 4);
        assertFalse(activity.dialog.isShowing());
        assertEquals(4, activity.prefs.getInt("RepeatSpeakCount", 0));
        drawerItem(activity, R.id.tvrepeat);
        assertEquals(4, activity.dialog.getListView().getCheckedItemPosition());
        // Index 0, continuous, stores the index 0 and a count of 100.
        activity.dialog.getListView().performItemClick(null, 0, 0);
        assertEquals(0, activity.prefs.getInt("RepeatSpeakingOption", -1));
        assertEquals(100, activity.prefs.getInt("RepeatSpeakCount", 0));
    }

    @Test
    public void settingsDialogOpensLanguageAndRateScreensAndCancels() {
        MainActivity activity = StartApp.launch();
        drawerItem(activity, R.id.btnsetting);
        // The latest dialog is the settings choice. It stays open while its two buttons start
        // screens and closes only on cancel.
        Dialog choice = ShadowDialog.getLatestDialog();
        choice.findViewById(R.id.speechlanguage_btn).performClick();
        assertEquals(language.class.getName(), startedActivity(activity));
        choice.findViewById(R.id.speechtrate_btn).performClick();
        assertEquals(speech_Rate.class.getName(), startedActivity(activity));
        choice.findViewById(R.id.cancelbutton).performClick();
        assertFalse(choice.isShowing());
    }

    @Test
    public void ringtonesAndVolumeOpenTheirScreens() {
        MainActivity activity = StartApp.launch();
        drawerItem(activity, R.id.musicbtndrawer);
        // The ringtone item opens EditPreferences, and the volume item opens VolumeControl.
        assertEquals(EditPreferences.class.getName(), startedActivity(activity));
        drawerItem(activity, R.id.volumebtndrawer);
        assertEquals(VolumeControl.class.getName(), startedActivity(activity));
    }

    @Test
    public void shareAndEmailOpenChoosers() {
        MainActivity activity = StartApp.launch();
        // Share starts a chooser around a send intent whose text begins with the app's store page
        // link.
        drawerItem(activity, R.id.nav_share);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
                .startsWith("https://play.google.com/store/apps/details?id="));
        drawerItem(activity, R.id.emailbtn);
        // The email item wraps its intent in a chooser and fills in a single recipient and the
        // app's name as the subject.
        Intent email = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[] {"contact@developer.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Caller Name Announcer", email.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void backClosesDrawerThenExitDialogRatesOrQuits() {
        MainActivity activity = StartApp.launch();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Back with the drawer open only closes the drawer; no exit dialog is shown.
        drawer.openDrawer(Gravity.START, false);
        activity.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertNull(ShadowDialog.getLatestDialog());

        // No store app answers the market link: the web page opens instead.
        shadowOf(activity.getApplication()).checkActivities(true);
        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName());
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        // Only the web store URL resolves, so the market link fails.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        // Choosing exit-dialog item 0, rate, falls back to the web page and keeps the activity
        // running.
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getData());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        // Exit-dialog item 2 quits the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancellingTheExitDialogFinishes() {
        MainActivity activity = StartApp.launch();
        activity.onBackPressed();
        // Cancelling the exit dialog finishes the activity as well.
        ShadowDialog.getLatestDialog().cancel();
        Phone.idle();
        assertTrue(activity.isFinishing());
    }
}

/*
 * Main settings screen for caller and SMS announcements: it asks for runtime permissions, then
 * builds the toolbar, navigation drawer, ads and a set of on/off controls whose state lives in the
 * private "SpeakCallerName" preferences file that MyCallReceiver also opens. onCreate either calls
 * initializeUi at once or leaves it to onRequestPermissionsResult, and every handler that touches
 * prefs, the buttons or interstitialAd depends on initializeUi having run first. Drawer items open
 * other settings screens, single-choice dialogs for delay and repeat count, and share and email
 * choosers. A back press either closes the drawer or shows an exit dialog whose cancellation also
 * finishes the activity.
 */
package com.peldano.callernameannouncer;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import app.dialog.listener.DelayOptionListener;
import app.dialog.listener.RepeatOptionListener;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.ads.splash.SplashConfig;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

/**
 * Acts as its own listener for drawer items and for the three toggle buttons; the dialogs built
 * below attach their own click listeners rather than this class.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, DialogInterface.OnClickListener, android.view.View.OnClickListener {

    /**
     * Holds whichever delay or repeat dialog was last built from the drawer; the activity itself
     * is handed to the option listeners, so they can reach it through this public field.
     */
    public AlertDialog dialog;
    /**
     * Opened in initializeUi on the "SpeakCallerName" file and null until then, so no handler that
     * reads it may run before initializeUi.
     */
    public SharedPreferences prefs;
    /**
     * Reassigned from prefs.edit() before every write, and each write ends with a synchronous
     * commit.
     */
    public SharedPreferences.Editor editor;
    public CheckBox silentModeCheckBox;
    public CheckBox vibrationModeCheckBox;
    public CheckBox contactNameCheckBox;
    public LinearLayout silentModeLayout;
    public LinearLayout vibrationModeLayout;
    public LinearLayout contactNameLayout;
    public Button smsContentButton;
    public Button smsButton;
    public Button callButton;
    public AdView adView;
    /**
     * Created and loaded in initializeUi; the drawer handlers show it only if loading has already
     * finished and do not wait for it.
     */
    public InterstitialAd interstitialAd;
    {
        new StartAppAd(this);
    }
    /**
     * Ties the request made in onCreate to its answer in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 101;
    /**
     * Each entry is checked in onCreate, and if any one is missing the whole array is requested.
     */
    public String[] permissions = {"android.permission.READ_PHONE_STATE","android.permission.WRITE_SETTINGS",
            "android.permission.RECEIVE_SMS","android.permission.ACCESS_NETWORK_STATE",
            "android.permission.READ_SMS", "android.permission.READ_CONTACTS","android.permission.MODIFY_AUDIO_SETTINGS","android.permission.VIBRATE"};
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // The drawer listener is registered only in initializeUi, so interstitialAd and prefs are
        // already set whenever this runs.
        int id = item.getItemId();// to implement navigation drawer options click listener

        if (id == R.id.musicbtndrawer) {


            // The interstitial goes over the screen when ready, but EditPreferences is started
            // either way, so an unloaded ad does not block navigation.
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                Log.d("TAG", "The interstitial wasn't loaded yet.");
            }
            startActivity(new Intent(MainActivity.this, EditPreferences.class));
        } else if (id == R.id.volumebtndrawer) {

            startActivity(new Intent(MainActivity.this, VolumeControl.class));
        } else if (id == R.id.btnsetting) {


            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                Log.d("TAG", "The interstitial wasn't loaded yet.");
            }
            showChoiceDialog();
        } else if (id == R.id.tvdelay) {


            // The saved DelaySpeakingOption is used as the preselected index into these five
            // labels, so 0 (also the default when unset) selects no delay and 3 selects three
            // seconds.
            final CharSequence items[] = {" No delay ", " 1 second ", " 2 seconds ", " 3 seconds ", " 4 seconds "};
            LayoutInflater inflater1 = LayoutInflater.from(this);

            final View mylayout = inflater1.inflate(R.layout.customdialog, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
            builder.setTitle(R.string.callerNameDelayInRepeathelp);
            builder.setView(mylayout);
            int selectedSpeakingOption = prefs.getInt("DelaySpeakingOption", 0);

            builder.setSingleChoiceItems(items, selectedSpeakingOption, new DelayOptionListener(this));

            dialog = builder.create();
            dialog.show();

        } else if (id == R.id.tvrepeat) {

            // Index 0 is the continuous-announce label and indexes 1 to 6 are counts;
            // RepeatSpeakingOption, default 0, picks which entry starts selected.
            final CharSequence items[] = {getString(R.string.cont_announce), " 1 ", " 2 ", " 3 ", " 4 ", " 5 ", " 6 "};
            LayoutInflater inflater1 = LayoutInflater.from(this);

            final View mylayout = inflater1.inflate(R.layout.customdialog, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
            builder.setTitle(R.string.callerNameRepeathelp);
            builder.setView(mylayout);
            int selectedSpeakingOption = prefs.getInt("RepeatSpeakingOption", 0);

            builder.setSingleChoiceItems(items, selectedSpeakingOption, new RepeatOptionListener(this));

            dialog = builder.create();
            dialog.show();

        } else if (id == R.id.nav_share) {

            // Plain-text share of the store link through a chooser, so the user picks the target
            // app.
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "subject here");
            String app_url = "https://play.google.com/store/apps/details?id=com.example.callernameannouncer";
            sendIntent.putExtra(Intent.EXTRA_TEXT, app_url);
            startActivity(Intent.createChooser(sendIntent, "Share Via"));

        } else if (id == R.id.emailbtn) {

            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                Log.d("TAG", "The interstitial wasn't loaded yet.");
            }
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("plain/text");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@developer.example"});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Caller Name Announcer");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "Text Here");

            startActivity(Intent.createChooser(emailIntent, "Send mail..."));
        }

        // Runs after every branch, unmatched ids included, so the drawer closes on any tap and
        // returning true marks the item as handled.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;
    }


    /**
     * The position of each entry in this three-item list is the which value tested in the click
     * handler below.
     */
    public void showExitDialog() {
        final CharSequence items[] = {getString(R.string.rateme5), getString(R.string.mfapps), getString(R.string.quitapp)};
        LayoutInflater inflater1 = LayoutInflater.from(this);

        final View mylayout = inflater1.inflate(R.layout.customdialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        builder.setTitle("Call And Sms Announcer");

        builder.setView(mylayout);

        builder.setItems(items, new DialogInterface.OnClickListener() {


            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (which == 0) {
                    final String appPackageName = getPackageName();
                    // The market: scheme needs a store app; when none can handle it startActivity
                    // throws ActivityNotFoundException and the same page is opened through a web
                    // URL instead.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                } else if (which == 1) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:SamplePublisher")));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=SampleDeveloper")));
                    }
                } else if (which == 2) {

                    finish();
                }
            }

        });
        // Dismissing the dialog with back or an outside tap finishes the activity just like the
        // quit entry, so only the rate and more-apps entries leave the app running.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {


            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });

        builder.create().show();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {

            showExitDialog();
        }

    }


    @Override
    public void onClick(View v) { // To implement choices click listener


        // Each of the three keys defaults to true when unset, so the first tap on a fresh install
        // reads true, writes false and shows the off drawable; the next tap flips it back.
        if (v.getId() == R.id.btnCall) {

            if (prefs.getBoolean("call", true) == true) {
                editor = prefs.edit();
                editor.putBoolean("call", false);
                editor.commit();
                callButton.setBackgroundResource(R.drawable.off);
            } else {
                editor = prefs.edit();
                editor.putBoolean("call", true);
                editor.commit();
                callButton.setBackgroundResource(R.drawable.on);
            }
        }

        if (v.getId() == R.id.btnSMS) {

            if (prefs.getBoolean("sms", true) == true) {
                editor = prefs.edit();
                editor.putBoolean("sms", false);
                editor.commit();
                smsButton.setBackgroundResource(R.drawable.off);
            } else {
                editor = prefs.edit();
                editor.putBoolean("sms", true);
                editor.commit();
                smsButton.setBackgroundResource(R.drawable.on);
            }
        }

        // Same toggle pattern for SMS content; the three ifs test distinct ids, so at most one of
        // them acts per click.
        if (v.getId() == R.id.btnContentSMS) {

            if (prefs.getBoolean("smsContent", true) == true) {
                editor = prefs.edit();
                editor.putBoolean("smsContent", false);
                editor.commit();
                smsContentButton.setBackgroundResource(R.drawable.off);
            } else {
                editor = prefs.edit();
                editor.putBoolean("smsContent", true);
                editor.commit();
                smsContentButton.setBackgroundResource(R.drawable.on);
            }
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Ad SDK set-up and its splash screen run before the layout is set.
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
        StartAppAd.showSplash(this, savedInstanceState,
                new SplashConfig()
                        .setTheme(SplashConfig.Theme.GLOOMY)
                        .setLogo(R.mipmap.ic_launcher)
                        .setAppName("Caller Name And Sms Announcer")
        );
        setContentView(R.layout.activity_main);

        // Runtime permissions exist from API 23, the first level above LOLLIPOP_MR1; older
        // versions grant them at install time, so the UI is built at once.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
            boolean allPermissionsGranted = true;
            // Stops at the first missing permission, since one gap is enough to request the full
            // list.
            for (int i = 0; i < permissions.length; i++) {
                if (ContextCompat.checkSelfPermission(this, permissions[i]) !=
                        PackageManager.PERMISSION_GRANTED) {
                    allPermissionsGranted = false;
                    break;
                }
            }
            // When a request is made, initializeUi waits until the answer arrives in
            // onRequestPermissionsResult.
            if (!allPermissionsGranted) {
                ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
            } else {
                initializeUi();
            }
        } else {
            initializeUi();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // Empty arrays give no answer and the activity finishes. Otherwise only
                // grantResults[0], the answer for READ_PHONE_STATE as the first requested entry,
                // decides: denied finishes, granted builds the UI, whatever the other permissions
                // returned.
                if (permissions.length > 0 && grantResults.length > 0) {
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        finish();
                    } else {
                        initializeUi();
                    }
                } else {
                    finish();
                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Settings dialog whose two buttons open the speech language and speech rate screens; those
     * buttons start the screens without closing the dialog.
     */
    public void showChoiceDialog() {


        LayoutInflater inflater1 = LayoutInflater.from(this);

        final View mylayout = inflater1.inflate(R.layout.choicedialog, null);


        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);

        builder.setView(mylayout);

        Button btn_speechlanguage = (Button) mylayout.findViewById(R.id.speechlanguage_btn);
        Button btn_speechtrate = (Button) mylayout.findViewById(R.id.speechtrate_btn);
        Button btn_cancel = (Button) mylayout.findViewById(R.id.cancelbutton);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        btn_speechlanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                startActivity(new Intent(MainActivity.this, language.class));
            }
        });
        btn_speechtrate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                startActivity(new Intent(MainActivity.this, speech_Rate.class));

            }
        });


        final AlertDialog dialog = builder.create();
        dialog.show();
        // Set after create because it needs the dialog reference, and it replaces the listener
        // attached to this button above.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    /**
     * Assigns prefs, interstitialAd and every view field that the click and drawer handlers use,
     * so nothing reading them can work before this runs.
     */
    public void initializeUi() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        adView = (AdView) this.findViewById(R.id.adView);
        AdRequest request = new AdRequest.Builder()
                .build();
        adView.loadAd(request);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);


        // The ad unit id comes from resources; loadAd returns at once and isLoaded stays false
        // until loading completes.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.adid));

        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitialAd.loadAd(adRequest);
        // Same private file name that MyCallReceiver opens, which is how these switches reach the
        // call handling.
        prefs = getSharedPreferences("SpeakCallerName", MODE_PRIVATE);
        SharedPreferences _prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // On first run, switch the silent, vibration and contact name options off once
        if (_prefs.getBoolean("OnSilentnOnVibration", false) == false) {
            editor = prefs.edit();
            editor.putBoolean("AnnouncewhileSilentMode", false);
            editor.putBoolean("AnnouncewhileVibrationMode", false);
            editor.putBoolean("ContactName", false);
            editor.commit();
            SharedPreferences.Editor _editor = _prefs.edit();
            _editor.putBoolean("OnSilentnOnVibration", true);
            _editor.commit();


        }
        smsContentButton = (Button) findViewById(R.id.btnContentSMS);
        callButton = (Button) findViewById(R.id.btnCall);
        smsButton = (Button) findViewById(R.id.btnSMS);

        silentModeCheckBox = (CheckBox) findViewById(R.id.checkBoxAnnounceOnSilentMode);
        silentModeLayout = (LinearLayout) findViewById(R.id.forth);

        vibrationModeCheckBox = (CheckBox) findViewById(R.id.checkBoxAnnounceOnVibrationMode);
        vibrationModeLayout = (LinearLayout) findViewById(R.id.forth_second);

        contactNameCheckBox = (CheckBox) findViewById(R.id.checkBoxContactName);
        contactNameLayout = (LinearLayout) findViewById(R.id.forth_third);

        // Restores each button's on/off drawable from the saved value, with unset keys shown as
        // on.
        if (prefs.getBoolean("call", true) == true) {
            callButton.setBackgroundResource(R.drawable.on);

        } else {
            callButton.setBackgroundResource(R.drawable.off);
        }
        if (prefs.getBoolean("sms", true) == true) {
            smsButton.setBackgroundResource(R.drawable.on);

        } else {
            smsButton.setBackgroundResource(R.drawable.off);
        }

        if (prefs.getBoolean("smsContent", true) == true) {
            smsContentButton.setBackgroundResource(R.drawable.on);

        } else {
            smsContentButton.setBackgroundResource(R.drawable.off);
        }


        callButton.setOnClickListener(this);
        smsButton.setOnClickListener(this);
        smsContentButton.setOnClickListener(this);
        // The saved state is applied before the checked-change listener is attached below, so
        // loading it does not write back.
        if (prefs.getBoolean("AnnouncewhileSilentMode", true) == true) {
            silentModeCheckBox.setChecked(true);
        } else {
            silentModeCheckBox.setChecked(false);
        }

        // Tapping the row flips the stored value and the box together; setChecked then also fires
        // the checked-change listener, which writes the same value again.
        silentModeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (prefs.getBoolean("AnnouncewhileSilentMode", true) == true) {
                    editor = prefs.edit();
                    editor.putBoolean("AnnouncewhileSilentMode", false);
                    editor.commit();
                    silentModeCheckBox.setChecked(false);
                } else {

                    editor = prefs.edit();
                    editor.putBoolean("AnnouncewhileSilentMode", true);
                    editor.commit();
                    silentModeCheckBox.setChecked(true);
                }
            }
        });

        // Keeps the preference in step when the box itself is tapped instead of the row.
        silentModeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    editor = prefs.edit();
                    editor.putBoolean("AnnouncewhileSilentMode", true);
                    editor.commit();
                } else {

                    editor = prefs.edit();
                    editor.putBoolean("AnnouncewhileSilentMode", false);
                    editor.commit();
                }

            }
        });


        // Same pattern as silent mode: the saved value is applied first, a row click flips it, and
        // the box listener is attached at the end of this method.
        if (prefs.getBoolean("AnnouncewhileVibrationMode", true) == true) {
            vibrationModeCheckBox.setChecked(true);
        } else {
            vibrationModeCheckBox.setChecked(false);
        }

        vibrationModeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (prefs.getBoolean("AnnouncewhileVibrationMode", true) == true) {


                    editor = prefs.edit();
                    editor.putBoolean("AnnouncewhileVibrationMode", false);
                    editor.commit();
                    vibrationModeCheckBox.setChecked(false);
                } else {

                    editor = prefs.edit();
                    editor.putBoolean("AnnouncewhileVibrationMode", true);
                    editor.commit();
                    vibrationModeCheckBox.setChecked(true);

                }
            }
        });
        // The contact-name option follows the same row-and-box pattern under the ContactName key.
        if (prefs.getBoolean("ContactName", true) == true) {
            contactNameCheckBox.setChecked(true);
        } else {
            contactNameCheckBox.setChecked(false);
        }

        contactNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (prefs.getBoolean("ContactName", true) == true) {
                    editor = prefs.edit();
                    editor.putBoolean("ContactName", false);
                    editor.commit();
                    contactNameCheckBox.setChecked(false);
                } else {

                    editor = prefs.edit();
                    editor.putBoolean("ContactName", true);
                    editor.commit();
                    contactNameCheckBox.setChecked(true);

                }
            }
        });


        contactNameCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    editor = prefs.edit();
                    editor.putBoolean("ContactName", true);
                    editor.commit();
                } else {

                    editor = prefs.edit();
                    editor.putBoolean("ContactName", false);
                    editor.commit();
                }

            }
        });
        if (prefs.getBoolean("ContactName", true) == true) {
            contactNameCheckBox.setChecked(true);
        } else {
            contactNameCheckBox.setChecked(false);
        }

        contactNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (prefs.getBoolean("ContactName", true) == true) {
                    editor = prefs.edit();
                    editor.putBoolean("ContactName", false);
                    editor.commit();
                    contactNameCheckBox.setChecked(false);
                } else {

                    editor = prefs.edit();
                    editor.putBoolean("ContactName", true);
                    editor.commit();
                    contactNameCheckBox.setChecked(true);

                }
            }
        });

        // Attached only after the vibration box got its initial state, so that assignment wrote
        // nothing back.
        vibrationModeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    editor = prefs.edit();
                    editor.putBoolean("AnnouncewhileVibrationMode", true);
                    editor.commit();
                } else {

                    editor = prefs.edit();
                    editor.putBoolean("AnnouncewhileVibrationMode", false);
                    editor.commit();
                }

            }
        });

    }
    /**
     * Required by DialogInterface.OnClickListener; the dialogs in this class register their own
     * listeners, so the body is empty.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}

package app.dialog.listener;

import android.content.DialogInterface;

import com.peldano.callernameannouncer.MainActivity;

/**
 * Single-choice listener of the repeat dialog. The chosen index is kept under RepeatSpeakingOption
 * to preselect it next time; RepeatSpeakCount, which AlarmReceiver reads, gets the count of
 * indexes 1 to 6, and index 0, continuous, gets AlarmReceiver's default of 100.
 */
public class RepeatOptionListener implements DialogInterface.OnClickListener {

    public MainActivity activity;

    public RepeatOptionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.editor = activity.prefs.edit();
        activity.editor.putInt("RepeatSpeakingOption", which);
        activity.editor.putInt("RepeatSpeakCount", which == 0 ? 100 : which);
        activity.editor.commit();
        dialog.dismiss();
    }
}

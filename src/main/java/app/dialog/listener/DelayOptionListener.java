package app.dialog.listener;

import android.content.DialogInterface;

import com.peldano.callernameannouncer.MainActivity;

/**
 * Single-choice listener of the delay dialog. The chosen index is kept under DelaySpeakingOption
 * to preselect it next time; the delay itself, one second an index, goes under
 * DelayInMilliSeconds, which MyCallReceiver adds to its alarm period.
 */
public class DelayOptionListener implements DialogInterface.OnClickListener {

    public MainActivity activity;

    public DelayOptionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.editor = activity.prefs.edit();
        activity.editor.putInt("DelaySpeakingOption", which);
        activity.editor.putInt("DelayInMilliSeconds", which * 1000);
        activity.editor.commit();
        dialog.dismiss();
    }
}

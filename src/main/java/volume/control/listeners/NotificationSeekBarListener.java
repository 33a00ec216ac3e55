/*
 * Moves the notification stream's level with a seek bar through the AudioManager held by
 * VolumeControl. Only progress changes do anything; the start and end of a touch are ignored.
 */
package volume.control.listeners;

import android.media.AudioManager;
import android.widget.SeekBar;

import com.peldano.callernameannouncer.VolumeControl;

/**
 * Sets the notification stream's volume to the bar's position as it moves.
 */
public class NotificationSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    public VolumeControl volumeControl;

    public NotificationSeekBarListener(VolumeControl volumeControl) {
        this.volumeControl = volumeControl;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is not checked, so a setProgress call from code sets the stream too. The
        // progress is used as the volume index unchanged, and flags of 0 show no volume panel.
        volumeControl.audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, progress, 0);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}

/*
 * Shows playback progress for a clip: a seek bar, an elapsed/total seconds label, a mute button
 * and a cloud-storage label area, all inflated from one layout. Callers set the clip's absolute
 * start and end times with setRange. They then pass absolute times to setProgress, which turns
 * them into offsets within that range. Updates are ignored while trackingTouch is set, so a user
 * drag is not overwritten. The seek bar starts disabled.
 */
package com.tg.message.msg;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tg.appcommon.android.TGLog;
import com.brirolin.base.toolkit.TGThreadPool;
import com.tg.message.R;
import com.widget.OnRangeChangedListener;
import com.widget.RangeSeekBar;

public class MessagePlayerProgressView extends RelativeLayout {
    public RangeSeekBar seekBar;
    public TextView processText;
    public ImageButton playerSoundButton;
    /**
     * startTs and endTs are absolute bounds. The seek bar itself works in offsets from 0 to endTs
     * - startTs.
     */
    public long startTs;
    public long endTs;
    public boolean trackingTouch = false;
    public boolean playerSoundOn = false;

    public TextView cloudStorageLabel;
    public View cloudStorageLayout;
    public TextView cloudStorageText;

    public MessagePlayerProgressView(Context context) {
        super(context);
        initViews(context);
    }

    public MessagePlayerProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessagePlayerProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Converts an absolute time to an offset clamped to the range. Example: with startTs=10000 and
     * endTs=25000, times=18500 gives offset 8500, so processS is 8 and totalS is 15, and the label
     * reads "00:08/00:15". times=30000 clamps to 15000, and times below startTs clamps to 0.
     */
    private void setProcessImpl(long times) {
        long lightIntensity = times - startTs;
        TGLog.d("LampVideoTabFragment", "lightIntensity = " + lightIntensity + ", times = " + times);
        if (lightIntensity < 0) {
            lightIntensity = 0;
        } else if (times > endTs) {
            lightIntensity = endTs - startTs;
        }
        seekBar.setProgress(lightIntensity);

        int processS =  (int) (lightIntensity / 1000);

        if (processS < 0) {
            processS = 0;
        }

        int totalS =  (int) (endTs - startTs) / 1000;
        // Minutes are fixed at "00", so a 75-second total shows as "00:75". The text is built on
        // the calling thread, and only setText is posted to the UI thread.
        String text = String.format("00:%02d/00:%02d", processS, totalS);
        TGThreadPool.executeOnUiThread(() -> setProcessText(text));
    }

    private void setProcessText(String text) {
        processText.setText(text);
    }

    public int getMaxProgress() {
        return (int) seekBar.getMaxProgress();
    }

    public ImageButton getPlayerSound() {
        return playerSoundButton;
    }

    public int getProgress() {
        return (int) seekBar.getLeftSeekBar().getProgress();
    }

    public long getStartTs() {
        return startTs;
    }

    public boolean getTrackingTouch() {
        return trackingTouch;
    }

    public View getmSettingItemTextView() {
        return cloudStorageLayout;
    }

    /**
     * Compares int-cast values and is true when the left thumb sits at the seek bar's maximum.
     */
    public boolean isFinished() {
        return getProgress() == getMaxProgress();
    }

    @Override
    public void setEnabled(boolean enabled) {
        seekBar.setEnabled(enabled);
    }

    public void setFinished() {
        seekBar.setProgress(seekBar.getMaxProgress());
    }

    public void setOnRangeChangedListener(OnRangeChangedListener onRangeChangedListener) {
        seekBar.setOnRangeChangedListener(onRangeChangedListener);
    }


    public void setPlayerSound(boolean b) {
        playerSoundOn = b;
        // true means sound is on and shows the mute-off icon. false shows the mute-on icon.
        int onDrawable = b ? R.drawable.ic_brirolin_global_icon_mute_off_white : R.drawable.ic_brirolin_global_icon_mute_on_white;
        playerSoundButton.setImageResource(onDrawable);
    }

    /**
     * Resets the progress to offset 0 against the current range before the bounds are zeroed. For
     * example, a range of 10000..25000 leaves the label at "00:00/00:15". The seek bar's range is
     * not reset.
     */
    public void init() {
        setProcessImpl(startTs);
        startTs = 0;
        endTs = 0;
    }

    public void setProgress(long times) {
        TGLog.d("LampVideoTabFragment", "isTrackingTouch  = " + trackingTouch + ", times = " + times);
        if (!trackingTouch) {
            //时间刻度
            setProcessImpl(times);
        }
    }


    /**
     * Example: setRange(10000, 25000) sets the seek bar to 0..15000. The following setProgress(0)
     * passes absolute time 0, which clamps to offset 0 whenever startTs is at least 0. It does
     * nothing if trackingTouch is set.
     */
    public void setRange(long stT, long endT) {
        this.startTs = stT;
        this.endTs = endT;
        TGLog.d("LampVideoTabFragment", "this.startTs == " + this.startTs);
        TGLog.d("LampVideoTabFragment", "end===== " + (this.endTs - this.startTs));
        long max = this.endTs - this.startTs;
        seekBar.setRange(0, max);

        setProgress(0);
    }

    public void setTrackingTouch(boolean trackingTouch) {
        this.trackingTouch = trackingTouch;
    }

    public void show(boolean isShowVolume, boolean isShowSeek, boolean isShowCloudProgressBar, boolean isShowProcess) {
        playerSoundButton.setVisibility(isShowVolume ? View.VISIBLE : View.GONE);
        seekBar.setVisibility(isShowCloudProgressBar ? View.VISIBLE : View.GONE);
        cloudStorageLayout.setVisibility(VISIBLE);
        processText.setVisibility(isShowProcess ? View.VISIBLE : View.GONE);
    }

    public void showCloudStorage(boolean show) {
        int vis = show ? VISIBLE : View.GONE;
        cloudStorageLayout.setVisibility(vis);
    }

    public void showCloudStorage(boolean show, String text) {
        cloudStorageText.setText(text);
        cloudStorageLayout.setVisibility(View.VISIBLE);

    }

    public final void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is true, so root is this view and the inflated children become its own.
        View root = inflater.inflate(R.layout.message_player_progress, this, true);

        processText = root.findViewById(R.id.tv_process);
        playerSoundButton = root.findViewById(R.id.btn_player_mute);
        seekBar = root.findViewById(R.id.sb_single);

        cloudStorageLayout = root.findViewById(R.id.cloudStorageLayout);
        cloudStorageText = root.findViewById(R.id.cloudStorageLayoutText);
        cloudStorageLabel = root.findViewById(R.id.cloudStorageLayoutLabel);

        // Stays disabled until a caller enables it through setEnabled.
        seekBar.setEnabled(false);
    }
}

/*
 * Inflates the playback layout into itself and exposes a pause button and a resume button, of
 * which showPause and showResume each make the whole view visible and leave exactly one shown.
 * Taps go to one optional listener: the pause button reports true and the resume button reports
 * false. Every constructor calls initView, so both button fields are bound before any show call.
 */
package com.tg.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.tg.app.R;
import com.tg.appcommon.android.TGLog;

public class CameraPlayerPlayBackControlView extends LinearLayout {

  public static final String TAG = "CameraPlayerPlayBackControlView";
  /**
   * Null until setClickListener is called; taps are then ignored.
   */
  public OnControlClickListener clickListener;

  public CameraPlayerPlayBackControlView(Context context) {
    super(context);
    initView(context);
  }

  public interface OnControlClickListener {
    void onControl(boolean isPlayBack);
  }

  public ImageButton pauseButton;
  public ImageButton resumeButton;

  public CameraPlayerPlayBackControlView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  public CameraPlayerPlayBackControlView(Context context, @Nullable AttributeSet attrs,
      int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  public void setClickListener(OnControlClickListener clickListener) {
    this.clickListener = clickListener;
  }

  private void onResumeClicked(View view) {
    // Read once into a local so the null check and the call use the same reference even if the
    // public field is reassigned.
    OnControlClickListener listener = clickListener;
    if (listener != null) {
      listener.onControl(false);
    }
  }

  private void onPauseClicked(View view) {
    OnControlClickListener listener = clickListener;
    if (listener != null) {
      listener.onControl(true);
    }
  }

  public void showPause() {
    setVisibility(VISIBLE);
    TGLog.d(TAG, "showPlaybackControl showPause");
    pauseButton.setVisibility(VISIBLE);
    resumeButton.setVisibility(GONE);
  }

  public void showResume() {
    TGLog.d(TAG, "showPlaybackControl showResume");
    setVisibility(VISIBLE);
    pauseButton.setVisibility(GONE);
    resumeButton.setVisibility(VISIBLE);
  }

  /**
   * Passing this as root attaches the layout's children to this view and returns this view, so the
   * ids are looked up among its children; final keeps subclasses from overriding a method run
   * inside the constructor.
   */
  public final void initView(Context context) {
    View v = LayoutInflater.from(context).inflate(R.layout.layout_camera_player_playback_control_view,
        this);
    pauseButton = v.findViewById(R.id.ib_camera_player_playback_control_play_pause);
    resumeButton = v.findViewById(R.id.ib_camera_player_playback_control_play_resume);
    pauseButton.setOnClickListener(this::onPauseClicked);
    resumeButton.setOnClickListener(this::onResumeClicked);
  }
}

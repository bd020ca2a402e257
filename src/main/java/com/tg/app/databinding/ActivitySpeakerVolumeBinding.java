/*
 * Wraps a volume settings layout whose root is a ConstraintLayout. It exposes eleven required
 * children as public final fields: four LinearLayout containers, two RangeSeekBar controls, a
 * RelativeLayout, a custom switch item, a toolbar and two text views. The inflate overloads create
 * the view tree and hand its root to bind. bind fetches each child by id in a fixed sequence,
 * tracking the current id in one variable. The instance is built only when every lookup succeeds,
 * and the first failure turns into a NullPointerException whose message names the absent resource.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldefen.view.SettingItemSwitchViewEx;
import com.tg.app.R;
import com.widget.RangeSeekBar;

public final class ActivitySpeakerVolumeBinding implements ViewBinding {
  /**
   * The top-level view returned by getRoot. bind casts the given root to ConstraintLayout, so the
   * layout must start with one.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llInputVolume;

  @NonNull
  public final LinearLayout llMicVolumeSeekbar;

  @NonNull
  public final LinearLayout llSpeakerVolumeSeekbar;

  @NonNull
  public final LinearLayout llTvProgress;

  /**
   * Both seek bars use the same RangeSeekBar type. Callers tell them apart only by field,
   * micVolumeSeekbar versus speakerVolumeSeekbar.
   */
  @NonNull
  public final RangeSeekBar micVolumeSeekbar;

  @NonNull
  public final RelativeLayout rlMicVolumeSeekbar;

  @NonNull
  public final SettingItemSwitchViewEx rlSettingsDeviceMicrophone;

  @NonNull
  public final RangeSeekBar speakerVolumeSeekbar;

  @NonNull
  public final View toolbar;

  @NonNull
  public final TextView tvSpeakerVolume;

  @NonNull
  public final TextView tvVolumeNumber;

  /**
   * Stores each argument unchanged without validation. The non-null guarantee on the fields holds
   * only for instances produced by bind.
   */
  public ActivitySpeakerVolumeBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llInputVolume, @NonNull LinearLayout llMicVolumeSeekbar,
      @NonNull LinearLayout llSpeakerVolumeSeekbar, @NonNull LinearLayout llTvProgress,
      @NonNull RangeSeekBar micVolumeSeekbar, @NonNull RelativeLayout rlMicVolumeSeekbar,
      @NonNull SettingItemSwitchViewEx rlSettingsDeviceMicrophone,
      @NonNull RangeSeekBar speakerVolumeSeekbar, @NonNull View toolbar,
      @NonNull TextView tvSpeakerVolume, @NonNull TextView tvVolumeNumber) {
    this.rootView = rootView;
    this.llInputVolume = llInputVolume;
    this.llMicVolumeSeekbar = llMicVolumeSeekbar;
    this.llSpeakerVolumeSeekbar = llSpeakerVolumeSeekbar;
    this.llTvProgress = llTvProgress;
    this.micVolumeSeekbar = micVolumeSeekbar;
    this.rlMicVolumeSeekbar = rlMicVolumeSeekbar;
    this.rlSettingsDeviceMicrophone = rlSettingsDeviceMicrophone;
    this.speakerVolumeSeekbar = speakerVolumeSeekbar;
    this.toolbar = toolbar;
    this.tvSpeakerVolume = tvSpeakerVolume;
    this.tvVolumeNumber = tvVolumeNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySpeakerVolumeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attach set to false, leaving the root detached for the
    // caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySpeakerVolumeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the returned view is the layout root, not the parent.
    // The parent, when given, still shapes the root's layout parameters.
    View root = inflater.inflate(R.layout.activity_speaker_volume, parent, false);
    if (attachToParent) {
      // Only reached with attachToParent true, where a null parent would fail on addView; callers
      // asking to attach must supply one.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySpeakerVolumeBinding bind(@NonNull View rootView) {
    int id;
    // The block is exited either by the return after all eleven lookups or by a break. After a
    // break, id holds the value of the first child not found.
    missingId: {
      id = R.id.ll_input_volume;
      LinearLayout llInputVolume = ViewBindings.findChildViewById(rootView, id);
      if (llInputVolume == null) {
        break missingId;
      }

      id = R.id.ll_mic_volume_seekbar;
      LinearLayout llMicVolumeSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (llMicVolumeSeekbar == null) {
        break missingId;
      }

      id = R.id.ll_speaker_volume_seekbar;
      LinearLayout llSpeakerVolumeSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (llSpeakerVolumeSeekbar == null) {
        break missingId;
      }

      id = R.id.ll_tv_progress;
      LinearLayout llTvProgress = ViewBindings.findChildViewById(rootView, id);
      if (llTvProgress == null) {
        break missingId;
      }

      id = R.id.mic_volume_seekbar;
      // The generic lookup is cast to RangeSeekBar by the assignment. A view carrying this id but
      // of a different class throws ClassCastException instead of taking the missing-view path.
      RangeSeekBar micVolumeSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (micVolumeSeekbar == null) {
        break missingId;
      }

      id = R.id.rl_mic_volume_seekbar;
      RelativeLayout rlMicVolumeSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (rlMicVolumeSeekbar == null) {
        break missingId;
      }

      id = R.id.rl_settings_device_microphone;
      // The custom switch item is required like the plain widgets. If it is absent, bind throws
      // before the remaining seek bar and text views are searched.
      SettingItemSwitchViewEx rlSettingsDeviceMicrophone = ViewBindings.findChildViewById(rootView, id);
      if (rlSettingsDeviceMicrophone == null) {
        break missingId;
      }

      id = R.id.speaker_volume_seekbar;
      RangeSeekBar speakerVolumeSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (speakerVolumeSeekbar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_speaker_volume;
      TextView tvSpeakerVolume = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeakerVolume == null) {
        break missingId;
      }

      id = R.id.tv_volume_number;
      TextView tvVolumeNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvVolumeNumber == null) {
        break missingId;
      }

      // All eleven children are non-null at this point. The root cast ties this binding to a
      // layout whose root is a ConstraintLayout.
      return new ActivitySpeakerVolumeBinding((ConstraintLayout) rootView, llInputVolume,
          llMicVolumeSeekbar, llSpeakerVolumeSeekbar, llTvProgress, micVolumeSeekbar,
          rlMicVolumeSeekbar, rlSettingsDeviceMicrophone, speakerVolumeSeekbar, toolbar,
          tvSpeakerVolume, tvVolumeNumber);
    }
    // getResourceName maps the remembered numeric id back to its resource name, giving a message
    // that points to the exact view missing from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the activity_sitting_position_setting layout in a binding. inflate builds the views and
 * bind collects six required children under its LinearLayout root. Those children are two platform
 * Switch widgets, plus two LinearLayout rows, one for check frequency and one for sensitivity,
 * each paired with its value TextView. If any of them is missing, bind throws a
 * NullPointerException that names its id, and no binding is returned.
 */
package com.ixdevex.icam.feat.device_setting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdevex.icam.feat.device_setting.R;

/**
 * Holds typed references to the activity_sitting_position_setting views. Every field is set once in the constructor and
 * none may be null.
 */
public final class ActivitySittingPositionSettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Typed as android.widget.Switch, so the view under abnormal_sitting_switch must be that class
   * or a subclass for bind to succeed.
   */
  @NonNull
  public final Switch abnormalSittingSwitch;

  @NonNull
  public final Switch voicePromptSwitch;

  /**
   * The row holding frequencyDuration. Both views are found from the root independently, so the
   * text does not have to be inside this row for bind to succeed.
   */
  @NonNull
  public final LinearLayout frequencyOfCheck;

  @NonNull
  public final TextView frequencyDuration;

  @NonNull
  public final LinearLayout sensitivityOfCheck;

  @NonNull
  public final TextView sensitivityValue;

  /**
   * Assigns the arguments without validation; code that calls this directly bypasses the existence
   * checks in bind.
   */
  public ActivitySittingPositionSettingBinding(@NonNull LinearLayout rootView, @NonNull Switch abnormalSittingSwitch, @NonNull Switch voicePromptSwitch, @NonNull LinearLayout frequencyOfCheck, @NonNull TextView frequencyDuration, @NonNull LinearLayout sensitivityOfCheck, @NonNull TextView sensitivityValue) {
    this.rootView = rootView;
    this.abnormalSittingSwitch = abnormalSittingSwitch;
    this.voicePromptSwitch = voicePromptSwitch;
    this.frequencyOfCheck = frequencyOfCheck;
    this.frequencyDuration = frequencyDuration;
    this.sensitivityOfCheck = sensitivityOfCheck;
    this.sensitivityValue = sensitivityValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySittingPositionSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no container layout params and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySittingPositionSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached by the inflater. The manual addView below requires a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_sitting_position_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySittingPositionSettingBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    // Each lookup records its id first, and a null result breaks out of the labelled block,
    // skipping the constructor call and reaching the throw below.
    missingId: {
      id = R.id.abnormal_sitting_switch;
      // The unchecked generic result is cast when it is assigned here, so a non-Switch view with
      // this id throws ClassCastException instead of counting as missing.
      Switch abnormalSittingSwitch = ViewBindings.findChildViewById(rootView, id);
      if (abnormalSittingSwitch == null) {
        break missingId;
      }

      id = R.id.voice_prompt_switch;
      Switch voicePromptSwitch = ViewBindings.findChildViewById(rootView, id);
      if (voicePromptSwitch == null) {
        break missingId;
      }

      id = R.id.frequency_of_check;
      LinearLayout frequencyOfCheck = ViewBindings.findChildViewById(rootView, id);
      if (frequencyOfCheck == null) {
        break missingId;
      }

      id = R.id.frequency_duration;
      TextView frequencyDuration = ViewBindings.findChildViewById(rootView, id);
      if (frequencyDuration == null) {
        break missingId;
      }

      id = R.id.sensitivity_of_check;
      LinearLayout sensitivityOfCheck = ViewBindings.findChildViewById(rootView, id);
      if (sensitivityOfCheck == null) {
        break missingId;
      }

      id = R.id.sensitivity_value;
      TextView sensitivityValue = ViewBindings.findChildViewById(rootView, id);
      if (sensitivityValue == null) {
        break missingId;
      }

      // Runs only after all six views are found; the root must be a LinearLayout or the cast
      // throws.
      return new ActivitySittingPositionSettingBinding((LinearLayout) rootView, abnormalSittingSwitch, voicePromptSwitch, frequencyOfCheck, frequencyDuration, sensitivityOfCheck, sensitivityValue);
    }
    // If both switches and frequency_of_check are found but frequency_duration is not, id holds
    // R.id.frequency_duration and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

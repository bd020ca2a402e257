/*
 * Wraps the inflated fragment_feeder_control layout and exposes its manual-feed area, microphone,
 * records, setting and timing views as final fields. Callers either use an inflate overload or
 * call bind directly on an existing view; both paths end in bind. bind looks up eight child ids in
 * a fixed order and constructs the holder only when none of them is missing. Because the fields
 * are fixed at construction, a new view tree needs a new holder.
 */
package com.ixdevex.icam.feat.device_feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdevex.icam.feat.device_feed.R;

public final class FragmentFeederControlBinding implements ViewBinding {
  /**
   * Top of the fragment's layout, which must be a ConstraintLayout or the cast in bind fails.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout manualFeedContainer;

  @NonNull
  public final ImageView manualFeedIcon;

  @NonNull
  public final TextView manualFeedText;

  @NonNull
  public final ImageView microphoneButton;

  @NonNull
  public final ImageView recordsButton;

  @NonNull
  public final ImageView settingButton;

  @NonNull
  public final TextView settingText;

  @NonNull
  public final ImageView timingButton;

  public FragmentFeederControlBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout manualFeedContainer, @NonNull ImageView manualFeedIcon,
      @NonNull TextView manualFeedText, @NonNull ImageView microphoneButton,
      @NonNull ImageView recordsButton, @NonNull ImageView settingButton,
      @NonNull TextView settingText, @NonNull ImageView timingButton) {
    this.rootView = rootView;
    this.manualFeedContainer = manualFeedContainer;
    this.manualFeedIcon = manualFeedIcon;
    this.manualFeedText = manualFeedText;
    this.microphoneButton = microphoneButton;
    this.recordsButton = recordsButton;
    this.settingButton = settingButton;
    this.settingText = settingText;
    this.timingButton = timingButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFeederControlBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the returned root has no LayoutParams from a container; the caller adds it
    // wherever it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFeederControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater build matching LayoutParams,
    // while the addView below keeps attachment under this method's control.
    View root = inflater.inflate(R.layout.fragment_feeder_control, parent, false);
    // A true flag with a null parent makes parent.addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFeederControlBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    // The lookups run in field order, so when several views are missing only the first one is
    // reported. For example, with microphoneButton and timingButton both absent, the break happens
    // at microphoneButton and timingButton is never searched.
    missingId: {
      id = R.id.manualFeedContainer;
      ConstraintLayout manualFeedContainer = ViewBindings.findChildViewById(rootView, id);
      if (manualFeedContainer == null) {
        break missingId;
      }

      id = R.id.manualFeedIcon;
      ImageView manualFeedIcon = ViewBindings.findChildViewById(rootView, id);
      if (manualFeedIcon == null) {
        break missingId;
      }

      id = R.id.manualFeedText;
      TextView manualFeedText = ViewBindings.findChildViewById(rootView, id);
      if (manualFeedText == null) {
        break missingId;
      }

      id = R.id.microphoneButton;
      ImageView microphoneButton = ViewBindings.findChildViewById(rootView, id);
      if (microphoneButton == null) {
        break missingId;
      }

      id = R.id.recordsButton;
      ImageView recordsButton = ViewBindings.findChildViewById(rootView, id);
      if (recordsButton == null) {
        break missingId;
      }

      id = R.id.settingButton;
      ImageView settingButton = ViewBindings.findChildViewById(rootView, id);
      if (settingButton == null) {
        break missingId;
      }

      id = R.id.settingText;
      TextView settingText = ViewBindings.findChildViewById(rootView, id);
      if (settingText == null) {
        break missingId;
      }

      id = R.id.timingButton;
      ImageView timingButton = ViewBindings.findChildViewById(rootView, id);
      if (timingButton == null) {
        break missingId;
      }

      // Reached only when all eight views are found. rootView is cast to ConstraintLayout here,
      // after the lookups, so a wrong root type surfaces as ClassCastException rather than a
      // missing-view message.
      return new FragmentFeederControlBinding((ConstraintLayout) rootView, manualFeedContainer,
          manualFeedIcon, manualFeedText, microphoneButton, recordsButton, settingButton,
          settingText, timingButton);
    }
    // Turns the numeric id left from the failed lookup into its package:id/name form for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

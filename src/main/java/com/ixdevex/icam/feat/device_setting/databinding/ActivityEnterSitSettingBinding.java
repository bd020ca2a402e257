/*
 * Binds layout activity_enter_sit_setting, a LinearLayout root holding two platform Switch views,
 * the LinearLayout longSitOfCheck and the TextView longSitTimeValue. Both inflate overloads go
 * through bind, which resolves the four views in field order and throws rather than return a
 * partial binding.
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
 * Holds typed references to the activity_enter_sit_setting views. Every field is set once in the constructor and
 * none may be null.
 */
public final class ActivityEnterSitSettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Both switches are android.widget.Switch. The elements under these ids must be a Switch or a
   * subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final Switch enterSittingMsgPushSwitch;

  @NonNull
  public final Switch longSitSwitch;

  @NonNull
  public final LinearLayout longSitOfCheck;

  @NonNull
  public final TextView longSitTimeValue;

  /**
   * Assigns the arguments without checking them, so a direct caller must pass non-null views in
   * bind's order.
   */
  public ActivityEnterSitSettingBinding(@NonNull LinearLayout rootView, @NonNull Switch enterSittingMsgPushSwitch, @NonNull Switch longSitSwitch, @NonNull LinearLayout longSitOfCheck, @NonNull TextView longSitTimeValue) {
    this.rootView = rootView;
    this.enterSittingMsgPushSwitch = enterSittingMsgPushSwitch;
    this.longSitSwitch = longSitSwitch;
    this.longSitOfCheck = longSitOfCheck;
    this.longSitTimeValue = longSitTimeValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEnterSitSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEnterSitSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the inflated root, not the parent, reaches bind. The parent
    // only supplies layout params here.
    View root = inflater.inflate(R.layout.activity_enter_sit_setting, parent, false);
    // Requires a non-null parent when attachToParent is true, otherwise addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEnterSitSettingBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    // For example, with both switches present and long_sit_of_check absent, id is
    // R.id.long_sit_of_check when the break runs, and the thrown message carries that id's
    // resource name.
    missingId: {
      id = R.id.enter_sitting_msg_push_switch;
      Switch enterSittingMsgPushSwitch = ViewBindings.findChildViewById(rootView, id);
      if (enterSittingMsgPushSwitch == null) {
        break missingId;
      }

      id = R.id.long_sit_switch;
      Switch longSitSwitch = ViewBindings.findChildViewById(rootView, id);
      if (longSitSwitch == null) {
        break missingId;
      }

      id = R.id.long_sit_of_check;
      LinearLayout longSitOfCheck = ViewBindings.findChildViewById(rootView, id);
      if (longSitOfCheck == null) {
        break missingId;
      }

      id = R.id.long_sit_time_value;
      TextView longSitTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (longSitTimeValue == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new ActivityEnterSitSettingBinding((LinearLayout) rootView, enterSittingMsgPushSwitch, longSitSwitch, longSitOfCheck, longSitTimeValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

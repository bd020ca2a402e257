/*
 * Gives the battery management screen typed access to the views of layout activity_battery_manage,
 * whose root must be a ScrollView. Callers either inflate the layout with one of the two inflate
 * methods or wrap an already inflated root with bind. Both paths end in bind, which finds all
 * nineteen child views by id and then passes them, with the root, to the constructor. If the
 * layout lacks any of those ids, bind throws instead of returning a partly filled binding.
 */
package com.ixdevex.icam.feat.device_setting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdevex.icam.core.widget.CompatSwitch;
import com.ixdevex.icam.feat.device_setting.R;

/**
 * Holds typed references to the activity_battery_manage views. Every field is set once in the constructor and
 * none may be null.
 */
public final class ActivityBatteryManageBinding implements ViewBinding {
  /**
   * The top view of the layout and the value getRoot returns; every other field was found beneath
   * it.
   */
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final LinearLayout batteryLeft;

  @NonNull
  public final LinearLayout workModePlan;

  @NonNull
  public final RecyclerView workModeList;

  @NonNull
  public final LinearLayout recordArea;

  @NonNull
  public final LinearLayout recordDurationContainer;

  @NonNull
  public final TextView recordDuration;

  @NonNull
  public final LinearLayout humanoidDetection;

  /**
   * Typed as the project's CompatSwitch, while screenAlarmSwitch below is a platform Switch. Each
   * field's type must match the element under that id in the layout, or bind fails with a
   * ClassCastException.
   */
  @NonNull
  public final CompatSwitch humanoidSwitch;

  @NonNull
  public final LinearLayout detectionContainer;

  @NonNull
  public final FrameLayout lowAnchor;

  @NonNull
  public final ImageView lowAnchorIcon;

  /**
   * Held only as a View, so bind accepts whatever view class the layout uses for this id.
   */
  @NonNull
  public final View lowToCentre;

  @NonNull
  public final FrameLayout centreAnchor;

  @NonNull
  public final ImageView centreAnchorIcon;

  @NonNull
  public final View centreToHigh;

  @NonNull
  public final FrameLayout highAnchor;

  @NonNull
  public final ImageView highAnchorIcon;

  @NonNull
  public final LinearLayout screenAlarmShow;

  @NonNull
  public final Switch screenAlarmSwitch;

  /**
   * Takes the views in the same order bind looks them up and does no checks of its own, so code
   * calling it directly must pass real, non-null children of rootView.
   */
  public ActivityBatteryManageBinding(@NonNull ScrollView rootView, @NonNull LinearLayout batteryLeft, @NonNull LinearLayout workModePlan, @NonNull RecyclerView workModeList, @NonNull LinearLayout recordArea, @NonNull LinearLayout recordDurationContainer, @NonNull TextView recordDuration, @NonNull LinearLayout humanoidDetection, @NonNull CompatSwitch humanoidSwitch, @NonNull LinearLayout detectionContainer, @NonNull FrameLayout lowAnchor, @NonNull ImageView lowAnchorIcon, @NonNull View lowToCentre, @NonNull FrameLayout centreAnchor, @NonNull ImageView centreAnchorIcon, @NonNull View centreToHigh, @NonNull FrameLayout highAnchor, @NonNull ImageView highAnchorIcon, @NonNull LinearLayout screenAlarmShow, @NonNull Switch screenAlarmSwitch) {
    this.rootView = rootView;
    this.batteryLeft = batteryLeft;
    this.workModePlan = workModePlan;
    this.workModeList = workModeList;
    this.recordArea = recordArea;
    this.recordDurationContainer = recordDurationContainer;
    this.recordDuration = recordDuration;
    this.humanoidDetection = humanoidDetection;
    this.humanoidSwitch = humanoidSwitch;
    this.detectionContainer = detectionContainer;
    this.lowAnchor = lowAnchor;
    this.lowAnchorIcon = lowAnchorIcon;
    this.lowToCentre = lowToCentre;
    this.centreAnchor = centreAnchor;
    this.centreAnchorIcon = centreAnchorIcon;
    this.centreToHigh = centreToHigh;
    this.highAnchor = highAnchor;
    this.highAnchorIcon = highAnchorIcon;
    this.screenAlarmShow = screenAlarmShow;
    this.screenAlarmSwitch = screenAlarmSwitch;
  }

  /**
   * Returns the same ScrollView given to the constructor, typed narrowly so callers need no cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment. Without a parent the root's layout_ attributes are
   * not turned into layout params, so whoever attaches the root later must supply them.
   */
  @NonNull
  public static ActivityBatteryManageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBatteryManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false, even when the caller asked to attach. The parent
    // is still passed so the root gets layout params from it. Attaching by hand below keeps the
    // returned view the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.activity_battery_manage, parent, false);
    // When attachToParent is true, parent must be non-null, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Wraps a root inflated elsewhere. rootView must be a ScrollView that holds every id checked
   * below.
   */
  @NonNull
  public static ActivityBatteryManageBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    // Breaking out of this labeled block skips the return and lands on the throw, with id still
    // holding the id whose lookup failed.
    missingId: {
      id = R.id.batteryLeft;
      // findChildViewById searches below rootView, not rootView itself. Its result is cast to the
      // local's type, so a view of the wrong class throws ClassCastException rather than counting
      // as missing.
      LinearLayout batteryLeft = ViewBindings.findChildViewById(rootView, id);
      if (batteryLeft == null) {
        break missingId;
      }

      id = R.id.workModePlan;
      LinearLayout workModePlan = ViewBindings.findChildViewById(rootView, id);
      if (workModePlan == null) {
        break missingId;
      }

      id = R.id.workModeList;
      RecyclerView workModeList = ViewBindings.findChildViewById(rootView, id);
      if (workModeList == null) {
        break missingId;
      }

      // Snake_case ids such as record_area map to camelCase fields such as recordArea. The checks
      // run in the constructor's argument order.
      id = R.id.record_area;
      LinearLayout recordArea = ViewBindings.findChildViewById(rootView, id);
      if (recordArea == null) {
        break missingId;
      }

      id = R.id.record_duration_container;
      LinearLayout recordDurationContainer = ViewBindings.findChildViewById(rootView, id);
      if (recordDurationContainer == null) {
        break missingId;
      }

      id = R.id.record_duration;
      TextView recordDuration = ViewBindings.findChildViewById(rootView, id);
      if (recordDuration == null) {
        break missingId;
      }

      id = R.id.humanoid_detection;
      LinearLayout humanoidDetection = ViewBindings.findChildViewById(rootView, id);
      if (humanoidDetection == null) {
        break missingId;
      }

      id = R.id.humanoid_switch;
      CompatSwitch humanoidSwitch = ViewBindings.findChildViewById(rootView, id);
      if (humanoidSwitch == null) {
        break missingId;
      }

      id = R.id.detectionContainer;
      LinearLayout detectionContainer = ViewBindings.findChildViewById(rootView, id);
      if (detectionContainer == null) {
        break missingId;
      }

      id = R.id.lowAnchor;
      FrameLayout lowAnchor = ViewBindings.findChildViewById(rootView, id);
      if (lowAnchor == null) {
        break missingId;
      }

      id = R.id.lowAnchorIcon;
      ImageView lowAnchorIcon = ViewBindings.findChildViewById(rootView, id);
      if (lowAnchorIcon == null) {
        break missingId;
      }

      id = R.id.lowToCentre;
      View lowToCentre = ViewBindings.findChildViewById(rootView, id);
      if (lowToCentre == null) {
        break missingId;
      }

      id = R.id.centreAnchor;
      FrameLayout centreAnchor = ViewBindings.findChildViewById(rootView, id);
      if (centreAnchor == null) {
        break missingId;
      }

      id = R.id.centreAnchorIcon;
      ImageView centreAnchorIcon = ViewBindings.findChildViewById(rootView, id);
      if (centreAnchorIcon == null) {
        break missingId;
      }

      id = R.id.centreToHigh;
      View centreToHigh = ViewBindings.findChildViewById(rootView, id);
      if (centreToHigh == null) {
        break missingId;
      }

      id = R.id.highAnchor;
      FrameLayout highAnchor = ViewBindings.findChildViewById(rootView, id);
      if (highAnchor == null) {
        break missingId;
      }

      id = R.id.highAnchorIcon;
      ImageView highAnchorIcon = ViewBindings.findChildViewById(rootView, id);
      if (highAnchorIcon == null) {
        break missingId;
      }

      id = R.id.screen_alarm_show;
      LinearLayout screenAlarmShow = ViewBindings.findChildViewById(rootView, id);
      if (screenAlarmShow == null) {
        break missingId;
      }

      id = R.id.screen_alarm_switch;
      Switch screenAlarmSwitch = ViewBindings.findChildViewById(rootView, id);
      if (screenAlarmSwitch == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeeded. The cast throws ClassCastException if
      // the root is not a ScrollView.
      return new ActivityBatteryManageBinding((ScrollView) rootView, batteryLeft, workModePlan, workModeList, recordArea, recordDurationContainer, recordDuration, humanoidDetection, humanoidSwitch, detectionContainer, lowAnchor, lowAnchorIcon, lowToCentre, centreAnchor, centreAnchorIcon, centreToHigh, highAnchor, highAnchorIcon, screenAlarmShow, screenAlarmSwitch);
    }
    // Turns the failed id into its full resource name for the message. For example, if batteryLeft
    // and workModePlan are found but workModeList is not, id is R.id.workModeList and the message
    // ends with package:id/workModeList.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Turns one inflated layout into an object that holds typed, final references to 41 of its child
 * views plus the root. Callers either call inflate, which builds the layout and then hands it to
 * bind, or call bind directly on a view tree they already have. bind looks up each child id in a
 * fixed order and gives up at the first id that is absent, so a binding object exists only when
 * every lookup has succeeded. The root is kept as a ScrollView and is returned by getRoot, so
 * callers can pass it to setContentView or add it to a parent.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdevex.icam.core.widget.CompatSwitch;
import com.ixdevex.icam.feat.device_setting.R;

/**
 * Instances are only created by bind, or by inflate going through bind, after every view has been
 * found. Each field is final, so the references a binding holds never change after construction.
 */
public final class ActivityAovBatteryManageBinding implements ViewBinding {
  /**
   * Holds the layout's top-level view. bind casts the view it was given to ScrollView before
   * storing it here.
   */
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final ConstraintLayout aiDetect;

  @NonNull
  public final TextView aiDetectDesc;

  /**
   * Typed as the platform Switch, while autoToLowPowerSwitch below is a CompatSwitch. Code that
   * treats the two toggles alike must respect that difference in type.
   */
  @NonNull
  public final Switch aiDetectSwitch;

  @NonNull
  public final TextView aiDetectTitle;

  @NonNull
  public final ImageView aov;

  @NonNull
  public final TextView aovDesc;

  @NonNull
  public final TextView aovTitle;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final ConstraintLayout autoToLowPower;

  @NonNull
  public final ImageView autoToLowPowerArrow;

  @NonNull
  public final TextView autoToLowPowerDesc;

  @NonNull
  public final TextView autoToLowPowerRatio;

  @NonNull
  public final ConstraintLayout autoToLowPowerSetting;

  /**
   * Declared as the app's own CompatSwitch widget type, so the view carrying this id in the layout
   * must be that class.
   */
  @NonNull
  public final CompatSwitch autoToLowPowerSwitch;

  @NonNull
  public final TextView autoToLowPowerTitle;

  @NonNull
  public final ConstraintLayout batteryLeft;

  @NonNull
  public final ConstraintLayout captureInterval;

  @NonNull
  public final TextView captureIntervalValue;

  @NonNull
  public final FrameLayout centreAnchor;

  @NonNull
  public final ImageView centreAnchorIcon;

  @NonNull
  public final TextView centreText;

  /**
   * Typed only as View, like lowToCentre, so callers get no subclass methods through this field
   * and must cast it themselves.
   */
  @NonNull
  public final View centreToHigh;

  @NonNull
  public final LinearLayout detectionContainer;

  @NonNull
  public final ConstraintLayout eventFiringInterval;

  @NonNull
  public final ImageView eventFiringIntervalArrow;

  @NonNull
  public final TextView eventFiringIntervalValue;

  @NonNull
  public final FrameLayout highAnchor;

  @NonNull
  public final ImageView highAnchorIcon;

  @NonNull
  public final FrameLayout lowAnchor;

  @NonNull
  public final ImageView lowAnchorIcon;

  @NonNull
  public final TextView lowText;

  @NonNull
  public final View lowToCentre;

  @NonNull
  public final ConstraintLayout maximumRecordingDuration;

  @NonNull
  public final ImageView maximumRecordingDurationArrow;

  @NonNull
  public final TextView maximumRecordingDurationValue;

  @NonNull
  public final TextView tallText;

  @NonNull
  public final ImageView workModeArrow;

  @NonNull
  public final TextView workModeDesc;

  /**
   * The binding only finds this list. Attaching an adapter and a layout manager is left to whoever
   * holds the binding.
   */
  @NonNull
  public final RecyclerView workModeList;

  @NonNull
  public final ConstraintLayout workModePlan;

  @NonNull
  public final TextView workModePlanText;

  public ActivityAovBatteryManageBinding(@NonNull ScrollView rootView,
      @NonNull ConstraintLayout aiDetect, @NonNull TextView aiDetectDesc,
      @NonNull Switch aiDetectSwitch, @NonNull TextView aiDetectTitle, @NonNull ImageView aov,
      @NonNull TextView aovDesc, @NonNull TextView aovTitle, @NonNull ImageView arrow,
      @NonNull ConstraintLayout autoToLowPower, @NonNull ImageView autoToLowPowerArrow,
      @NonNull TextView autoToLowPowerDesc, @NonNull TextView autoToLowPowerRatio,
      @NonNull ConstraintLayout autoToLowPowerSetting, @NonNull CompatSwitch autoToLowPowerSwitch,
      @NonNull TextView autoToLowPowerTitle, @NonNull ConstraintLayout batteryLeft,
      @NonNull ConstraintLayout captureInterval, @NonNull TextView captureIntervalValue,
      @NonNull FrameLayout centreAnchor, @NonNull ImageView centreAnchorIcon,
      @NonNull TextView centreText, @NonNull View centreToHigh,
      @NonNull LinearLayout detectionContainer,
      @NonNull ConstraintLayout eventFiringInterval,
      @NonNull ImageView eventFiringIntervalArrow, @NonNull TextView eventFiringIntervalValue,
      @NonNull FrameLayout highAnchor, @NonNull ImageView highAnchorIcon,
      @NonNull FrameLayout lowAnchor, @NonNull ImageView lowAnchorIcon, @NonNull TextView lowText,
      @NonNull View lowToCentre, @NonNull ConstraintLayout maximumRecordingDuration,
      @NonNull ImageView maximumRecordingDurationArrow,
      @NonNull TextView maximumRecordingDurationValue, @NonNull TextView tallText,
      @NonNull ImageView workModeArrow, @NonNull TextView workModeDesc,
      @NonNull RecyclerView workModeList, @NonNull ConstraintLayout workModePlan,
      @NonNull TextView workModePlanText) {
    // Assignment order follows the parameter list, and bind passes its locals in that same order.
    this.rootView = rootView;
    this.aiDetect = aiDetect;
    this.aiDetectDesc = aiDetectDesc;
    this.aiDetectSwitch = aiDetectSwitch;
    this.aiDetectTitle = aiDetectTitle;
    this.aov = aov;
    this.aovDesc = aovDesc;
    this.aovTitle = aovTitle;
    this.arrow = arrow;
    this.autoToLowPower = autoToLowPower;
    this.autoToLowPowerArrow = autoToLowPowerArrow;
    this.autoToLowPowerDesc = autoToLowPowerDesc;
    this.autoToLowPowerRatio = autoToLowPowerRatio;
    this.autoToLowPowerSetting = autoToLowPowerSetting;
    this.autoToLowPowerSwitch = autoToLowPowerSwitch;
    this.autoToLowPowerTitle = autoToLowPowerTitle;
    this.batteryLeft = batteryLeft;
    this.captureInterval = captureInterval;
    this.captureIntervalValue = captureIntervalValue;
    this.centreAnchor = centreAnchor;
    this.centreAnchorIcon = centreAnchorIcon;
    this.centreText = centreText;
    this.centreToHigh = centreToHigh;
    this.detectionContainer = detectionContainer;
    this.eventFiringInterval = eventFiringInterval;
    this.eventFiringIntervalArrow = eventFiringIntervalArrow;
    this.eventFiringIntervalValue = eventFiringIntervalValue;
    this.highAnchor = highAnchor;
    this.highAnchorIcon = highAnchorIcon;
    this.lowAnchor = lowAnchor;
    this.lowAnchorIcon = lowAnchorIcon;
    this.lowText = lowText;
    this.lowToCentre = lowToCentre;
    this.maximumRecordingDuration = maximumRecordingDuration;
    this.maximumRecordingDurationArrow = maximumRecordingDurationArrow;
    this.maximumRecordingDurationValue = maximumRecordingDurationValue;
    this.tallText = tallText;
    this.workModeArrow = workModeArrow;
    this.workModeDesc = workModeDesc;
    this.workModeList = workModeList;
    this.workModePlan = workModePlan;
    this.workModePlanText = workModePlanText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAovBatteryManageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach. The layout's root then gets no layout params
    // from a parent, and the caller must place the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAovBatteryManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, whatever the caller asked. With attach set to
    // true, LayoutInflater would return the parent instead of the layout root, and bind would then
    // search and cast the wrong view.
    View root = inflater.inflate(R.layout.activity_aov_battery_manage, parent, false);
    // A true attachToParent needs a non-null parent, because parent.addView is called directly.
    // The root is added only after inflation has finished, and it is added before bind checks the
    // children.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAovBatteryManageBinding bind(@NonNull View rootView) {
    // Set just before each lookup, so after a break it still holds the id that could not be found.
    // The error message is built from that value.
    int id;
    // Labeled block: any failed lookup breaks out past the return statement and lands on the
    // exception code after the block. That code runs only when a view is missing.
    missingId: {
      id = R.id.aiDetect;
      // The generic return type is inferred from the variable's type. A view that has the right id
      // but a different class fails with ClassCastException at this assignment, not with a null
      // that reaches the missing-id path.
      ConstraintLayout aiDetect = ViewBindings.findChildViewById(rootView, id);
      if (aiDetect == null) {
        break missingId;
      }

      id = R.id.aiDetectDesc;
      TextView aiDetectDesc = ViewBindings.findChildViewById(rootView, id);
      if (aiDetectDesc == null) {
        break missingId;
      }

      id = R.id.aiDetectSwitch;
      Switch aiDetectSwitch = ViewBindings.findChildViewById(rootView, id);
      if (aiDetectSwitch == null) {
        break missingId;
      }

      id = R.id.aiDetectTitle;
      TextView aiDetectTitle = ViewBindings.findChildViewById(rootView, id);
      if (aiDetectTitle == null) {
        break missingId;
      }

      id = R.id.aov;
      ImageView aov = ViewBindings.findChildViewById(rootView, id);
      if (aov == null) {
        break missingId;
      }

      id = R.id.aovDesc;
      TextView aovDesc = ViewBindings.findChildViewById(rootView, id);
      if (aovDesc == null) {
        break missingId;
      }

      id = R.id.aovTitle;
      TextView aovTitle = ViewBindings.findChildViewById(rootView, id);
      if (aovTitle == null) {
        break missingId;
      }

      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      // Lookup order decides which id is reported when several are missing. Only the first one in
      // this sequence is named, and the others are never checked.
      id = R.id.autoToLowPower;
      ConstraintLayout autoToLowPower = ViewBindings.findChildViewById(rootView, id);
      if (autoToLowPower == null) {
        break missingId;
      }

      id = R.id.autoToLowPowerArrow;
      ImageView autoToLowPowerArrow = ViewBindings.findChildViewById(rootView, id);
      if (autoToLowPowerArrow == null) {
        break missingId;
      }

      id = R.id.autoToLowPowerDesc;
      TextView autoToLowPowerDesc = ViewBindings.findChildViewById(rootView, id);
      if (autoToLowPowerDesc == null) {
        break missingId;
      }

      id = R.id.autoToLowPowerRatio;
      TextView autoToLowPowerRatio = ViewBindings.findChildViewById(rootView, id);
      if (autoToLowPowerRatio == null) {
        break missingId;
      }

      id = R.id.autoToLowPowerSetting;
      ConstraintLayout autoToLowPowerSetting = ViewBindings.findChildViewById(rootView, id);
      if (autoToLowPowerSetting == null) {
        break missingId;
      }

      id = R.id.autoToLowPowerSwitch;
      // Needs an actual CompatSwitch, or a subclass of it, under this id. The platform Switch used
      // for aiDetectSwitch would not satisfy this assignment.
      CompatSwitch autoToLowPowerSwitch = ViewBindings.findChildViewById(rootView, id);
      if (autoToLowPowerSwitch == null) {
        break missingId;
      }

      id = R.id.autoToLowPowerTitle;
      TextView autoToLowPowerTitle = ViewBindings.findChildViewById(rootView, id);
      if (autoToLowPowerTitle == null) {
        break missingId;
      }

      id = R.id.batteryLeft;
      ConstraintLayout batteryLeft = ViewBindings.findChildViewById(rootView, id);
      if (batteryLeft == null) {
        break missingId;
      }

      id = R.id.captureInterval;
      ConstraintLayout captureInterval = ViewBindings.findChildViewById(rootView, id);
      if (captureInterval == null) {
        break missingId;
      }

      id = R.id.captureIntervalValue;
      TextView captureIntervalValue = ViewBindings.findChildViewById(rootView, id);
      if (captureIntervalValue == null) {
        break missingId;
      }

      id = R.id.centreAnchor;
      // Example: if a layout variant lacks centreAnchor, the eighteen lookups before it succeed.
      // The nineteenth returns null and leaves id equal to R.id.centreAnchor, and the exception
      // then names that entry.
      FrameLayout centreAnchor = ViewBindings.findChildViewById(rootView, id);
      if (centreAnchor == null) {
        break missingId;
      }

      id = R.id.centreAnchorIcon;
      ImageView centreAnchorIcon = ViewBindings.findChildViewById(rootView, id);
      if (centreAnchorIcon == null) {
        break missingId;
      }

      id = R.id.centreText;
      TextView centreText = ViewBindings.findChildViewById(rootView, id);
      if (centreText == null) {
        break missingId;
      }

      id = R.id.centreToHigh;
      // Typed as plain View, so any view class with this id is accepted, and only a missing id can
      // fail here.
      View centreToHigh = ViewBindings.findChildViewById(rootView, id);
      if (centreToHigh == null) {
        break missingId;
      }

      id = R.id.detectionContainer;
      LinearLayout detectionContainer = ViewBindings.findChildViewById(rootView, id);
      if (detectionContainer == null) {
        break missingId;
      }

      id = R.id.eventFiringInterval;
      ConstraintLayout eventFiringInterval = ViewBindings.findChildViewById(rootView, id);
      if (eventFiringInterval == null) {
        break missingId;
      }

      id = R.id.eventFiringIntervalArrow;
      ImageView eventFiringIntervalArrow = ViewBindings.findChildViewById(rootView, id);
      if (eventFiringIntervalArrow == null) {
        break missingId;
      }

      id = R.id.eventFiringIntervalValue;
      TextView eventFiringIntervalValue = ViewBindings.findChildViewById(rootView, id);
      if (eventFiringIntervalValue == null) {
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

      id = R.id.lowText;
      TextView lowText = ViewBindings.findChildViewById(rootView, id);
      if (lowText == null) {
        break missingId;
      }

      id = R.id.lowToCentre;
      View lowToCentre = ViewBindings.findChildViewById(rootView, id);
      if (lowToCentre == null) {
        break missingId;
      }

      id = R.id.maximumRecordingDuration;
      ConstraintLayout maximumRecordingDuration = ViewBindings.findChildViewById(rootView, id);
      if (maximumRecordingDuration == null) {
        break missingId;
      }

      id = R.id.maximumRecordingDurationArrow;
      ImageView maximumRecordingDurationArrow = ViewBindings.findChildViewById(rootView, id);
      if (maximumRecordingDurationArrow == null) {
        break missingId;
      }

      id = R.id.maximumRecordingDurationValue;
      TextView maximumRecordingDurationValue = ViewBindings.findChildViewById(rootView, id);
      if (maximumRecordingDurationValue == null) {
        break missingId;
      }

      id = R.id.tallText;
      TextView tallText = ViewBindings.findChildViewById(rootView, id);
      if (tallText == null) {
        break missingId;
      }

      id = R.id.workModeArrow;
      ImageView workModeArrow = ViewBindings.findChildViewById(rootView, id);
      if (workModeArrow == null) {
        break missingId;
      }

      id = R.id.workModeDesc;
      TextView workModeDesc = ViewBindings.findChildViewById(rootView, id);
      if (workModeDesc == null) {
        break missingId;
      }

      id = R.id.workModeList;
      // Found like any other view. Its contents and scroll state are not touched during binding.
      RecyclerView workModeList = ViewBindings.findChildViewById(rootView, id);
      if (workModeList == null) {
        break missingId;
      }

      id = R.id.workModePlan;
      ConstraintLayout workModePlan = ViewBindings.findChildViewById(rootView, id);
      if (workModePlan == null) {
        break missingId;
      }

      id = R.id.workModePlanText;
      // Last of the 41 lookups. Reaching the return below means every earlier check passed.
      TextView workModePlanText = ViewBindings.findChildViewById(rootView, id);
      if (workModePlanText == null) {
        break missingId;
      }

      // The ScrollView cast happens only after all children were found. So a tree that has every
      // child but a different root type fails with ClassCastException, not with the missing-id
      // message.
      return new ActivityAovBatteryManageBinding((ScrollView) rootView, aiDetect, aiDetectDesc,
          aiDetectSwitch, aiDetectTitle, aov, aovDesc, aovTitle, arrow, autoToLowPower,
          autoToLowPowerArrow, autoToLowPowerDesc, autoToLowPowerRatio, autoToLowPowerSetting,
          autoToLowPowerSwitch, autoToLowPowerTitle, batteryLeft, captureInterval,
          captureIntervalValue, centreAnchor, centreAnchorIcon, centreText, centreToHigh,
          detectionContainer, eventFiringInterval, eventFiringIntervalArrow,
          eventFiringIntervalValue, highAnchor, highAnchorIcon, lowAnchor, lowAnchorIcon, lowText,
          lowToCentre, maximumRecordingDuration, maximumRecordingDurationArrow,
          maximumRecordingDurationValue, tallText, workModeArrow, workModeDesc, workModeList,
          workModePlan, workModePlanText);
    }
    // Converts the numeric id that failed into its full resource name, so the message shows which
    // entry is missing rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing fast here means a caller either gets a binding whose fields are all non-null or gets
    // no binding at all. A null that surfaced later, on first use of a view, would be harder to
    // trace.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

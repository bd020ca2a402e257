/*
 * Binds the activity_video_record_setting layout, whose root is a ScrollView, to typed fields.
 * inflate creates the views unattached and passes the root to bind. bind finds ten children by id,
 * including a SettingItemTextView and a RangeSeekBar, and passes them to the constructor. Every
 * child is required, so a layout variant that lacks the time range or definition rows fails at
 * bind with the first absent id.
 */
package com.ixdevex.icam.feat.devicerecording.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.widget.RangeSeekBar;
import com.zaldefen.view.SettingItemTextView;
import com.ixdevex.icam.feat.devicerecording.R;

/**
 * Holds typed references to the activity_video_record_setting views. Every field is set once in the constructor and
 * none may be null.
 */
public final class ActivityVideoRecordSettingBinding implements ViewBinding {
  /**
   * The ScrollView that bind was given, returned by getRoot.
   */
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final SettingItemTextView recordType;

  @NonNull
  public final LinearLayout timeHeadGroup;

  @NonNull
  public final TextView configTime;

  @NonNull
  public final RecyclerView timeList;

  @NonNull
  public final LinearLayout timeRangeGroup;

  @NonNull
  public final TextView timeRangeForm;

  /**
   * Typed as the custom RangeSeekBar, so bind assigns whatever view has the id time_range_progress
   * to this type; a different widget under that id fails the assignment with a ClassCastException.
   */
  @NonNull
  public final RangeSeekBar timeRangeProgress;

  @NonNull
  public final TextView timeRangeUntil;

  @NonNull
  public final LinearLayout definitionGroup;

  @NonNull
  public final RecyclerView definitionList;

  /**
   * Stores the eleven views as given and checks nothing; only bind verifies that each one was
   * found.
   */
  public ActivityVideoRecordSettingBinding(@NonNull ScrollView rootView, @NonNull SettingItemTextView recordType, @NonNull LinearLayout timeHeadGroup, @NonNull TextView configTime, @NonNull RecyclerView timeList, @NonNull LinearLayout timeRangeGroup, @NonNull TextView timeRangeForm, @NonNull RangeSeekBar timeRangeProgress, @NonNull TextView timeRangeUntil, @NonNull LinearLayout definitionGroup, @NonNull RecyclerView definitionList) {
    this.rootView = rootView;
    this.recordType = recordType;
    this.timeHeadGroup = timeHeadGroup;
    this.configTime = configTime;
    this.timeList = timeList;
    this.timeRangeGroup = timeRangeGroup;
    this.timeRangeForm = timeRangeForm;
    this.timeRangeProgress = timeRangeProgress;
    this.timeRangeUntil = timeRangeUntil;
    this.definitionGroup = definitionGroup;
    this.definitionList = definitionList;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attach, so the root has no container to take layout params
   * from.
   */
  @NonNull
  public static ActivityVideoRecordSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always passes false to the inflater, so the returned view is this layout's ScrollView root,
   * which bind needs. When attachToParent is true, the root is added to parent afterwards, and
   * that path needs a non-null parent.
   */
  @NonNull
  public static ActivityVideoRecordSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_video_record_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoRecordSettingBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    // A break from any lookup skips the return and leaves id naming the child that was not found,
    // which the lines after the block report.
    missingId: {
      id = R.id.record_type;
      SettingItemTextView recordType = ViewBindings.findChildViewById(rootView, id);
      if (recordType == null) {
        break missingId;
      }

      id = R.id.time_head_group;
      LinearLayout timeHeadGroup = ViewBindings.findChildViewById(rootView, id);
      if (timeHeadGroup == null) {
        break missingId;
      }

      id = R.id.config_time;
      TextView configTime = ViewBindings.findChildViewById(rootView, id);
      if (configTime == null) {
        break missingId;
      }

      id = R.id.time_list;
      RecyclerView timeList = ViewBindings.findChildViewById(rootView, id);
      if (timeList == null) {
        break missingId;
      }

      id = R.id.time_range_group;
      LinearLayout timeRangeGroup = ViewBindings.findChildViewById(rootView, id);
      if (timeRangeGroup == null) {
        break missingId;
      }

      id = R.id.time_range_form;
      TextView timeRangeForm = ViewBindings.findChildViewById(rootView, id);
      if (timeRangeForm == null) {
        break missingId;
      }

      id = R.id.time_range_progress;
      RangeSeekBar timeRangeProgress = ViewBindings.findChildViewById(rootView, id);
      if (timeRangeProgress == null) {
        break missingId;
      }

      id = R.id.time_range_until;
      TextView timeRangeUntil = ViewBindings.findChildViewById(rootView, id);
      if (timeRangeUntil == null) {
        break missingId;
      }

      id = R.id.definition_group;
      LinearLayout definitionGroup = ViewBindings.findChildViewById(rootView, id);
      if (definitionGroup == null) {
        break missingId;
      }

      id = R.id.definition_list;
      RecyclerView definitionList = ViewBindings.findChildViewById(rootView, id);
      if (definitionList == null) {
        break missingId;
      }

      // Casting to ScrollView throws ClassCastException when bind is handed a root of another
      // type.
      return new ActivityVideoRecordSettingBinding((ScrollView) rootView, recordType, timeHeadGroup, configTime, timeList, timeRangeGroup, timeRangeForm, timeRangeProgress, timeRangeUntil, definitionGroup, definitionList);
    }
    // Resolves the id to its resource name; if, say, time_range_progress is missing, the message
    // ends with id/time_range_progress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of the activity_ai_reader_companion layout, whose root is a
 * LinearLayout. The inflate overloads build the view tree and pass its root to bind, which looks
 * up every required child by id and hands them all to the constructor; getRoot returns the root
 * afterwards. A layout lacking any of these ids fails inside bind with a NullPointerException
 * naming that id, so bind never returns a binding with a missing view.
 */
package com.ixdevex.icam.feat.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdevex.icam.feat.device.R;

/**
 * Holds typed references to the activity_ai_reader_companion views. Every field is set once in the constructor and
 * none may be null.
 */
public final class ActivityAiReaderCompanionBinding implements ViewBinding {
  /**
   * The inflated root itself, returned by getRoot; bind receives it as a plain View and casts it.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView goBack;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final ImageView sharedDevice;

  @NonNull
  public final ImageView deviceSetting;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final FrameLayout flVideoContainer;

  @NonNull
  public final RecyclerView weekTabs;

  @NonNull
  public final LinearLayout aiCompanionService;

  @NonNull
  public final TextView aiCompanionServiceState;

  @NonNull
  public final TextView aiCompanionDate;

  @NonNull
  public final TextView openService;

  @NonNull
  public final LinearLayout learnDurationArea;

  @NonNull
  public final TextView learnDuration;

  @NonNull
  public final TextView learnServerOpen;

  @NonNull
  public final LinearLayout lockArea;

  @NonNull
  public final ImageView ivAllLearnLock;

  @NonNull
  public final LinearLayout llViewAllLearn;

  @NonNull
  public final TextView lastLearnDateOrDesc;

  @NonNull
  public final TextView lastLearnTime;

  @NonNull
  public final LinearLayout sitDownItem;

  @NonNull
  public final TextView sitDownCount;

  @NonNull
  public final LinearLayout sitIncorrectlyItem;

  @NonNull
  public final TextView sitIncorrectlyCount;

  @NonNull
  public final LinearLayout rlHomeWorkRecord;

  @NonNull
  public final LinearLayout llViewAllCallRecord;

  @NonNull
  public final TextView lastCallDateOrDesc;

  @NonNull
  public final TextView lastCallTime;

  @NonNull
  public final FrameLayout webViewContaner;

  /**
   * Stores the views as given without checking them; non-null is assured only when bind calls it
   * after every lookup has succeeded.
   */
  public ActivityAiReaderCompanionBinding(@NonNull LinearLayout rootView, @NonNull ImageView goBack, @NonNull TextView deviceName, @NonNull ImageView sharedDevice, @NonNull ImageView deviceSetting, @NonNull NestedScrollView scrollView, @NonNull ImageView cover, @NonNull FrameLayout flVideoContainer, @NonNull RecyclerView weekTabs, @NonNull LinearLayout aiCompanionService, @NonNull TextView aiCompanionServiceState, @NonNull TextView aiCompanionDate, @NonNull TextView openService, @NonNull LinearLayout learnDurationArea, @NonNull TextView learnDuration, @NonNull TextView learnServerOpen, @NonNull LinearLayout lockArea, @NonNull ImageView ivAllLearnLock, @NonNull LinearLayout llViewAllLearn, @NonNull TextView lastLearnDateOrDesc, @NonNull TextView lastLearnTime, @NonNull LinearLayout sitDownItem, @NonNull TextView sitDownCount, @NonNull LinearLayout sitIncorrectlyItem, @NonNull TextView sitIncorrectlyCount, @NonNull LinearLayout rlHomeWorkRecord, @NonNull LinearLayout llViewAllCallRecord, @NonNull TextView lastCallDateOrDesc, @NonNull TextView lastCallTime, @NonNull FrameLayout webViewContaner) {
    // Plain assignments in parameter order; each field keeps the exact view instance that bind
    // found.
    this.rootView = rootView;
    this.goBack = goBack;
    this.deviceName = deviceName;
    this.sharedDevice = sharedDevice;
    this.deviceSetting = deviceSetting;
    this.scrollView = scrollView;
    this.cover = cover;
    this.flVideoContainer = flVideoContainer;
    this.weekTabs = weekTabs;
    this.aiCompanionService = aiCompanionService;
    this.aiCompanionServiceState = aiCompanionServiceState;
    this.aiCompanionDate = aiCompanionDate;
    this.openService = openService;
    this.learnDurationArea = learnDurationArea;
    this.learnDuration = learnDuration;
    this.learnServerOpen = learnServerOpen;
    this.lockArea = lockArea;
    this.ivAllLearnLock = ivAllLearnLock;
    this.llViewAllLearn = llViewAllLearn;
    this.lastLearnDateOrDesc = lastLearnDateOrDesc;
    this.lastLearnTime = lastLearnTime;
    this.sitDownItem = sitDownItem;
    this.sitDownCount = sitDownCount;
    this.sitIncorrectlyItem = sitIncorrectlyItem;
    this.sitIncorrectlyCount = sitIncorrectlyCount;
    this.rlHomeWorkRecord = rlHomeWorkRecord;
    this.llViewAllCallRecord = llViewAllCallRecord;
    this.lastCallDateOrDesc = lastCallDateOrDesc;
    this.lastCallTime = lastCallTime;
    this.webViewContaner = webViewContaner;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout, so callers get the root without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAiReaderCompanionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root's layout parameters from the XML have nothing to be
    // resolved against and the root is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAiReaderCompanionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is forced false so inflate returns the layout root rather than the parent; a
    // given parent still supplies the root's layout parameters, and attaching is done by hand
    // below.
    View root = inflater.inflate(R.layout.activity_ai_reader_companion, parent, false);
    // attachToParent may be true only with a non-null parent, since addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view throws while the root is already in the
    // parent.
    return bind(root);
  }

  /**
   * rootView must be this layout's LinearLayout root; the cast at the final return throws
   * ClassCastException for other types, but only after every child has been found.
   */
  @NonNull
  public static ActivityAiReaderCompanionBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id just tried,
    // skipping the return and reaching the error below; success returns from inside the block.
    missingId: {
      id = R.id.goBack;
      // findChildViewById searches rootView's descendants and returns null when the id is absent;
      // assigning to the declared type casts the result, so a view of another type under this id
      // throws ClassCastException.
      ImageView goBack = ViewBindings.findChildViewById(rootView, id);
      if (goBack == null) {
        break missingId;
      }

      // Lookups run in constructor-parameter order, so with several ids missing only the first is
      // reported: if both cover and week_tabs are absent, the message names cover.
      id = R.id.deviceName;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.sharedDevice;
      ImageView sharedDevice = ViewBindings.findChildViewById(rootView, id);
      if (sharedDevice == null) {
        break missingId;
      }

      id = R.id.deviceSetting;
      ImageView deviceSetting = ViewBindings.findChildViewById(rootView, id);
      if (deviceSetting == null) {
        break missingId;
      }

      // The XML must declare the androidx NestedScrollView here, not the framework ScrollView, or
      // the assignment's cast fails.
      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.cover;
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      // Snake-case XML ids map to camel-case names, such as fl_video_container to
      // flVideoContainer, while ids already in camel case, such as goBack or webViewContaner, keep
      // their form.
      id = R.id.fl_video_container;
      FrameLayout flVideoContainer = ViewBindings.findChildViewById(rootView, id);
      if (flVideoContainer == null) {
        break missingId;
      }

      id = R.id.week_tabs;
      // weekTabs is only found here as a RecyclerView; nothing in this class gives it an adapter
      // or a layout manager.
      RecyclerView weekTabs = ViewBindings.findChildViewById(rootView, id);
      if (weekTabs == null) {
        break missingId;
      }

      id = R.id.ai_companion_service;
      LinearLayout aiCompanionService = ViewBindings.findChildViewById(rootView, id);
      if (aiCompanionService == null) {
        break missingId;
      }

      id = R.id.ai_companion_service_state;
      TextView aiCompanionServiceState = ViewBindings.findChildViewById(rootView, id);
      if (aiCompanionServiceState == null) {
        break missingId;
      }

      id = R.id.ai_companion_date;
      TextView aiCompanionDate = ViewBindings.findChildViewById(rootView, id);
      if (aiCompanionDate == null) {
        break missingId;
      }

      id = R.id.open_service;
      TextView openService = ViewBindings.findChildViewById(rootView, id);
      if (openService == null) {
        break missingId;
      }

      id = R.id.learn_duration_area;
      LinearLayout learnDurationArea = ViewBindings.findChildViewById(rootView, id);
      if (learnDurationArea == null) {
        break missingId;
      }

      id = R.id.learn_duration;
      TextView learnDuration = ViewBindings.findChildViewById(rootView, id);
      if (learnDuration == null) {
        break missingId;
      }

      id = R.id.learn_server_open;
      TextView learnServerOpen = ViewBindings.findChildViewById(rootView, id);
      if (learnServerOpen == null) {
        break missingId;
      }

      id = R.id.lock_area;
      LinearLayout lockArea = ViewBindings.findChildViewById(rootView, id);
      if (lockArea == null) {
        break missingId;
      }

      id = R.id.iv_all_learn_lock;
      ImageView ivAllLearnLock = ViewBindings.findChildViewById(rootView, id);
      if (ivAllLearnLock == null) {
        break missingId;
      }

      id = R.id.ll_view_all_learn;
      LinearLayout llViewAllLearn = ViewBindings.findChildViewById(rootView, id);
      if (llViewAllLearn == null) {
        break missingId;
      }

      id = R.id.last_learn_date_or_desc;
      TextView lastLearnDateOrDesc = ViewBindings.findChildViewById(rootView, id);
      if (lastLearnDateOrDesc == null) {
        break missingId;
      }

      id = R.id.last_learn_time;
      TextView lastLearnTime = ViewBindings.findChildViewById(rootView, id);
      if (lastLearnTime == null) {
        break missingId;
      }

      // Each item and its count are looked up as separate views, sit_down_item then
      // sit_down_count, so each id must be present on its own.
      id = R.id.sit_down_item;
      LinearLayout sitDownItem = ViewBindings.findChildViewById(rootView, id);
      if (sitDownItem == null) {
        break missingId;
      }

      id = R.id.sit_down_count;
      TextView sitDownCount = ViewBindings.findChildViewById(rootView, id);
      if (sitDownCount == null) {
        break missingId;
      }

      id = R.id.sit_incorrectly_item;
      LinearLayout sitIncorrectlyItem = ViewBindings.findChildViewById(rootView, id);
      if (sitIncorrectlyItem == null) {
        break missingId;
      }

      id = R.id.sit_incorrectly_count;
      TextView sitIncorrectlyCount = ViewBindings.findChildViewById(rootView, id);
      if (sitIncorrectlyCount == null) {
        break missingId;
      }

      id = R.id.rl_home_work_record;
      LinearLayout rlHomeWorkRecord = ViewBindings.findChildViewById(rootView, id);
      if (rlHomeWorkRecord == null) {
        break missingId;
      }

      id = R.id.ll_view_all_call_record;
      LinearLayout llViewAllCallRecord = ViewBindings.findChildViewById(rootView, id);
      if (llViewAllCallRecord == null) {
        break missingId;
      }

      id = R.id.last_call_date_or_desc;
      TextView lastCallDateOrDesc = ViewBindings.findChildViewById(rootView, id);
      if (lastCallDateOrDesc == null) {
        break missingId;
      }

      id = R.id.last_call_time;
      TextView lastCallTime = ViewBindings.findChildViewById(rootView, id);
      if (lastCallTime == null) {
        break missingId;
      }

      // This is the last required lookup; reaching the return below means all twenty-nine children
      // were found.
      id = R.id.webViewContaner;
      FrameLayout webViewContaner = ViewBindings.findChildViewById(rootView, id);
      if (webViewContaner == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameters exactly: twelve TextViews, eight
      // LinearLayouts and five ImageViews share types, so a swap would still compile and bind the
      // wrong view.
      return new ActivityAiReaderCompanionBinding((LinearLayout) rootView, goBack, deviceName, sharedDevice, deviceSetting, scrollView, cover, flVideoContainer, weekTabs, aiCompanionService, aiCompanionServiceState, aiCompanionDate, openService, learnDurationArea, learnDuration, learnServerOpen, lockArea, ivAllLearnLock, llViewAllLearn, lastLearnDateOrDesc, lastLearnTime, sitDownItem, sitDownCount, sitIncorrectlyItem, sitIncorrectlyCount, rlHomeWorkRecord, llViewAllCallRecord, lastCallDateOrDesc, lastCallTime, webViewContaner);
    }
    // getResourceName turns the int id into its full package:type/entry name, so a missing cover
    // is reported with a name ending in id/cover.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown only from bind, so both inflate overloads report a layout mismatch this way too.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

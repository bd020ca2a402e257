/*
 * Wraps the activity_ai_scene_homepage layout so callers can reach its fourteen required child
 * views through final fields instead of repeated lookups. The root view comes from one of two
 * places: inflate builds the tree from the layout and passes it to bind, or a caller passes an
 * existing tree straight to bind. bind finds each required child once, in a fixed order, and
 * constructs the binding only when every one is present. The object holds nothing beyond these
 * references, which never change after construction. A tree missing any required view fails at
 * once with an exception that names the first absent id.
 */
package com.ixdevex.icam.feat.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdevex.icam.feat.device.R;
import com.joooonho.SelectableRoundedImageView;

public final class ActivityAiSceneHomepageBinding implements ViewBinding {
  /**
   * Outermost view of the layout. bind casts whatever root it receives to RelativeLayout, so a
   * tree with another root type fails with a ClassCastException rather than a missing-view error.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView aiSceneIcon;

  @NonNull
  public final ConstraintLayout allMessage;

  @NonNull
  public final LinearLayoutCompat bottom;

  @NonNull
  public final ConstraintLayout clAiSceneEntry;

  @NonNull
  public final SelectableRoundedImageView cover;

  @NonNull
  public final FrameLayout coverItem;

  @NonNull
  public final AppCompatTextView deviceName;

  @NonNull
  public final AppCompatImageView deviceSetting;

  @NonNull
  public final AppCompatTextView deviceType;

  @NonNull
  public final AppCompatImageView goBack;

  @NonNull
  public final LinearLayoutCompat header;

  @NonNull
  public final RecyclerView messageList;

  @NonNull
  public final RecyclerView serviceList;

  @NonNull
  public final AppCompatImageView sharedDevice;

  public ActivityAiSceneHomepageBinding(@NonNull RelativeLayout rootView, @NonNull ImageView aiSceneIcon,
      @NonNull ConstraintLayout allMessage, @NonNull LinearLayoutCompat bottom,
      @NonNull ConstraintLayout clAiSceneEntry, @NonNull SelectableRoundedImageView cover,
      @NonNull FrameLayout coverItem, @NonNull AppCompatTextView deviceName,
      @NonNull AppCompatImageView deviceSetting, @NonNull AppCompatTextView deviceType,
      @NonNull AppCompatImageView goBack, @NonNull LinearLayoutCompat header,
      @NonNull RecyclerView messageList, @NonNull RecyclerView serviceList,
      @NonNull AppCompatImageView sharedDevice) {
    this.rootView = rootView;
    this.aiSceneIcon = aiSceneIcon;
    this.allMessage = allMessage;
    this.bottom = bottom;
    this.clAiSceneEntry = clAiSceneEntry;
    this.cover = cover;
    this.coverItem = coverItem;
    this.deviceName = deviceName;
    this.deviceSetting = deviceSetting;
    this.deviceType = deviceType;
    this.goBack = goBack;
    this.header = header;
    this.messageList = messageList;
    this.serviceList = serviceList;
    this.sharedDevice = sharedDevice;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the root held since construction: the view that inflate created, or the one given to
    // bind.
    return rootView;
  }

  @NonNull
  public static ActivityAiSceneHomepageBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root gets no layout parameters from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAiSceneHomepageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false, so the inflater can still build layout
    // parameters that suit the parent while the attaching is done by hand below. When
    // attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.activity_ai_scene_homepage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAiSceneHomepageBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so that on a break it still holds the id that failed. For
    // example, if deviceType is absent, the first eight lookups succeed, the break leaves id equal
    // to R.id.deviceType, and the message names that resource.
    missingId: {
      id = R.id.aiSceneIcon;
      // findChildViewById searches below rootView and returns null when no view carries the id.
      ImageView aiSceneIcon = ViewBindings.findChildViewById(rootView, id);
      if (aiSceneIcon == null) {
        break missingId;
      }

      id = R.id.allMessage;
      ConstraintLayout allMessage = ViewBindings.findChildViewById(rootView, id);
      if (allMessage == null) {
        break missingId;
      }

      id = R.id.bottom;
      LinearLayoutCompat bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.clAiSceneEntry;
      ConstraintLayout clAiSceneEntry = ViewBindings.findChildViewById(rootView, id);
      if (clAiSceneEntry == null) {
        break missingId;
      }

      id = R.id.cover;
      SelectableRoundedImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.coverItem;
      FrameLayout coverItem = ViewBindings.findChildViewById(rootView, id);
      if (coverItem == null) {
        break missingId;
      }

      id = R.id.deviceName;
      AppCompatTextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.deviceSetting;
      AppCompatImageView deviceSetting = ViewBindings.findChildViewById(rootView, id);
      if (deviceSetting == null) {
        break missingId;
      }

      id = R.id.deviceType;
      AppCompatTextView deviceType = ViewBindings.findChildViewById(rootView, id);
      if (deviceType == null) {
        break missingId;
      }

      id = R.id.goBack;
      AppCompatImageView goBack = ViewBindings.findChildViewById(rootView, id);
      if (goBack == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayoutCompat header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.messageList;
      RecyclerView messageList = ViewBindings.findChildViewById(rootView, id);
      if (messageList == null) {
        break missingId;
      }

      id = R.id.serviceList;
      RecyclerView serviceList = ViewBindings.findChildViewById(rootView, id);
      if (serviceList == null) {
        break missingId;
      }

      id = R.id.sharedDevice;
      AppCompatImageView sharedDevice = ViewBindings.findChildViewById(rootView, id);
      if (sharedDevice == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded. The arguments must follow the
      // constructor's parameter order, because several share a type: messageList and serviceList
      // are both RecyclerView, so swapping them would still compile.
      return new ActivityAiSceneHomepageBinding((RelativeLayout) rootView, aiSceneIcon, allMessage,
          bottom, clAiSceneEntry, cover, coverItem, deviceName, deviceSetting, deviceType, goBack,
          header, messageList, serviceList, sharedDevice);
    }
    // Reached only through a break. getResourceName turns the numeric id into its resource name
    // for the message, and the failure is an unchecked NullPointerException that callers are not
    // forced to catch.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

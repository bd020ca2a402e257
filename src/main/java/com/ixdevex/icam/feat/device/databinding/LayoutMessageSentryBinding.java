/*
 * Gives typed access to the ten views of the layout_message_sentry layout, whose root is a
 * FrameLayout. inflate inflates the layout and passes the root to bind, and bind can also wrap a
 * view inflated elsewhere. bind looks the children up by id one at a time and builds the binding
 * only if every one is found. The first missing id ends the search and is reported in a
 * NullPointerException. The views mix platform ImageView and TextView, AppCompat text and image
 * views, and one plain View.
 */
package com.ixdevex.icam.feat.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdevex.icam.feat.device.R;

public final class LayoutMessageSentryBinding implements ViewBinding {
  /**
   * The view given to bind, cast to FrameLayout; getRoot returns this same object.
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final ImageView aiIcon;

  @NonNull
  public final AppCompatTextView aiSummaryDetails;

  @NonNull
  public final AppCompatTextView aiSummaryTitle;

  @NonNull
  public final AppCompatImageView cover;

  @NonNull
  public final AppCompatTextView deviceName;

  /**
   * This field is typed only as View, so any view class carrying the division id passes the
   * lookup.
   */
  @NonNull
  public final View division;

  @NonNull
  public final AppCompatTextView eventName;

  @NonNull
  public final AppCompatImageView play;

  /**
   * This field is declared as a platform TextView, so the lookup also accepts an
   * AppCompatTextView, which is a subclass.
   */
  @NonNull
  public final TextView remainingDays;

  @NonNull
  public final AppCompatTextView time;

  public LayoutMessageSentryBinding(@NonNull FrameLayout root, @NonNull ImageView aiIcon,
      @NonNull AppCompatTextView aiSummaryDetails, @NonNull AppCompatTextView aiSummaryTitle,
      @NonNull AppCompatImageView cover, @NonNull AppCompatTextView deviceName,
      @NonNull View division, @NonNull AppCompatTextView eventName,
      @NonNull AppCompatImageView play, @NonNull TextView remainingDays,
      @NonNull AppCompatTextView time) {
    this.root = root;
    this.aiIcon = aiIcon;
    this.aiSummaryDetails = aiSummaryDetails;
    this.aiSummaryTitle = aiSummaryTitle;
    this.cover = cover;
    this.deviceName = deviceName;
    this.division = division;
    this.eventName = eventName;
    this.play = play;
    this.remainingDays = remainingDays;
    this.time = time;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutMessageSentryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent leaves the root's layout_ attributes unresolved and attaches
    // nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMessageSentryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only to build the root's layout params. Attaching with true needs a
    // non-null parent for the addView call.
    View root = inflater.inflate(R.layout.layout_message_sentry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMessageSentryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that was not found.
    int id;
    // The ten lookups run in declaration order. With aiIcon present but aiSummaryDetails absent,
    // the exception names aiSummaryDetails and no later id is checked.
    missingId: {
      id = R.id.aiIcon;
      ImageView aiIcon = ViewBindings.findChildViewById(rootView, id);
      if (aiIcon == null) {
        break missingId;
      }

      id = R.id.aiSummaryDetails;
      AppCompatTextView aiSummaryDetails = ViewBindings.findChildViewById(rootView, id);
      if (aiSummaryDetails == null) {
        break missingId;
      }

      id = R.id.aiSummaryTitle;
      AppCompatTextView aiSummaryTitle = ViewBindings.findChildViewById(rootView, id);
      if (aiSummaryTitle == null) {
        break missingId;
      }

      id = R.id.cover;
      AppCompatImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.deviceName;
      AppCompatTextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.division;
      View division = ViewBindings.findChildViewById(rootView, id);
      if (division == null) {
        break missingId;
      }

      id = R.id.eventName;
      AppCompatTextView eventName = ViewBindings.findChildViewById(rootView, id);
      if (eventName == null) {
        break missingId;
      }

      id = R.id.play;
      AppCompatImageView play = ViewBindings.findChildViewById(rootView, id);
      if (play == null) {
        break missingId;
      }

      id = R.id.remainingDays;
      TextView remainingDays = ViewBindings.findChildViewById(rootView, id);
      if (remainingDays == null) {
        break missingId;
      }

      id = R.id.time;
      AppCompatTextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed in is not a FrameLayout.
      return new LayoutMessageSentryBinding((FrameLayout) rootView, aiIcon, aiSummaryDetails,
          aiSummaryTitle, cover, deviceName, division, eventName, play, remainingDays, time);
    }
    // Converts the numeric id held at the moment of the break into its package:id/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

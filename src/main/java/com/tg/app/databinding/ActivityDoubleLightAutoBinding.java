/*
 * Gives typed access to the views of the double-light auto screen: a list, a ConstraintLayout,
 * three rounded image views, a light icon inside its own LinearLayout, a tips label and a toolbar.
 * inflate builds the tree from R.layout.activity_double_light_auto, can add it to a parent, and
 * passes the root to bind. bind looks up all nine children by id, stops at the first that is
 * absent and throws, and otherwise hands them to the constructor along with the root cast to
 * RelativeLayout. Fields are final, so one binding always refers to the same tree.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.joooonho.SelectableRoundedImageView;
import com.tg.app.R;

public final class ActivityDoubleLightAutoBinding implements ViewBinding {
  /**
   * The layout's top element as returned by getRoot; bind requires it to be a RelativeLayout.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ListView doubleLightList;

  /**
   * A ConstraintLayout child looked up by the id layout; it is distinct from rootView.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final SelectableRoundedImageView nightVisionDay;

  @NonNull
  public final SelectableRoundedImageView nightVisionNight;

  @NonNull
  public final ImageView nightVisionNightLight;

  @NonNull
  public final LinearLayout nightVisionNightLightLayout;

  @NonNull
  public final SelectableRoundedImageView nightVisionNightMask;

  @NonNull
  public final TextView nightVisionNightTips;

  /**
   * Held as a plain View, so any toolbar-specific use needs a cast by the caller.
   */
  @NonNull
  public final View toolbar;

  /**
   * Only assigns the references; callers using it directly must pass views from the same inflated
   * tree, as bind does.
   */
  public ActivityDoubleLightAutoBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView doubleLightList, @NonNull ConstraintLayout layout,
      @NonNull SelectableRoundedImageView nightVisionDay,
      @NonNull SelectableRoundedImageView nightVisionNight,
      @NonNull ImageView nightVisionNightLight,
      @NonNull LinearLayout nightVisionNightLightLayout,
      @NonNull SelectableRoundedImageView nightVisionNightMask,
      @NonNull TextView nightVisionNightTips, @NonNull View toolbar) {
    this.rootView = rootView;
    this.doubleLightList = doubleLightList;
    this.layout = layout;
    this.nightVisionDay = nightVisionDay;
    this.nightVisionNight = nightVisionNight;
    this.nightVisionNightLight = nightVisionNightLight;
    this.nightVisionNightLightLayout = nightVisionNightLightLayout;
    this.nightVisionNightMask = nightVisionNightMask;
    this.nightVisionNightTips = nightVisionNightTips;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDoubleLightAutoBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without parent layout params; the caller is expected to add it,
    // for example with setContentView(binding.getRoot()).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDoubleLightAutoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the return value is this layout's root rather than parent;
    // parent, if given, still supplies the layout params.
    View root = inflater.inflate(R.layout.activity_double_light_auto, parent, false);
    // parent must be non-null when attachToParent is true, or addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDoubleLightAutoBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup that returns null breaks out of this labelled block, leaving id set to the view
    // that was not found; only a complete set reaches the return.
    missingId: {
      // Lookups go in this fixed order, so with several views missing only the first in this
      // sequence is reported.
      id = R.id.double_light_list;
      ListView doubleLightList = ViewBindings.findChildViewById(rootView, id);
      if (doubleLightList == null) {
        break missingId;
      }

      id = R.id.layout;
      ConstraintLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.night_vision_day;
      SelectableRoundedImageView nightVisionDay = ViewBindings.findChildViewById(rootView, id);
      if (nightVisionDay == null) {
        break missingId;
      }

      id = R.id.night_vision_night;
      SelectableRoundedImageView nightVisionNight = ViewBindings.findChildViewById(rootView, id);
      if (nightVisionNight == null) {
        break missingId;
      }

      id = R.id.night_vision_night_light;
      ImageView nightVisionNightLight = ViewBindings.findChildViewById(rootView, id);
      if (nightVisionNightLight == null) {
        break missingId;
      }

      id = R.id.night_vision_night_light_layout;
      LinearLayout nightVisionNightLightLayout = ViewBindings.findChildViewById(rootView, id);
      if (nightVisionNightLightLayout == null) {
        break missingId;
      }

      id = R.id.night_vision_night_mask;
      SelectableRoundedImageView nightVisionNightMask = ViewBindings.findChildViewById(rootView, id);
      if (nightVisionNightMask == null) {
        break missingId;
      }

      id = R.id.night_vision_night_tips;
      TextView nightVisionNightTips = ViewBindings.findChildViewById(rootView, id);
      if (nightVisionNightTips == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind was handed a root that is not a RelativeLayout.
      return new ActivityDoubleLightAutoBinding((RelativeLayout) rootView, doubleLightList, layout,
          nightVisionDay, nightVisionNight, nightVisionNightLight, nightVisionNightLightLayout,
          nightVisionNightMask, nightVisionNightTips, toolbar);
    }
    // Converts the numeric id into its resource name so the message shows which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

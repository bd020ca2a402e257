/*
 * Gives typed access to the views of the double-light settings screen, including a list, a
 * RangeSeekBar, a times setting row and two text labels. inflate builds the tree from
 * R.layout.activity_double_light, can add it to a parent, and passes the root to bind. bind looks
 * up the eight children in a fixed order and throws on the first one that is absent; otherwise it
 * passes them, with the root cast to RelativeLayout, to the constructor.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldefen.view.SettingItemTextViewEx;
import com.tg.app.R;
import com.widget.RangeSeekBar;

public final class ActivityDoubleLightBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ListView doubleLightList;

  @NonNull
  public final LinearLayout ll1;

  /**
   * A child RelativeLayout found by id rl_bkg, separate from rootView.
   */
  @NonNull
  public final RelativeLayout rlBkg;

  @NonNull
  public final SettingItemTextViewEx rlSettingsTimes;

  @NonNull
  public final RangeSeekBar sbSingle;

  /**
   * Held as a plain View, so toolbar-specific calls need a cast by the caller.
   */
  @NonNull
  public final View toolbar;

  @NonNull
  public final TextView txtProgress;

  @NonNull
  public final TextView txtStartTime;

  /**
   * Only stores the references; it does not check that they come from one tree, which bind ensures
   * by finding them all under one root.
   */
  public ActivityDoubleLightBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView doubleLightList, @NonNull LinearLayout ll1, @NonNull RelativeLayout rlBkg,
      @NonNull SettingItemTextViewEx rlSettingsTimes, @NonNull RangeSeekBar sbSingle,
      @NonNull View toolbar, @NonNull TextView txtProgress, @NonNull TextView txtStartTime) {
    this.rootView = rootView;
    this.doubleLightList = doubleLightList;
    this.ll1 = ll1;
    this.rlBkg = rlBkg;
    this.rlSettingsTimes = rlSettingsTimes;
    this.sbSingle = sbSingle;
    this.toolbar = toolbar;
    this.txtProgress = txtProgress;
    this.txtStartTime = txtStartTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDoubleLightBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root with no parent layout params, which the caller must add to the
    // window or a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDoubleLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so bind receives this layout's own root rather than parent;
    // when attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_double_light, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDoubleLightBinding bind(@NonNull View rootView) {
    int id;
    // A null result from any lookup breaks out of this labelled block with id holding the id that
    // failed; the return is reached only when all views exist.
    missingId: {
      id = R.id.double_light_list;
      ListView doubleLightList = ViewBindings.findChildViewById(rootView, id);
      if (doubleLightList == null) {
        break missingId;
      }

      // Because lookups stop at the first failure, a root missing both ll_1 and rl_bkg reports
      // only ll_1.
      id = R.id.ll_1;
      LinearLayout ll1 = ViewBindings.findChildViewById(rootView, id);
      if (ll1 == null) {
        break missingId;
      }

      id = R.id.rl_bkg;
      RelativeLayout rlBkg = ViewBindings.findChildViewById(rootView, id);
      if (rlBkg == null) {
        break missingId;
      }

      id = R.id.rl_settings_times;
      SettingItemTextViewEx rlSettingsTimes = ViewBindings.findChildViewById(rootView, id);
      if (rlSettingsTimes == null) {
        break missingId;
      }

      id = R.id.sb_single;
      RangeSeekBar sbSingle = ViewBindings.findChildViewById(rootView, id);
      if (sbSingle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.txt_progress;
      TextView txtProgress = ViewBindings.findChildViewById(rootView, id);
      if (txtProgress == null) {
        break missingId;
      }

      id = R.id.txt_start_time;
      TextView txtStartTime = ViewBindings.findChildViewById(rootView, id);
      if (txtStartTime == null) {
        break missingId;
      }

      // Throws ClassCastException if the root given to bind is not a RelativeLayout.
      return new ActivityDoubleLightBinding((RelativeLayout) rootView, doubleLightList, ll1, rlBkg,
          rlSettingsTimes, sbSingle, toolbar, txtProgress, txtStartTime);
    }
    // Looks up the resource name for id so the exception message identifies the missing view
    // rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

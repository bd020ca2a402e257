/*
 * Maps a statistics layout with a RelativeLayout root onto typed fields for seven required
 * children: a list, a custom error view, two RelativeLayout sections, a toolbar and two text
 * views. inflate builds the tree and passes its root to bind. bind finds the children in
 * declaration order, returning a full instance or throwing on the first id that is not found.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tg.app.R;
import com.tg.app.view.ACCameraShowErrorView;

public final class ActivityStatisticsBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ListView doubleLightList;

  /**
   * Typed as the app's own ACCameraShowErrorView, so the layout must declare this id on a view of
   * that class or the assignment in bind fails.
   */
  @NonNull
  public final ACCameraShowErrorView llPlaybackViewCloudServiceNone;

  @NonNull
  public final RelativeLayout rlBkg;

  @NonNull
  public final RelativeLayout rlStatistics;

  @NonNull
  public final View toolbar;

  @NonNull
  public final TextView tvDays;

  @NonNull
  public final TextView tvEmpty;

  /**
   * Stores arguments directly with no checks. bind is the path that guarantees none of them is
   * null.
   */
  public ActivityStatisticsBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView doubleLightList,
      @NonNull ACCameraShowErrorView llPlaybackViewCloudServiceNone,
      @NonNull RelativeLayout rlBkg, @NonNull RelativeLayout rlStatistics, @NonNull View toolbar,
      @NonNull TextView tvDays, @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.doubleLightList = doubleLightList;
    this.llPlaybackViewCloudServiceNone = llPlaybackViewCloudServiceNone;
    this.rlBkg = rlBkg;
    this.rlStatistics = rlStatistics;
    this.toolbar = toolbar;
    this.tvDays = tvDays;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStatisticsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout root itself. Attaching, when requested, is
    // done afterwards through parent.addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_statistics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStatisticsBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup. After a break out of this block it therefore names the
    // first missing child, for example rl_bkg when double_light_list and the error view were found
    // but rl_bkg was not.
    missingId: {
      id = R.id.double_light_list;
      ListView doubleLightList = ViewBindings.findChildViewById(rootView, id);
      if (doubleLightList == null) {
        break missingId;
      }

      id = R.id.ll_playback_view_cloud_service_none;
      // The generic lookup is cast to the custom view type on assignment. A mismatched class
      // throws ClassCastException here rather than being reported as missing.
      ACCameraShowErrorView llPlaybackViewCloudServiceNone = ViewBindings.findChildViewById(rootView, id);
      if (llPlaybackViewCloudServiceNone == null) {
        break missingId;
      }

      id = R.id.rl_bkg;
      RelativeLayout rlBkg = ViewBindings.findChildViewById(rootView, id);
      if (rlBkg == null) {
        break missingId;
      }

      id = R.id.rl_statistics;
      RelativeLayout rlStatistics = ViewBindings.findChildViewById(rootView, id);
      if (rlStatistics == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_days;
      TextView tvDays = ViewBindings.findChildViewById(rootView, id);
      if (tvDays == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded. The cast requires the layout root to be a
      // RelativeLayout.
      return new ActivityStatisticsBinding((RelativeLayout) rootView, doubleLightList,
          llPlaybackViewCloudServiceNone, rlBkg, rlStatistics, toolbar, tvDays, tvEmpty);
    }
    // The numeric id left by the failed step is resolved to its resource name so the thrown
    // message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

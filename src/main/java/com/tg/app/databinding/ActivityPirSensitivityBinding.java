/*
 * Wraps the activity_pir_sensitivity layout in an object whose final fields point at its two
 * RelativeLayout rows, two list views, two text views and the toolbar. inflate builds the layout
 * without attaching it, adds it to the parent when asked, and hands the root to bind; bind can
 * also be called directly on a tree inflated elsewhere. bind finds each child by id in a fixed
 * sequence and constructs the binding only after all seven lookups succeed; otherwise it throws
 * with the name of the first absent id.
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

import com.tg.app.R;

public final class ActivityPirSensitivityBinding implements ViewBinding {
  /**
   * The layout root as a LinearLayout. bind casts to this type, so a tree with a root of another
   * class fails there with ClassCastException.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RelativeLayout rlVideoLimpid;

  @NonNull
  public final RelativeLayout rlVideoTimes;

  @NonNull
  public final ListView settingsListFilter;

  @NonNull
  public final ListView settingsListMode;

  @NonNull
  public final View toolbar;

  @NonNull
  public final TextView tvPirSensitivity;

  @NonNull
  public final TextView tvPirSensitivityFilter;

  public ActivityPirSensitivityBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout rlVideoLimpid, @NonNull RelativeLayout rlVideoTimes,
      @NonNull ListView settingsListFilter, @NonNull ListView settingsListMode,
      @NonNull View toolbar, @NonNull TextView tvPirSensitivity,
      @NonNull TextView tvPirSensitivityFilter) {
    this.rootView = rootView;
    this.rlVideoLimpid = rlVideoLimpid;
    this.rlVideoTimes = rlVideoTimes;
    this.settingsListFilter = settingsListFilter;
    this.settingsListMode = settingsListMode;
    this.toolbar = toolbar;
    this.tvPirSensitivity = tvPirSensitivity;
    this.tvPirSensitivityFilter = tvPirSensitivityFilter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPirSensitivityBinding inflate(@NonNull LayoutInflater inflater) {
    // The result is not attached to anything, so the caller places getRoot into a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPirSensitivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false even when attachment is wanted, so the inflater returns the
    // layout root rather than the parent, which is the view bind expects.
    View root = inflater.inflate(R.layout.activity_pir_sensitivity, parent, false);
    if (attachToParent) {
      // If parent is null while attachToParent is true, this throws NullPointerException before
      // any view is bound.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPirSensitivityBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // Lookups run in declaration order. With rl_video_times and tv_pir_sensitivity both absent,
      // only rl_video_times is reported.
      id = R.id.rl_video_limpid;
      RelativeLayout rlVideoLimpid = ViewBindings.findChildViewById(rootView, id);
      if (rlVideoLimpid == null) {
        break missingId;
      }

      id = R.id.rl_video_times;
      RelativeLayout rlVideoTimes = ViewBindings.findChildViewById(rootView, id);
      if (rlVideoTimes == null) {
        break missingId;
      }

      id = R.id.settings_list_filter;
      ListView settingsListFilter = ViewBindings.findChildViewById(rootView, id);
      if (settingsListFilter == null) {
        break missingId;
      }

      id = R.id.settings_list_mode;
      ListView settingsListMode = ViewBindings.findChildViewById(rootView, id);
      if (settingsListMode == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_pir_sensitivity;
      TextView tvPirSensitivity = ViewBindings.findChildViewById(rootView, id);
      if (tvPirSensitivity == null) {
        break missingId;
      }

      id = R.id.tv_pir_sensitivity_filter;
      TextView tvPirSensitivityFilter = ViewBindings.findChildViewById(rootView, id);
      if (tvPirSensitivityFilter == null) {
        break missingId;
      }

      return new ActivityPirSensitivityBinding((LinearLayout) rootView, rlVideoLimpid, rlVideoTimes,
          settingsListFilter, settingsListMode, toolbar, tvPirSensitivity, tvPirSensitivityFilter);
    }
    // id still names the failed lookup. getResourceName gives its full resource name, and the
    // thrown NullPointerException carries it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the twelve child views of the activity_video_settings layout to typed final fields. There
 * are four RelativeLayouts, three TGListViews, four TextViews and a toolbar typed as plain View,
 * all under a RelativeLayout root. inflate builds the view tree and delegates to bind. bind finds
 * each view by ID in a fixed order and passes them positionally to the constructor. Any missing ID
 * stops the search and ends in a NullPointerException that carries that ID's resource name. The
 * fields are final, so a binding keeps the same view references for its whole life.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tg.app.R;
import com.widget.TGListView;

public final class ActivityVideoSettingsBinding implements ViewBinding {
  /**
   * Root view returned by getRoot. bind obtains it by casting its argument, not by an ID lookup.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout nosdcardlayout;

  @NonNull
  public final RelativeLayout rlVideoLimpid;

  @NonNull
  public final RelativeLayout rlVideoMode;

  @NonNull
  public final RelativeLayout rlVideoTimes;

  /**
   * Held as TGListView, so the view found under settings_list_limpid must be that class or a
   * subclass. The same holds for settingsListMode and settingsListTimes.
   */
  @NonNull
  public final TGListView settingsListLimpid;

  @NonNull
  public final TGListView settingsListMode;

  @NonNull
  public final TGListView settingsListTimes;

  /**
   * Declared as View, so the lookup accepts any view class with the toolbar ID.
   */
  @NonNull
  public final View toolbar;

  @NonNull
  public final TextView tvVideo;

  @NonNull
  public final TextView tvVideoLimpid;

  @NonNull
  public final TextView tvVideoLimpidTip;

  @NonNull
  public final TextView tvVideoTimes;

  /**
   * The arguments are positional, and many share a type. Swapping two RelativeLayout, TGListView
   * or TextView arguments still compiles but binds the wrong view, so the order must match the
   * call in bind.
   */
  public ActivityVideoSettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout nosdcardlayout, @NonNull RelativeLayout rlVideoLimpid,
      @NonNull RelativeLayout rlVideoMode, @NonNull RelativeLayout rlVideoTimes,
      @NonNull TGListView settingsListLimpid, @NonNull TGListView settingsListMode,
      @NonNull TGListView settingsListTimes, @NonNull View toolbar, @NonNull TextView tvVideo,
      @NonNull TextView tvVideoLimpid, @NonNull TextView tvVideoLimpidTip,
      @NonNull TextView tvVideoTimes) {
    this.rootView = rootView;
    this.nosdcardlayout = nosdcardlayout;
    this.rlVideoLimpid = rlVideoLimpid;
    this.rlVideoMode = rlVideoMode;
    this.rlVideoTimes = rlVideoTimes;
    this.settingsListLimpid = settingsListLimpid;
    this.settingsListMode = settingsListMode;
    this.settingsListTimes = settingsListTimes;
    this.toolbar = toolbar;
    this.tvVideo = tvVideo;
    this.tvVideoLimpid = tvVideoLimpid;
    this.tvVideoLimpidTip = tvVideoLimpidTip;
    this.tvVideoTimes = tvVideoTimes;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, which is the only safe combination
    // when no container exists.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false, then adds the root by hand only when asked. Passing true
    // with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_video_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoSettingsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is overwritten before every lookup. If a break leaves the block, id is the ID whose view
    // was null, for example tv_video_limpid_tip when that is the first view missing in this
    // sequence.
    missingId: {
      id = R.id.nosdcardlayout;
      RelativeLayout nosdcardlayout = ViewBindings.findChildViewById(rootView, id);
      if (nosdcardlayout == null) {
        break missingId;
      }

      id = R.id.rl_video_limpid;
      RelativeLayout rlVideoLimpid = ViewBindings.findChildViewById(rootView, id);
      if (rlVideoLimpid == null) {
        break missingId;
      }

      id = R.id.rl_video_mode;
      RelativeLayout rlVideoMode = ViewBindings.findChildViewById(rootView, id);
      if (rlVideoMode == null) {
        break missingId;
      }

      id = R.id.rl_video_times;
      RelativeLayout rlVideoTimes = ViewBindings.findChildViewById(rootView, id);
      if (rlVideoTimes == null) {
        break missingId;
      }

      id = R.id.settings_list_limpid;
      TGListView settingsListLimpid = ViewBindings.findChildViewById(rootView, id);
      if (settingsListLimpid == null) {
        break missingId;
      }

      id = R.id.settings_list_mode;
      TGListView settingsListMode = ViewBindings.findChildViewById(rootView, id);
      if (settingsListMode == null) {
        break missingId;
      }

      id = R.id.settings_list_times;
      TGListView settingsListTimes = ViewBindings.findChildViewById(rootView, id);
      if (settingsListTimes == null) {
        break missingId;
      }

      // A missing toolbar is treated like any other required view: it breaks out and throws,
      // rather than leaving the field null.
      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_video;
      TextView tvVideo = ViewBindings.findChildViewById(rootView, id);
      if (tvVideo == null) {
        break missingId;
      }

      id = R.id.tv_video_limpid;
      TextView tvVideoLimpid = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoLimpid == null) {
        break missingId;
      }

      id = R.id.tv_video_limpid_tip;
      TextView tvVideoLimpidTip = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoLimpidTip == null) {
        break missingId;
      }

      id = R.id.tv_video_times;
      TextView tvVideoTimes = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoTimes == null) {
        break missingId;
      }

      // Reached only after all twelve lookups returned views. The root cast throws
      // ClassCastException if the layout root is not a RelativeLayout.
      return new ActivityVideoSettingsBinding((RelativeLayout) rootView, nosdcardlayout,
          rlVideoLimpid, rlVideoMode, rlVideoTimes, settingsListLimpid, settingsListMode,
          settingsListTimes, toolbar, tvVideo, tvVideoLimpid, tvVideoLimpidTip, tvVideoTimes);
    }
    // Builds the error text from the resource name of the failed ID. An ID unknown to these
    // resources makes getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

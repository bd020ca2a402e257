/*
 * Binds the activity_alert_sound_list layout: a RelativeLayout root holding an ACRecyclerView, a
 * toolbar view and a text view. An instance comes from inflate or bind. bind looks up the three
 * children in order and throws on the first one absent.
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
import com.tg.app.widget.ACRecyclerView;

public final class ActivityAlertSoundListBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ACRecyclerView recyclerViewAlertSound;

  @NonNull
  public final View toolbar;

  @NonNull
  public final TextView tvAddAlert;

  public ActivityAlertSoundListBinding(@NonNull RelativeLayout rootView,
      @NonNull ACRecyclerView recyclerViewAlertSound, @NonNull View toolbar,
      @NonNull TextView tvAddAlert) {
    this.rootView = rootView;
    this.recyclerViewAlertSound = recyclerViewAlertSound;
    this.toolbar = toolbar;
    this.tvAddAlert = tvAddAlert;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAlertSoundListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAlertSoundListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so bind always gets the layout root and not the parent.
    View root = inflater.inflate(R.layout.activity_alert_sound_list, parent, false);
    // When true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAlertSoundListBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID left in id for the error below.
    int id;
    missingId: {
      // The recycler view is checked first, so a layout lacking it reports
      // recyclerView_alert_sound even if other IDs are also missing.
      id = R.id.recyclerView_alert_sound;
      ACRecyclerView recyclerViewAlertSound = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewAlertSound == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_add_alert;
      TextView tvAddAlert = ViewBindings.findChildViewById(rootView, id);
      if (tvAddAlert == null) {
        break missingId;
      }

      // The cast to RelativeLayout happens only after all three children are found.
      return new ActivityAlertSoundListBinding((RelativeLayout) rootView, recyclerViewAlertSound,
          toolbar, tvAddAlert);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

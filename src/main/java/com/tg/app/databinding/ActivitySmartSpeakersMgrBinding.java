/*
 * Gathers the child views of one activity layout into typed fields that are never null. Callers
 * either call an inflate method, which always ends in bind, or pass an already inflated root to
 * bind directly. bind looks up each required child by its resource id. It builds the object only
 * when all three are found. Otherwise it stops at the first absent id and throws an exception
 * naming it.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tg.app.R;

public final class ActivitySmartSpeakersMgrBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout noUserLinearlayout;

  @NonNull
  public final View toolbar;

  @NonNull
  public final ListView userList;

  public ActivitySmartSpeakersMgrBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout noUserLinearlayout, @NonNull View toolbar,
      @NonNull ListView userList) {
    this.rootView = rootView;
    this.noUserLinearlayout = noUserLinearlayout;
    this.toolbar = toolbar;
    this.userList = userList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySmartSpeakersMgrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySmartSpeakersMgrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here makes inflate return the layout's own root instead of the parent. A
    // non-null parent still supplies the root's layout parameters, and the attach is done by hand
    // on the next lines.
    View root = inflater.inflate(R.layout.activity_smart_speakers_mgr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySmartSpeakersMgrBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup. A break therefore leaves id holding exactly the
    // first view that was not found, which the message below reports.
    missingId: {
      id = R.id.no_user_linearlayout;
      LinearLayout noUserLinearlayout = ViewBindings.findChildViewById(rootView, id);
      if (noUserLinearlayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.user_list;
      ListView userList = ViewBindings.findChildViewById(rootView, id);
      if (userList == null) {
        break missingId;
      }

      return new ActivitySmartSpeakersMgrBinding((RelativeLayout) rootView, noUserLinearlayout,
          toolbar, userList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

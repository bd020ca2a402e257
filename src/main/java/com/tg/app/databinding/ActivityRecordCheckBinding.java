/*
 * Binds the record-check layout by finding its list and toolbar under the root and wrapping them,
 * with the root, in one holder. Both inflate methods inflate that layout and pass its root to
 * bind, which throws with the resource name of the first view it cannot find.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tg.app.R;

public final class ActivityRecordCheckBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ListView recordCheckList;

  @NonNull
  public final View toolbar;

  public ActivityRecordCheckBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView recordCheckList, @NonNull View toolbar) {
    this.rootView = rootView;
    this.recordCheckList = recordCheckList;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecordCheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecordCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; addView does the attaching, so the returned
    // root stays the inflated view, and a null parent with attachToParent true fails at that call.
    View root = inflater.inflate(R.layout.activity_record_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecordCheckBinding bind(@NonNull View rootView) {
    int id;
    // The list is looked up before the toolbar, so when both are absent the list's ID is the one
    // reported.
    missingId: {
      id = R.id.record_check_list;
      ListView recordCheckList = ViewBindings.findChildViewById(rootView, id);
      if (recordCheckList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Requires the root to be a RelativeLayout; any other class fails this cast.
      return new ActivityRecordCheckBinding((RelativeLayout) rootView, recordCheckList, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

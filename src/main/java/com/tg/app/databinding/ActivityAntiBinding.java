/*
 * Binds the activity_anti layout, whose RelativeLayout root must contain one ListView with the
 * anti_check_list ID. bind throws, naming that ID, when the view is absent.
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

public final class ActivityAntiBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ListView antiCheckList;

  public ActivityAntiBinding(@NonNull RelativeLayout rootView, @NonNull ListView antiCheckList) {
    this.rootView = rootView;
    this.antiCheckList = antiCheckList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAntiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAntiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attaching happens below if requested and then
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_anti, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAntiBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID left in id for the error below.
    int id;
    missingId: {
      // With one required view, the only ID the error below can name is anti_check_list.
      id = R.id.anti_check_list;
      ListView antiCheckList = ViewBindings.findChildViewById(rootView, id);
      if (antiCheckList == null) {
        break missingId;
      }

      // The cast comes after the lookup, so a root that is not a RelativeLayout passes the lookup
      // and then throws ClassCastException.
      return new ActivityAntiBinding((RelativeLayout) rootView, antiCheckList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

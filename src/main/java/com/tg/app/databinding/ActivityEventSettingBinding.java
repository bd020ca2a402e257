/*
 * Binds the event-setting screen's layout, a list view and a toolbar under a RelativeLayout root.
 * inflate builds the tree and passes it to bind, which looks up both children by ID and throws,
 * naming the first one absent.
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

public final class ActivityEventSettingBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final ListView eventList;

  /**
   * Typed as View, so any view class that carries the toolbar ID is accepted.
   */
  @NonNull
  public final View toolbar;

  public ActivityEventSettingBinding(@NonNull RelativeLayout rootLayout,
      @NonNull ListView eventList, @NonNull View toolbar) {
    this.rootLayout = rootLayout;
    this.eventList = eventList;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityEventSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEventSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_event_setting, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEventSettingBinding bind(@NonNull View rootView) {
    int id;
    // event_list is checked before toolbar, so when both are missing the message names event_list.
    missingId: {
      id = R.id.event_list;
      ListView eventList = ViewBindings.findChildViewById(rootView, id);
      if (eventList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast only after both lookups pass, and a root of another type throws
      // ClassCastException.
      return new ActivityEventSettingBinding((RelativeLayout) rootView, eventList, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

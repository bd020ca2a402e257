/*
 * Binds the activity_warning layout's date TextView, events RecyclerView and toolbar to final
 * fields, with a RelativeLayout root. Callers either inflate the layout here, which routes through
 * bind, or hand an existing root to bind. bind returns only a complete binding and otherwise
 * throws with the missing view's ID.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tg.app.R;

public final class ActivityWarningBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView date;

  /**
   * The RecyclerView found under the events ID. The binding only holds the reference; no adapter
   * or layout manager is set here.
   */
  @NonNull
  public final RecyclerView events;

  @NonNull
  public final View toolbar;

  public ActivityWarningBinding(@NonNull RelativeLayout rootView, @NonNull TextView date,
      @NonNull RecyclerView events, @NonNull View toolbar) {
    this.rootView = rootView;
    this.date = date;
    this.events = events;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWarningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWarningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params. Attaching happens in the next step and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_warning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWarningBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookup order is date, events, toolbar. The first null ends the search, and id keeps that
    // view's ID for the message.
    missingId: {
      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.events;
      RecyclerView events = ViewBindings.findChildViewById(rootView, id);
      if (events == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // All three lookups succeeded. The root must be a RelativeLayout or this cast fails.
      return new ActivityWarningBinding((RelativeLayout) rootView, date, events, toolbar);
    }
    // Converts the stored numeric ID into a resource name and throws NullPointerException with it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

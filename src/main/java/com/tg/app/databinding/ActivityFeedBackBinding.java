/*
 * Gives typed, non-null references to the views of the activity_feed_back layout: a LinearLayout
 * root, a toolbar view and a WebView. Both inflate overloads end in bind, which can also be called
 * directly on a root inflated elsewhere. The finished object just holds the references, and
 * getRoot hands back the root.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tg.app.R;

public final class ActivityFeedBackBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final View toolbar;

  @NonNull
  public final WebView webFeedback;

  public ActivityFeedBackBinding(@NonNull LinearLayout rootView, @NonNull View toolbar,
      @NonNull WebView webFeedback) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.webFeedback = webFeedback;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedBackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root rather than parent, while
    // parent still supplies layout parameters. A true flag with a null parent fails with
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_feed_back, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedBackBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its ID.
    int id;
    missingId: {
      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.web_feedback;
      WebView webFeedback = ViewBindings.findChildViewById(rootView, id);
      if (webFeedback == null) {
        break missingId;
      }

      // Throws ClassCastException when rootView is not a LinearLayout.
      return new ActivityFeedBackBinding((LinearLayout) rootView, toolbar, webFeedback);
    }
    // getResourceName gives the full package:type/entry form, so a missing web_feedback yields a
    // message ending in id/web_feedback.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Maps the activity_questiontype layout to typed fields: a back ImageButton, three TextViews and
 * an inner LinearLayout, all under a LinearLayout root. Both inflate overloads end in bind. The
 * first uses no parent and no attachment; the second attaches to the given parent after inflation.
 * bind checks the five ids in sequence and builds the holder only after every lookup returns a
 * view; otherwise it throws with the name of the first one not found.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tg.app.R;

public final class ActivityQuestiontypeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageButton backToolbar;

  @NonNull
  public final TextView tvFeedbackSubmit;

  @NonNull
  public final TextView tvHelpFeedbackTitle;

  /**
   * Found below the root by id. It is not the root itself, even though both are LinearLayouts.
   */
  @NonNull
  public final LinearLayout typelayout;

  @NonNull
  public final TextView typetv;

  public ActivityQuestiontypeBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton backToolbar, @NonNull TextView tvFeedbackSubmit,
      @NonNull TextView tvHelpFeedbackTitle, @NonNull LinearLayout typelayout,
      @NonNull TextView typetv) {
    this.rootView = rootView;
    this.backToolbar = backToolbar;
    this.tvFeedbackSubmit = tvFeedbackSubmit;
    this.tvHelpFeedbackTitle = tvHelpFeedbackTitle;
    this.typelayout = typelayout;
    this.typetv = typetv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQuestiontypeBinding inflate(@NonNull LayoutInflater inflater) {
    // The result is detached, so callers add getRoot to a container themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQuestiontypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflate call so that the returned view is the layout root and
    // not parent.
    View root = inflater.inflate(R.layout.activity_questiontype, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQuestiontypeBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // Checks run in this order. With both tv_feedback_submit and typetv absent, only
      // tv_feedback_submit is named.
      id = R.id.back_toolbar;
      ImageButton backToolbar = ViewBindings.findChildViewById(rootView, id);
      if (backToolbar == null) {
        break missingId;
      }

      id = R.id.tv_feedback_submit;
      TextView tvFeedbackSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedbackSubmit == null) {
        break missingId;
      }

      id = R.id.tv_help_feedback_title;
      TextView tvHelpFeedbackTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHelpFeedbackTitle == null) {
        break missingId;
      }

      id = R.id.typelayout;
      LinearLayout typelayout = ViewBindings.findChildViewById(rootView, id);
      if (typelayout == null) {
        break missingId;
      }

      id = R.id.typetv;
      TextView typetv = ViewBindings.findChildViewById(rootView, id);
      if (typetv == null) {
        break missingId;
      }

      // The LinearLayout cast throws ClassCastException if the given root is of another class,
      // even after all five children were found.
      return new ActivityQuestiontypeBinding((LinearLayout) rootView, backToolbar, tvFeedbackSubmit,
          tvHelpFeedbackTitle, typelayout, typetv);
    }
    // Only a break reaches here, so id is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

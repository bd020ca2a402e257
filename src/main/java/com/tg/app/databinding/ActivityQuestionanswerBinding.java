/*
 * Holds the four child views of the activity_questionanswer layout, three TextViews and a back
 * ImageButton, beneath a LinearLayout root. inflate creates the tree without attaching it,
 * attaches it on request, and delegates to bind. bind looks the four children up by id in turn and
 * throws, naming the first missing one, before any binding exists.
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

public final class ActivityQuestionanswerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView answertv;

  /**
   * Bound from R.id.back_toolbar. bind assigns the found view to an ImageButton variable, so a
   * view of another class there fails with ClassCastException.
   */
  @NonNull
  public final ImageButton backToolbar;

  @NonNull
  public final TextView questiontv;

  @NonNull
  public final TextView titletv;

  public ActivityQuestionanswerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView answertv, @NonNull ImageButton backToolbar, @NonNull TextView questiontv,
      @NonNull TextView titletv) {
    this.rootView = rootView;
    this.answertv = answertv;
    this.backToolbar = backToolbar;
    this.questiontv = questiontv;
    this.titletv = titletv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQuestionanswerBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQuestionanswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Using false keeps the return value the layout root, which bind then casts to LinearLayout.
    View root = inflater.inflate(R.layout.activity_questionanswer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQuestionanswerBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // This is the first check, so a missing answertv is reported before the other three views
      // are looked up.
      id = R.id.answertv;
      TextView answertv = ViewBindings.findChildViewById(rootView, id);
      if (answertv == null) {
        break missingId;
      }

      id = R.id.back_toolbar;
      ImageButton backToolbar = ViewBindings.findChildViewById(rootView, id);
      if (backToolbar == null) {
        break missingId;
      }

      id = R.id.questiontv;
      TextView questiontv = ViewBindings.findChildViewById(rootView, id);
      if (questiontv == null) {
        break missingId;
      }

      id = R.id.titletv;
      TextView titletv = ViewBindings.findChildViewById(rootView, id);
      if (titletv == null) {
        break missingId;
      }

      return new ActivityQuestionanswerBinding((LinearLayout) rootView, answertv, backToolbar,
          questiontv, titletv);
    }
    // The message carries getResourceName of the failed id, in its package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

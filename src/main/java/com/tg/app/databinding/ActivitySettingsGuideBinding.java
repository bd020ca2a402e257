/*
 * Binds the activity_settings_guide layout's list and toolbar to a holder rooted at a
 * RelativeLayout. inflate builds the tree and passes it to bind. bind requires both children and
 * throws NullPointerException naming the first one it cannot find.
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

public final class ActivitySettingsGuideBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ListView guideList;

  /**
   * Typed as plain View, so whatever class sits under the toolbar ID passes.
   */
  @NonNull
  public final View toolbar;

  public ActivitySettingsGuideBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView guideList, @NonNull View toolbar) {
    this.rootView = rootView;
    this.guideList = guideList;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_settings_guide, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsGuideBinding bind(@NonNull View rootView) {
    int id;
    // guide_list is checked before toolbar, so when both are absent the error names guide_list.
    missingId: {
      id = R.id.guide_list;
      ListView guideList = ViewBindings.findChildViewById(rootView, id);
      if (guideList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed.
      return new ActivitySettingsGuideBinding((RelativeLayout) rootView, guideList, toolbar);
    }
    // If guide_list is found but toolbar is not, id still equals R.id.toolbar and the message
    // names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds the seven child views of activity_laboratory plus its RelativeLayout root. Both inflate
 * overloads end in bind, and bind can also be called directly on a tree inflated elsewhere. bind
 * resolves the ids in field order and builds the binding only once all seven are found.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tg.app.R;

public final class ActivityLaboratoryBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageButton backToolbar;

  @NonNull
  public final ListView doubleLightList;

  @NonNull
  public final ScrollView scrollLayout;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView txtAi;

  @NonNull
  public final TextView txtContent;

  @NonNull
  public final TextView txtLaboratory;

  public ActivityLaboratoryBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton backToolbar, @NonNull ListView doubleLightList,
      @NonNull ScrollView scrollLayout, @NonNull TextView textView, @NonNull TextView txtAi,
      @NonNull TextView txtContent, @NonNull TextView txtLaboratory) {
    this.rootView = rootView;
    this.backToolbar = backToolbar;
    this.doubleLightList = doubleLightList;
    this.scrollLayout = scrollLayout;
    this.textView = textView;
    this.txtAi = txtAi;
    this.txtContent = txtContent;
    this.txtLaboratory = txtLaboratory;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLaboratoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLaboratoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_laboratory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLaboratoryBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so when a lookup yields null and the block is left
    // early, id still names the view that was not found; the first missing one in this order is
    // the one reported.
    missingId: {
      id = R.id.back_toolbar;
      ImageButton backToolbar = ViewBindings.findChildViewById(rootView, id);
      if (backToolbar == null) {
        break missingId;
      }

      id = R.id.double_light_list;
      ListView doubleLightList = ViewBindings.findChildViewById(rootView, id);
      if (doubleLightList == null) {
        break missingId;
      }

      id = R.id.scroll_layout;
      ScrollView scrollLayout = ViewBindings.findChildViewById(rootView, id);
      if (scrollLayout == null) {
        break missingId;
      }

      // The assignment itself checks the declared type: if the view with this id is not a
      // TextView, a ClassCastException is thrown here rather than the NullPointerException below.
      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.txt_ai;
      TextView txtAi = ViewBindings.findChildViewById(rootView, id);
      if (txtAi == null) {
        break missingId;
      }

      id = R.id.txt_content;
      TextView txtContent = ViewBindings.findChildViewById(rootView, id);
      if (txtContent == null) {
        break missingId;
      }

      id = R.id.txt_laboratory;
      TextView txtLaboratory = ViewBindings.findChildViewById(rootView, id);
      if (txtLaboratory == null) {
        break missingId;
      }

      // The root cast runs only after every child was found; a layout whose root is not a
      // RelativeLayout fails here with ClassCastException.
      return new ActivityLaboratoryBinding((RelativeLayout) rootView, backToolbar, doubleLightList,
          scrollLayout, textView, txtAi, txtContent, txtLaboratory);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

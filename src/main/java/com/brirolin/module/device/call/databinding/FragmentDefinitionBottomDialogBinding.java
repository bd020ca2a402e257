/*
 * Binds the fragment_definition_bottom_dialog layout: a FrameLayout root holding one RecyclerView,
 * definitionRv. inflate creates the view tree, adds it to a parent if asked, and hands it to bind.
 * bind requires definitionRv to be present and otherwise throws a NullPointerException naming the
 * id.
 */
package com.brirolin.module.device.call.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brirolin.module.device.call.R;

public final class FragmentDefinitionBottomDialogBinding implements ViewBinding {
  @androidx.annotation.NonNull
  public final FrameLayout rootView;

  @androidx.annotation.NonNull
  public final RecyclerView definitionRv;

  public FragmentDefinitionBottomDialogBinding(@androidx.annotation.NonNull FrameLayout rootView,
      @androidx.annotation.NonNull RecyclerView definitionRv) {
    this.rootView = rootView;
    this.definitionRv = definitionRv;
  }

  @Override
  @androidx.annotation.NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static FragmentDefinitionBottomDialogBinding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static FragmentDefinitionBottomDialogBinding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root rather than the parent.
    // When attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_definition_bottom_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static FragmentDefinitionBottomDialogBinding bind(@androidx.annotation.NonNull View rootView) {
    // id is declared outside the labeled block so that, after the break on a failed lookup, it
    // still identifies the missing view for the message.
    int id;
    missingId: {
      id = R.id.definitionRv;
      RecyclerView definitionRv = ViewBindings.findChildViewById(rootView, id);
      if (definitionRv == null) {
        break missingId;
      }

      // The root must be a FrameLayout; any other view type fails this cast.
      return new FragmentDefinitionBottomDialogBinding((FrameLayout) rootView, definitionRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

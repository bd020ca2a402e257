/*
 * Binds the activity_change_nick_name layout to typed fields. inflate builds the tree and passes
 * its root to bind, which finds six required children by id and passes them with the root to the
 * constructor. The first child it cannot find makes bind throw instead of returning a partial
 * binding.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tg.app.R;

public final class ActivityChangeNickNameBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageButton backToolbar;

  @NonNull
  public final EditText changeNickNameEditText;

  @NonNull
  public final ImageButton deleteEditText;

  @NonNull
  public final TextView deviceName;

  /**
   * Typed as RelativeLayout here, so a toolbar view of any other class fails in bind with
   * ClassCastException.
   */
  @NonNull
  public final RelativeLayout toolbar;

  @NonNull
  public final TextView toolbarSelect;

  public ActivityChangeNickNameBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton backToolbar, @NonNull EditText changeNickNameEditText,
      @NonNull ImageButton deleteEditText, @NonNull TextView deviceName,
      @NonNull RelativeLayout toolbar, @NonNull TextView toolbarSelect) {
    this.rootView = rootView;
    this.backToolbar = backToolbar;
    this.changeNickNameEditText = changeNickNameEditText;
    this.deleteEditText = deleteEditText;
    this.deviceName = deviceName;
    this.toolbar = toolbar;
    this.toolbarSelect = toolbarSelect;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangeNickNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with the parent's layout parameters but does not attach, then adds the root to parent
   * only when attachToParent is true, which requires a non-null parent.
   */
  @NonNull
  public static ActivityChangeNickNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_change_nick_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangeNickNameBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one breaks out with its id.
    int id;
    // Any failed lookup jumps past the return to the shared error path, carrying the id it tried.
    missingId: {
      id = R.id.back_toolbar;
      ImageButton backToolbar = ViewBindings.findChildViewById(rootView, id);
      if (backToolbar == null) {
        break missingId;
      }

      id = R.id.change_nick_name_edit_text;
      EditText changeNickNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (changeNickNameEditText == null) {
        break missingId;
      }

      id = R.id.delete_edit_text;
      ImageButton deleteEditText = ViewBindings.findChildViewById(rootView, id);
      if (deleteEditText == null) {
        break missingId;
      }

      id = R.id.device_name;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Because the local is a RelativeLayout, the generic lookup checks the found view's class on
      // assignment.
      RelativeLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_select;
      TextView toolbarSelect = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSelect == null) {
        break missingId;
      }

      // The cast of rootView happens only here, after all six children are found.
      return new ActivityChangeNickNameBinding((RelativeLayout) rootView, backToolbar,
          changeNickNameEditText, deleteEditText, deviceName, toolbar, toolbarSelect);
    }
    // For example, if delete_edit_text is missing, back_toolbar and change_nick_name_edit_text
    // have passed, and the message ends with the resource name of delete_edit_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed, non-null references to the views of the activity_forgetpw layout: a RelativeLayout
 * root, three EditText fields, two Buttons and two TextViews. The inflate overloads inflate that
 * layout and hand the root to bind. bind resolves each child by ID and stops at the first one
 * absent. The finished object only stores the references and returns the root from getRoot.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tg.app.R;

public final class ActivityForgetpwBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final Button confirmNum;

  @NonNull
  public final EditText editText3;

  @NonNull
  public final EditText editText4;

  @NonNull
  public final EditText numoremail;

  @NonNull
  public final Button sendVerifinum;

  @NonNull
  public final TextView textForgetpw;

  @NonNull
  public final TextView textView4;

  /**
   * Arguments are positional, and the EditTexts, Buttons and TextViews each share a type. Swapping
   * two of the same type still compiles but wires the wrong view to a field.
   */
  public ActivityForgetpwBinding(@NonNull RelativeLayout rootView, @NonNull Button confirmNum,
      @NonNull EditText editText3, @NonNull EditText editText4, @NonNull EditText numoremail,
      @NonNull Button sendVerifinum, @NonNull TextView textForgetpw, @NonNull TextView textView4) {
    this.rootView = rootView;
    this.confirmNum = confirmNum;
    this.editText3 = editText3;
    this.editText4 = editText4;
    this.numoremail = numoremail;
    this.sendVerifinum = sendVerifinum;
    this.textForgetpw = textForgetpw;
    this.textView4 = textView4;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForgetpwBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForgetpwBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the layout root because attachToParent is false here. parent, if given,
    // only supplies layout parameters until addView attaches the root below.
    View root = inflater.inflate(R.layout.activity_forgetpw, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForgetpwBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its ID.
    int id;
    missingId: {
      id = R.id.confirm_num;
      Button confirmNum = ViewBindings.findChildViewById(rootView, id);
      if (confirmNum == null) {
        break missingId;
      }

      id = R.id.editText3;
      // A child under this ID that is not an EditText throws ClassCastException at this
      // assignment, since the lookup's return type is taken from the variable.
      EditText editText3 = ViewBindings.findChildViewById(rootView, id);
      if (editText3 == null) {
        break missingId;
      }

      id = R.id.editText4;
      EditText editText4 = ViewBindings.findChildViewById(rootView, id);
      if (editText4 == null) {
        break missingId;
      }

      id = R.id.numoremail;
      EditText numoremail = ViewBindings.findChildViewById(rootView, id);
      if (numoremail == null) {
        break missingId;
      }

      id = R.id.send_verifinum;
      Button sendVerifinum = ViewBindings.findChildViewById(rootView, id);
      if (sendVerifinum == null) {
        break missingId;
      }

      id = R.id.text_forgetpw;
      TextView textForgetpw = ViewBindings.findChildViewById(rootView, id);
      if (textForgetpw == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the layout root is a RelativeLayout.
      return new ActivityForgetpwBinding((RelativeLayout) rootView, confirmNum, editText3,
          editText4, numoremail, sendVerifinum, textForgetpw, textView4);
    }
    // id holds the last ID tried. For example, if editText4 is absent, the message ends with
    // id/editText4, and later views such as numoremail are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activity_week_select layout, a screen with one check box per weekday plus two text
 * buttons, to typed fields. inflate builds the tree from the layout and hands the root to bind.
 * bind fetches twelve children by ID in a fixed order and takes the root itself as listLayout. It
 * builds the holder only if every lookup succeeds. Otherwise it throws a NullPointerException
 * naming the first missing ID. The class holds references only. Reading or setting which days are
 * checked is left to the code that uses these fields.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldefen.view.SettingItemCheckBoxView;
import com.tg.app.R;

public final class ActivityWeekSelectBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Both buttons are plain TextViews here, so click handling has to be set on them by the caller.
   */
  @NonNull
  public final TextView btnNeg;

  @NonNull
  public final TextView btnPos;

  /**
   * Seven weekday check boxes, Monday through Sunday, each with its own ID. Nothing in this class
   * groups them or orders them by weekday; bind simply looks them up in name order.
   */
  @NonNull
  public final SettingItemCheckBoxView cbFriday;

  @NonNull
  public final SettingItemCheckBoxView cbMonday;

  @NonNull
  public final SettingItemCheckBoxView cbSaturday;

  @NonNull
  public final SettingItemCheckBoxView cbSunday;

  @NonNull
  public final SettingItemCheckBoxView cbThursday;

  @NonNull
  public final SettingItemCheckBoxView cbTuesday;

  @NonNull
  public final SettingItemCheckBoxView cbWednesday;

  @NonNull
  public final TextView hintTitle;

  /**
   * Holds the same view as rootView. bind sets it by casting the root rather than by a child
   * lookup, so it can never trigger the missing-ID error.
   */
  @NonNull
  public final RelativeLayout listLayout;

  @NonNull
  public final LinearLayout ll1;

  /**
   * Typed as RelativeLayout, so the view carrying the toolbar ID must be one; otherwise bind fails
   * with a ClassCastException at the assignment, not with the missing-ID message.
   */
  @NonNull
  public final RelativeLayout toolbar;

  /**
   * Stores references only; no lookup or type check happens here.
   */
  public ActivityWeekSelectBinding(@NonNull RelativeLayout rootView, @NonNull TextView btnNeg,
      @NonNull TextView btnPos, @NonNull SettingItemCheckBoxView cbFriday,
      @NonNull SettingItemCheckBoxView cbMonday, @NonNull SettingItemCheckBoxView cbSaturday,
      @NonNull SettingItemCheckBoxView cbSunday, @NonNull SettingItemCheckBoxView cbThursday,
      @NonNull SettingItemCheckBoxView cbTuesday, @NonNull SettingItemCheckBoxView cbWednesday,
      @NonNull TextView hintTitle, @NonNull RelativeLayout listLayout, @NonNull LinearLayout ll1,
      @NonNull RelativeLayout toolbar) {
    this.rootView = rootView;
    this.btnNeg = btnNeg;
    this.btnPos = btnPos;
    this.cbFriday = cbFriday;
    this.cbMonday = cbMonday;
    this.cbSaturday = cbSaturday;
    this.cbSunday = cbSunday;
    this.cbThursday = cbThursday;
    this.cbTuesday = cbTuesday;
    this.cbWednesday = cbWednesday;
    this.hintTitle = hintTitle;
    this.listLayout = listLayout;
    this.ll1 = ll1;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWeekSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWeekSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can create layout params. Attaching is done separately
    // with addView, only when requested.
    View root = inflater.inflate(R.layout.activity_week_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWeekSelectBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks out of this block with id set to the failing ID. With all views
    // present, control reaches the return and the code after the block never runs.
    missingId: {
      id = R.id.btn_neg;
      TextView btnNeg = ViewBindings.findChildViewById(rootView, id);
      if (btnNeg == null) {
        break missingId;
      }

      id = R.id.btn_pos;
      TextView btnPos = ViewBindings.findChildViewById(rootView, id);
      if (btnPos == null) {
        break missingId;
      }

      id = R.id.cb_friday;
      SettingItemCheckBoxView cbFriday = ViewBindings.findChildViewById(rootView, id);
      if (cbFriday == null) {
        break missingId;
      }

      id = R.id.cb_monday;
      SettingItemCheckBoxView cbMonday = ViewBindings.findChildViewById(rootView, id);
      if (cbMonday == null) {
        break missingId;
      }

      id = R.id.cb_saturday;
      SettingItemCheckBoxView cbSaturday = ViewBindings.findChildViewById(rootView, id);
      if (cbSaturday == null) {
        break missingId;
      }

      id = R.id.cb_sunday;
      SettingItemCheckBoxView cbSunday = ViewBindings.findChildViewById(rootView, id);
      if (cbSunday == null) {
        break missingId;
      }

      id = R.id.cb_thursday;
      SettingItemCheckBoxView cbThursday = ViewBindings.findChildViewById(rootView, id);
      if (cbThursday == null) {
        break missingId;
      }

      id = R.id.cb_tuesday;
      SettingItemCheckBoxView cbTuesday = ViewBindings.findChildViewById(rootView, id);
      if (cbTuesday == null) {
        break missingId;
      }

      id = R.id.cb_wednesday;
      SettingItemCheckBoxView cbWednesday = ViewBindings.findChildViewById(rootView, id);
      if (cbWednesday == null) {
        break missingId;
      }

      id = R.id.hintTitle;
      TextView hintTitle = ViewBindings.findChildViewById(rootView, id);
      if (hintTitle == null) {
        break missingId;
      }

      // The root is cast directly here, before the remaining lookups. A non-RelativeLayout root
      // therefore throws a ClassCastException even if ll_1 or toolbar is missing.
      RelativeLayout listLayout = (RelativeLayout) rootView;

      id = R.id.ll_1;
      LinearLayout ll1 = ViewBindings.findChildViewById(rootView, id);
      if (ll1 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      RelativeLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityWeekSelectBinding((RelativeLayout) rootView, btnNeg, btnPos, cbFriday,
          cbMonday, cbSaturday, cbSunday, cbThursday, cbTuesday, cbWednesday, hintTitle, listLayout,
          ll1, toolbar);
    }
    // Converts the failing int ID into its resource name for the message, e.g. a layout without
    // cb_sunday yields one ending in id/cb_sunday.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the account-safety layout by resolving a fixed set of child rows, labels, arrow images and
 * a toolbar beneath the root into final fields. The inflate methods only create the root view and
 * then call bind, so all object creation goes through the same checks. bind finds the views in a
 * fixed order; the first one missing stops the search, and a NullPointerException names that view.
 * Once built, a binding holds the same views for its whole life.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tg.app.R;

public final class ActivityAccountSafeBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * A child row found by its own ID, separate from rootView even though both are RelativeLayouts.
   */
  @NonNull
  public final RelativeLayout account;

  @NonNull
  public final TextView accountText;

  @NonNull
  public final RelativeLayout changePassword;

  @NonNull
  public final LinearLayout namelayout1;

  @NonNull
  public final ImageView next1;

  @NonNull
  public final ImageView next2;

  @NonNull
  public final ImageView next333;

  @NonNull
  public final RelativeLayout otherAccount;

  @NonNull
  public final RelativeLayout rlBilling;

  /**
   * Typed as plain View, so code that needs a specific toolbar type must cast it.
   */
  @NonNull
  public final View toolbar;

  public ActivityAccountSafeBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout account, @NonNull TextView accountText,
      @NonNull RelativeLayout changePassword, @NonNull LinearLayout namelayout1,
      @NonNull ImageView next1, @NonNull ImageView next2, @NonNull ImageView next333,
      @NonNull RelativeLayout otherAccount, @NonNull RelativeLayout rlBilling, @NonNull View toolbar) {
    // Assigns each argument to its field without checks; callers outside bind must ensure none is
    // null.
    this.rootView = rootView;
    this.account = account;
    this.accountText = accountText;
    this.changePassword = changePassword;
    this.namelayout1 = namelayout1;
    this.next1 = next1;
    this.next2 = next2;
    this.next333 = next333;
    this.otherAccount = otherAccount;
    this.rlBilling = rlBilling;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountSafeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, leaving the root standalone.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountSafeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes inflate return the layout root and not the parent, which bind needs as
    // its argument.
    View root = inflater.inflate(R.layout.activity_account_safe, parent, false);
    if (attachToParent) {
      // Attaching by hand here requires a non-null parent when the flag is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountSafeBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this block early skips the constructor; id then holds the ID of the lookup that
    // failed.
    missingId: {
      id = R.id.account;
      // Searches the root's descendants only; a root with no children yields null and ends binding
      // at this first lookup.
      RelativeLayout account = ViewBindings.findChildViewById(rootView, id);
      if (account == null) {
        break missingId;
      }

      id = R.id.account_text;
      TextView accountText = ViewBindings.findChildViewById(rootView, id);
      if (accountText == null) {
        break missingId;
      }

      id = R.id.change_password;
      RelativeLayout changePassword = ViewBindings.findChildViewById(rootView, id);
      if (changePassword == null) {
        break missingId;
      }

      id = R.id.namelayout1;
      LinearLayout namelayout1 = ViewBindings.findChildViewById(rootView, id);
      if (namelayout1 == null) {
        break missingId;
      }

      id = R.id.next1;
      ImageView next1 = ViewBindings.findChildViewById(rootView, id);
      if (next1 == null) {
        break missingId;
      }

      id = R.id.next2;
      ImageView next2 = ViewBindings.findChildViewById(rootView, id);
      if (next2 == null) {
        break missingId;
      }

      id = R.id.next333;
      ImageView next333 = ViewBindings.findChildViewById(rootView, id);
      if (next333 == null) {
        break missingId;
      }

      id = R.id.other_account;
      RelativeLayout otherAccount = ViewBindings.findChildViewById(rootView, id);
      if (otherAccount == null) {
        break missingId;
      }

      id = R.id.rl_billing;
      RelativeLayout rlBilling = ViewBindings.findChildViewById(rootView, id);
      if (rlBilling == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the root must be a RelativeLayout or this
      // cast throws.
      return new ActivityAccountSafeBinding((RelativeLayout) rootView, account, accountText,
          changePassword, namelayout1, next1, next2, next333, otherAccount, rlBilling, toolbar);
    }
    // If, for example, next2 is the first view not found, id is R.id.next2 and its resource name,
    // in package:type/entry form, ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

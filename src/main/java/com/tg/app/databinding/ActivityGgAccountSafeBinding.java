/*
 * Gives typed, non-null references to the nineteen child views of the activity_gg_account_safe
 * layout, below its RelativeLayout root: an account row and its text, a LinearLayout, three
 * ImageViews, twelve rl_billing RelativeLayouts and a toolbar view. The inflate overloads inflate
 * that layout and pass its root to bind, and bind can also take a root inflated elsewhere. bind
 * resolves every child by ID in a fixed order. It either builds the object from all of them or
 * throws, naming the first one absent. After construction the object only stores the references,
 * and getRoot returns the root.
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

public final class ActivityGgAccountSafeBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout account;

  @NonNull
  public final TextView accountText;

  @NonNull
  public final LinearLayout namelayout1;

  @NonNull
  public final ImageView next1;

  @NonNull
  public final ImageView next2;

  @NonNull
  public final ImageView next333;

  /**
   * The twelve rl_billing fields are declared and filled in text order of their IDs, so
   * rlBilling10 to rlBilling12 come before rlBilling2.
   */
  @NonNull
  public final RelativeLayout rlBilling1;

  @NonNull
  public final RelativeLayout rlBilling10;

  @NonNull
  public final RelativeLayout rlBilling11;

  @NonNull
  public final RelativeLayout rlBilling12;

  @NonNull
  public final RelativeLayout rlBilling2;

  @NonNull
  public final RelativeLayout rlBilling3;

  @NonNull
  public final RelativeLayout rlBilling4;

  @NonNull
  public final RelativeLayout rlBilling5;

  @NonNull
  public final RelativeLayout rlBilling6;

  @NonNull
  public final RelativeLayout rlBilling7;

  @NonNull
  public final RelativeLayout rlBilling8;

  @NonNull
  public final RelativeLayout rlBilling9;

  @NonNull
  public final View toolbar;

  /**
   * Thirteen parameters share the RelativeLayout type, so the compiler accepts any reordering of
   * them. bind passes them in the same text order as the fields, and any new row has to sit at the
   * matching position in both places.
   */
  public ActivityGgAccountSafeBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout account, @NonNull TextView accountText,
      @NonNull LinearLayout namelayout1, @NonNull ImageView next1, @NonNull ImageView next2,
      @NonNull ImageView next333, @NonNull RelativeLayout rlBilling1,
      @NonNull RelativeLayout rlBilling10, @NonNull RelativeLayout rlBilling11,
      @NonNull RelativeLayout rlBilling12, @NonNull RelativeLayout rlBilling2,
      @NonNull RelativeLayout rlBilling3, @NonNull RelativeLayout rlBilling4,
      @NonNull RelativeLayout rlBilling5, @NonNull RelativeLayout rlBilling6,
      @NonNull RelativeLayout rlBilling7, @NonNull RelativeLayout rlBilling8,
      @NonNull RelativeLayout rlBilling9, @NonNull View toolbar) {
    this.rootView = rootView;
    this.account = account;
    this.accountText = accountText;
    this.namelayout1 = namelayout1;
    this.next1 = next1;
    this.next2 = next2;
    this.next333 = next333;
    this.rlBilling1 = rlBilling1;
    this.rlBilling10 = rlBilling10;
    this.rlBilling11 = rlBilling11;
    this.rlBilling12 = rlBilling12;
    this.rlBilling2 = rlBilling2;
    this.rlBilling3 = rlBilling3;
    this.rlBilling4 = rlBilling4;
    this.rlBilling5 = rlBilling5;
    this.rlBilling6 = rlBilling6;
    this.rlBilling7 = rlBilling7;
    this.rlBilling8 = rlBilling8;
    this.rlBilling9 = rlBilling9;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGgAccountSafeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's own layout_ attributes from the XML have no container to turn
    // them into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGgAccountSafeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout's root rather than parent, and parent
    // still gives it layout parameters. Attaching follows only on request and then needs a
    // non-null parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_gg_account_safe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGgAccountSafeBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its ID.
    int id;
    // id is reassigned before every lookup, so after a break it holds exactly the ID that came
    // back null, and the code after the block can report it.
    missingId: {
      id = R.id.account;
      // findChildViewById is generic and casts to the variable's type. A view of another class
      // under this ID therefore throws ClassCastException here instead of yielding null.
      RelativeLayout account = ViewBindings.findChildViewById(rootView, id);
      if (account == null) {
        break missingId;
      }

      id = R.id.account_text;
      TextView accountText = ViewBindings.findChildViewById(rootView, id);
      if (accountText == null) {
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

      id = R.id.rl_billing1;
      RelativeLayout rlBilling1 = ViewBindings.findChildViewById(rootView, id);
      if (rlBilling1 == null) {
        break missingId;
      }

      // rl_billing10 is checked before rl_billing2, so when both are absent only rl_billing10 is
      // reported.
      id = R.id.rl_billing10;
      RelativeLayout rlBilling10 = ViewBindings.findChildViewById(rootView, id);
      if (rlBilling10 == null) {
        break missingId;
      }

      id = R.id.rl_billing11;
      RelativeLayout rlBilling11 = ViewBindings.findChildViewById(rootView, id);
      if (rlBilling11 == null) {
        break missingId;
      }

      id = R.id.rl_billing12;
      RelativeLayout rlBilling12 = ViewBindings.findChildViewById(rootView, id);
      if (rlBilling12 == null) {
        break missingId;
      }

      id = R.id.rl_billing2;
      RelativeLayout rlBilling2 = ViewBindings.findChildViewById(rootView, id);
      if (rlBilling2 == null) {
        break missingId;
      }

      id = R.id.rl_billing3;
      RelativeLayout rlBilling3 = ViewBindings.findChildViewById(rootView, id);
      if (rlBilling3 == null) {
        break missingId;
      }

      id = R.id.rl_billing4;
      RelativeLayout rlBilling4 = ViewBindings.findChildViewById(rootView, id);
      if (rlBilling4 == null) {
        break missingId;
      }

      id = R.id.rl_billing5;
      RelativeLayout rlBilling5 = ViewBindings.findChildViewById(rootView, id);
      if (rlBilling5 == null) {
        break missingId;
      }

      id = R.id.rl_billing6;
      RelativeLayout rlBilling6 = ViewBindings.findChildViewById(rootView, id);
      if (rlBilling6 == null) {
        break missingId;
      }

      id = R.id.rl_billing7;
      RelativeLayout rlBilling7 = ViewBindings.findChildViewById(rootView, id);
      if (rlBilling7 == null) {
        break missingId;
      }

      id = R.id.rl_billing8;
      RelativeLayout rlBilling8 = ViewBindings.findChildViewById(rootView, id);
      if (rlBilling8 == null) {
        break missingId;
      }

      id = R.id.rl_billing9;
      RelativeLayout rlBilling9 = ViewBindings.findChildViewById(rootView, id);
      if (rlBilling9 == null) {
        break missingId;
      }

      // The toolbar is kept as a plain View, so any view class under this ID is accepted.
      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // All nineteen lookups have succeeded at this point. The cast throws ClassCastException if
      // the root is not a RelativeLayout.
      return new ActivityGgAccountSafeBinding((RelativeLayout) rootView, account, accountText,
          namelayout1, next1, next2, next333, rlBilling1, rlBilling10, rlBilling11, rlBilling12,
          rlBilling2, rlBilling3, rlBilling4, rlBilling5, rlBilling6, rlBilling7, rlBilling8,
          rlBilling9, toolbar);
    }
    // getResourceName gives the full package:id/name form, so a missing next333 yields a message
    // ending in id/next333.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

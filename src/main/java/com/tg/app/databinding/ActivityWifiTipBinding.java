/*
 * Binds the activity_wifi_tip layout, with a LinearLayout root, to three typed children. inflate
 * builds the tree and passes it to bind. bind looks up each child by ID and throws a
 * NullPointerException naming the first one missing. Otherwise it returns a holder with final
 * references to the root and the children.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tg.app.R;

public final class ActivityWifiTipBinding implements ViewBinding {
  /**
   * Root of the layout. The cast in bind requires it to be a LinearLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button device4gAddAgain;

  /**
   * Despite the LinearLayout type it is a child found by ID, distinct from rootView.
   */
  @NonNull
  public final LinearLayout relAdd4g;

  @NonNull
  public final TextView text4gAdd;

  public ActivityWifiTipBinding(@NonNull LinearLayout rootView, @NonNull Button device4gAddAgain,
      @NonNull LinearLayout relAdd4g, @NonNull TextView text4gAdd) {
    this.rootView = rootView;
    this.device4gAddAgain = device4gAddAgain;
    this.relAdd4g = relAdd4g;
    this.text4gAdd = text4gAdd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWifiTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWifiTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind always receives the layout's own root. Even with
    // attachToParent true, the returned root is not the parent.
    View root = inflater.inflate(R.layout.activity_wifi_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWifiTipBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: every failed lookup breaks out with id naming the missing view. Only when all
    // three are found does the constructor run.
    missingId: {
      id = R.id.device_4g_add_again;
      Button device4gAddAgain = ViewBindings.findChildViewById(rootView, id);
      if (device4gAddAgain == null) {
        break missingId;
      }

      id = R.id.rel_add_4g;
      LinearLayout relAdd4g = ViewBindings.findChildViewById(rootView, id);
      if (relAdd4g == null) {
        break missingId;
      }

      id = R.id.text_4g_add;
      TextView text4gAdd = ViewBindings.findChildViewById(rootView, id);
      if (text4gAdd == null) {
        break missingId;
      }

      return new ActivityWifiTipBinding((LinearLayout) rootView, device4gAddAgain, relAdd4g,
          text4gAdd);
    }
    // Turns the missing int ID into a readable resource name, e.g. text_4g_add, for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

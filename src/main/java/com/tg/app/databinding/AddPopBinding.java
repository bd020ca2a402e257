/*
 * Binds the add_pop layout, a RelativeLayout holding a ListView, to typed fields. inflate builds
 * the tree and passes the root to bind. bind looks up the single list by ID and throws a
 * NullPointerException with its resource name if it is absent.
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

public final class AddPopBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * The only child held. Filling it, e.g. setting an adapter, is left to the caller.
   */
  @NonNull
  public final ListView wifilist;

  public AddPopBinding(@NonNull RelativeLayout rootView, @NonNull ListView wifilist) {
    this.rootView = rootView;
    this.wifilist = wifilist;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddPopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is kept false here and addView is used afterwards, so bind always gets the inflated
    // root, not the parent.
    View root = inflater.inflate(R.layout.add_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddPopBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, the block either returns the holder or breaks out with id equal to
    // wifilist for the error message.
    missingId: {
      id = R.id.wifilist;
      ListView wifilist = ViewBindings.findChildViewById(rootView, id);
      if (wifilist == null) {
        break missingId;
      }

      return new AddPopBinding((RelativeLayout) rootView, wifilist);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

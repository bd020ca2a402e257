/*
 * Binds a loading view, made of a message TextView and a ProgressBar, by looking both up by ID
 * under a given root. Callers either bind an existing view tree or inflate the layout into a
 * parent, which then serves as the root. bind fails with a NullPointerException that names the
 * missing child.
 */
package com.ixdevex.icam.core.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdevex.icam.core.base.R;

public final class LayoutLoadingBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final TextView loadingMessage;

  @NonNull
  public final ProgressBar loadingProgress;

  public LayoutLoadingBinding(@NonNull View rootView, @NonNull TextView loadingMessage,
      @NonNull ProgressBar loadingProgress) {
    this.rootView = rootView;
    this.loadingMessage = loadingMessage;
    this.loadingProgress = loadingProgress;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLoadingBinding bind(@NonNull View rootView) {
    int id;
    // id is set again before each lookup, so after a break it holds the ID that was not found. For
    // example, if the message is found but the progress bar is not, the error names
    // loadingProgress.
    missingId: {
      id = R.id.loadingMessage;
      TextView loadingMessage = ViewBindings.findChildViewById(rootView, id);
      if (loadingMessage == null) {
        break missingId;
      }

      id = R.id.loadingProgress;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      return new LayoutLoadingBinding(rootView, loadingMessage, loadingProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LayoutLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The two-argument inflate adds the layout's views to parent, so the lookups run on parent and
    // parent is stored as the root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.layout_loading, parent);
    return bind(parent);
  }
}

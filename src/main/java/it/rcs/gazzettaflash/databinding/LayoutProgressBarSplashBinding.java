/*
 * Wraps a layout that consists of a single ProgressBar, exposing that one view both as the root
 * and as the progress field, so callers can reach it either way. Both inflate overloads end in
 * bind, which rejects a null root and casts it.
 */
package it.rcs.gazzettaflash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.rcs.gazzettaflash.R;

public final class LayoutProgressBarSplashBinding implements ViewBinding {
  @NonNull
  private final ProgressBar rootView;

  @NonNull
  public final ProgressBar progress;

  private LayoutProgressBarSplashBinding(@NonNull ProgressBar rootView,
      @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.progress = progress;
  }

  @Override
  @NonNull
  public ProgressBar getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutProgressBarSplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutProgressBarSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the inflater can still give the root layout
    // params that suit that parent. The actual add happens only when attachToParent is true, and
    // in that case parent must not be null.
    View root = inflater.inflate(R.layout.layout_progress_bar_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutProgressBarSplashBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // If the inflated root is not a ProgressBar, this cast throws ClassCastException. The same
    // object is then stored in both fields.
    ProgressBar progress = (ProgressBar) rootView;

    return new LayoutProgressBarSplashBinding((ProgressBar) rootView, progress);
  }
}

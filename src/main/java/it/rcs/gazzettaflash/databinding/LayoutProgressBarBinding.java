/*
 * Wraps the single-view progress layout, whose root is the ProgressBar itself, so rootView and
 * progress refer to the same object. The subscription and web-view bindings reach it through bind
 * on their included progress view, while inflate creates it standalone from layout_progress_bar.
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

public final class LayoutProgressBarBinding implements ViewBinding {
  @NonNull
  private final ProgressBar rootView;

  @NonNull
  public final ProgressBar progress;

  /**
   * Receives the same ProgressBar twice; bind passes one view for both parameters.
   */
  private LayoutProgressBarBinding(@NonNull ProgressBar rootView, @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.progress = progress;
  }

  @Override
  @NonNull
  public ProgressBar getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutProgressBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent requires a non-null parent; bind then wraps the unattached root.
   */
  @NonNull
  public static LayoutProgressBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_progress_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutProgressBarBinding bind(@NonNull View rootView) {
    // Rejects a null root despite the annotation, throwing a NullPointerException whose message is
    // just rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // There is no id lookup here: the root is cast directly, so any view that is not a ProgressBar
    // throws ClassCastException rather than the missing-view error the other bindings use.
    ProgressBar progress = (ProgressBar) rootView;

    return new LayoutProgressBarBinding((ProgressBar) rootView, progress);
  }
}

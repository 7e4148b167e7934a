package it.rcs.gazzettaflash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.rcs.gazzettaflash.R;

/**
 * Binding for R.layout.activity_splash_screen, the splash screen: the startup error panel and the
 * progress spinner, both included layouts. bind looks every view up once and refuses to build an
 * instance while any is absent, so no field is ever null.
 */
public final class ActivitySplashScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The error_layout include, reached through its own binding.
   */
  @NonNull
  public final LayoutStartupErrorBinding errorLayout;

  /**
   * The progress_layout include, reached through its own binding.
   */
  @NonNull
  public final LayoutProgressBarSplashBinding progressLayout;

  private ActivitySplashScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutStartupErrorBinding errorLayout,
      @NonNull LayoutProgressBarSplashBinding progressLayout) {
    this.rootView = rootView;
    this.errorLayout = errorLayout;
    this.progressLayout = progressLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; attaching happens below and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_splash_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashScreenBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the first missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.error_layout;
      // Found as a plain View, then bound on its own; that bind checks the include's own views.
      View errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }
      LayoutStartupErrorBinding binding_errorLayout = LayoutStartupErrorBinding.bind(errorLayout);

      id = R.id.progress_layout;
      // Found as a plain View, then bound on its own; that bind checks the include's own views.
      View progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }
      LayoutProgressBarSplashBinding binding_progressLayout = LayoutProgressBarSplashBinding.bind(progressLayout);

      return new ActivitySplashScreenBinding((ConstraintLayout) rootView, binding_errorLayout,
          binding_progressLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

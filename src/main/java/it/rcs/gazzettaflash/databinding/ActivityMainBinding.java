/*
 * Binds the main screen's layout, rooted at a CoordinatorLayout, to fields for a bottom navigation
 * bar, a fragment container, a loading container and a nested progress binding. inflate builds the
 * tree from R.layout.activity_main and hands the root to bind. bind looks up the four required ids
 * in order and throws on the first one that is absent.
 */
package it.rcs.gazzettaflash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import it.rcs.gazzettaflash.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final FrameLayout rcsFragmentContainer;

  @NonNull
  public final FrameLayout rcsLoadingContainer;

  /**
   * Nested binding for the progress layout found under rcsLoadingScreenProgress, not the raw view.
   */
  @NonNull
  public final LayoutProgressBarBinding rcsLoadingScreenProgress;

  private ActivityMainBinding(@NonNull CoordinatorLayout rootView,
      @NonNull BottomNavigationView bottomNavigation, @NonNull FrameLayout rcsFragmentContainer,
      @NonNull FrameLayout rcsLoadingContainer,
      @NonNull LayoutProgressBarBinding rcsLoadingScreenProgress) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
    this.rcsFragmentContainer = rcsFragmentContainer;
    this.rcsLoadingContainer = rcsLoadingContainer;
    this.rcsLoadingScreenProgress = rcsLoadingScreenProgress;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only supplies layout parameters; attaching waits for the check below, and
    // attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every break leaves id at the lookup that failed, so the message after the block names it.
    // Lookups run in field order, so only the first missing view is reported.
    missingId: {
      id = R.id.bottom_navigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.rcsFragmentContainer;
      FrameLayout rcsFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (rcsFragmentContainer == null) {
        break missingId;
      }

      id = R.id.rcsLoadingContainer;
      FrameLayout rcsLoadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (rcsLoadingContainer == null) {
        break missingId;
      }

      id = R.id.rcsLoadingScreenProgress;
      View rcsLoadingScreenProgress = ViewBindings.findChildViewById(rootView, id);
      if (rcsLoadingScreenProgress == null) {
        break missingId;
      }
      // The found view becomes the root of a LayoutProgressBarBinding before the outer binding
      // object is built.
      LayoutProgressBarBinding binding_rcsLoadingScreenProgress = LayoutProgressBarBinding.bind(rcsLoadingScreenProgress);

      // The root is cast to CoordinatorLayout only here, so a root of another class fails with
      // ClassCastException after all four lookups have succeeded.
      return new ActivityMainBinding((CoordinatorLayout) rootView, bottomNavigation,
          rcsFragmentContainer, rcsLoadingContainer, binding_rcsLoadingScreenProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

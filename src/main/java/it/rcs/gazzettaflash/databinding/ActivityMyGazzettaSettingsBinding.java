/*
 * Gives the settings screen typed access to its toolbar parts, a fragment container and a progress
 * layout, all found in a tree inflated from R.layout.activity_my_gazzetta_settings. The two
 * inflate methods build that tree and pass its root to bind. bind checks eight ids in order and
 * wraps the progress subtree in LayoutProgressBarBinding. Only when all eight are present does it
 * create the immutable binding through the private constructor.
 */
package it.rcs.gazzettaflash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.rcs.gazzettaflash.R;

public final class ActivityMyGazzettaSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView backButton;

  /**
   * This binding holds only the container; views that are later added inside it have no fields
   * here.
   */
  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final LinearLayout iconsContainerStart;

  @NonNull
  public final LayoutProgressBarBinding progressLayout;

  @NonNull
  public final LinearLayoutCompat titleContainer;

  @NonNull
  public final AppCompatTextView titleSetting;

  @NonNull
  public final ConstraintLayout toolbar;

  /**
   * Typed only as View, so callers get no widget-specific methods on it.
   */
  @NonNull
  public final View toolbarSeparator;

  private ActivityMyGazzettaSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView backButton, @NonNull FrameLayout fragmentContainer,
      @NonNull LinearLayout iconsContainerStart, @NonNull LayoutProgressBarBinding progressLayout,
      @NonNull LinearLayoutCompat titleContainer, @NonNull AppCompatTextView titleSetting,
      @NonNull ConstraintLayout toolbar, @NonNull View toolbarSeparator) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.fragmentContainer = fragmentContainer;
    this.iconsContainerStart = iconsContainerStart;
    this.progressLayout = progressLayout;
    this.titleContainer = titleContainer;
    this.titleSetting = titleSetting;
    this.toolbar = toolbar;
    this.toolbarSeparator = toolbarSeparator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyGazzettaSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyGazzettaSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the root detached while parent still provides layout parameters; the
    // explicit addView below does the attaching, and only when asked.
    View root = inflater.inflate(R.layout.activity_my_gazzetta_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyGazzettaSettingsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The label lets any failed lookup jump straight to the throw with id still set to that
    // lookup. For example, if back_button passes but fragment_container is absent, the message
    // names fragment_container.
    missingId: {
      id = R.id.back_button;
      AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.icons_container_start;
      LinearLayout iconsContainerStart = ViewBindings.findChildViewById(rootView, id);
      if (iconsContainerStart == null) {
        break missingId;
      }

      id = R.id.progress_layout;
      View progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }
      // progress_layout becomes the root of its own binding, stored in progressLayout in place of
      // the raw view.
      LayoutProgressBarBinding binding_progressLayout = LayoutProgressBarBinding.bind(progressLayout);

      id = R.id.title_container;
      LinearLayoutCompat titleContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }

      id = R.id.title_setting;
      AppCompatTextView titleSetting = ViewBindings.findChildViewById(rootView, id);
      if (titleSetting == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_separator;
      View toolbarSeparator = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSeparator == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all eight lookups have passed.
      return new ActivityMyGazzettaSettingsBinding((ConstraintLayout) rootView, backButton,
          fragmentContainer, iconsContainerStart, binding_progressLayout, titleContainer,
          titleSetting, toolbar, toolbarSeparator);
    }
    // Converts the failing numeric id into its resource name so the exception message says which
    // view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

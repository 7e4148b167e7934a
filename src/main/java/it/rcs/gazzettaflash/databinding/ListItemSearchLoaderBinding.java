/*
 * Binds the search loader row, a ConstraintLayout whose only bound child is the included progress
 * layout, wrapped in its own LayoutProgressBarBinding. inflate inflates list_item_search_loader
 * and hands the root to bind. bind finds the progress view and binds it, or throws a
 * NullPointerException naming the id if it is absent.
 */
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

public final class ListItemSearchLoaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding: callers reach the progress layout's views through it, not through direct
   * fields on this class.
   */
  @NonNull
  public final LayoutProgressBarBinding progressLayout;

  /**
   * Private, so only bind creates instances once the nested binding exists.
   */
  private ListItemSearchLoaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutProgressBarBinding progressLayout) {
    this.rootView = rootView;
    this.progressLayout = progressLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSearchLoaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSearchLoaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params even when the row is not attached. attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.list_item_search_loader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSearchLoaderBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.progress_layout;
      // Found as a plain View because it is handed on to LayoutProgressBarBinding.bind, which
      // builds the nested binding.
      View progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }
      LayoutProgressBarBinding binding_progressLayout = LayoutProgressBarBinding.bind(progressLayout);

      // The root must be a ConstraintLayout, or the cast throws ClassCastException.
      return new ListItemSearchLoaderBinding((ConstraintLayout) rootView, binding_progressLayout);
    }
    // progress_layout is the only id looked up here, so it is the entry this message always names.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

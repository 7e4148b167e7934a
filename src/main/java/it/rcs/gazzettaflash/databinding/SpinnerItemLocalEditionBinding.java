/*
 * Wraps an inflated spinner_item_local_edition layout and exposes its root ConstraintLayout, a
 * divider view and a text view as fields. Both inflate overloads end in bind, which looks up each
 * child by id and stops with a NullPointerException naming the first id that is absent.
 */
package it.rcs.gazzettaflash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.rcs.gazzettaflash.R;

public final class SpinnerItemLocalEditionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View dividerItemSpinner;

  @NonNull
  public final TextView spinnerItemText;

  private SpinnerItemLocalEditionBinding(@NonNull ConstraintLayout rootView,
      @NonNull View dividerItemSpinner, @NonNull TextView spinnerItemText) {
    this.rootView = rootView;
    this.dividerItemSpinner = dividerItemSpinner;
    this.spinnerItemText = spinnerItemText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerItemLocalEditionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerItemLocalEditionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attach false, so the parent only supplies layout params. Attaching
    // happens below, so the root, not the parent, is what bind receives.
    View root = inflater.inflate(R.layout.spinner_item_local_edition, parent, false);
    // When attachToParent is true, parent must be non-null, because it is used without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerItemLocalEditionBinding bind(@NonNull View rootView) {
    // On a missing child, id holds the id that was not found.
    int id;
    // Each lookup that fails breaks out of this labeled block with id still set to the missing
    // child, so the code after the block knows which one to report. The block returns only when
    // both children are found, and it checks them in order: divider first, then text.
    missingId: {
      id = R.id.divider_item_spinner;
      View dividerItemSpinner = ViewBindings.findChildViewById(rootView, id);
      if (dividerItemSpinner == null) {
        break missingId;
      }

      id = R.id.spinner_item_text;
      TextView spinnerItemText = ViewBindings.findChildViewById(rootView, id);
      if (spinnerItemText == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new SpinnerItemLocalEditionBinding((ConstraintLayout) rootView, dividerItemSpinner,
          spinnerItemText);
    }
    // The int id becomes a readable resource name, such as package:id/spinner_item_text, for the
    // error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the spinner_collapsed_item_local_edition layout, exposing its single text view as a typed
 * non-null field. The inflate overloads create the view and pass it to bind, which either finds
 * that child or throws naming its ID.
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

public final class SpinnerCollapsedItemLocalEditionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView spinnerItemText;

  private SpinnerCollapsedItemLocalEditionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView spinnerItemText) {
    this.rootView = rootView;
    this.spinnerItemText = spinnerItemText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerCollapsedItemLocalEditionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerCollapsedItemLocalEditionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent gives layout params without attaching the view; it is attached
    // below only when asked, and a null parent is then not allowed.
    View root = inflater.inflate(R.layout.spinner_collapsed_item_local_edition, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerCollapsedItemLocalEditionBinding bind(@NonNull View rootView) {
    // With only one child to find, a plain if replaces the labeled block used when several lookups
    // share one error path.
    int id = R.id.spinner_item_text;
    TextView spinnerItemText = ViewBindings.findChildViewById(rootView, id);
    if (spinnerItemText == null) {
      // The message ends in id/spinner_item_text, since getResourceName returns
      // package:type/entry.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root is cast after the lookup, so a root that is not a ConstraintLayout throws
    // ClassCastException.
    return new SpinnerCollapsedItemLocalEditionBinding((ConstraintLayout) rootView,
        spinnerItemText);
  }
}

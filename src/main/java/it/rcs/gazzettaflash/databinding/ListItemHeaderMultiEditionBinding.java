/*
 * Holds typed, non-null references to the views of the list_item_header_multi_edition layout: a
 * spinner, a text view and two guidelines under a ConstraintLayout root. Both inflate overloads
 * turn the layout into views and pass the root to bind. bind looks up each required child by id
 * and either builds the binding or throws, naming the first child it could not find.
 */
package it.rcs.gazzettaflash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.rcs.gazzettaflash.R;

/**
 * The constructor is private, so instances come only from bind, and every field is already checked
 * as non-null by then.
 */
public final class ListItemHeaderMultiEditionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline endNsMultiEdition;

  @NonNull
  public final Spinner spinnerNsMultiEdition;

  @NonNull
  public final Guideline startNsMultiEdition;

  @NonNull
  public final TextView textNsMultiEdition;

  private ListItemHeaderMultiEditionBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline endNsMultiEdition, @NonNull Spinner spinnerNsMultiEdition,
      @NonNull Guideline startNsMultiEdition, @NonNull TextView textNsMultiEdition) {
    this.rootView = rootView;
    this.endNsMultiEdition = endNsMultiEdition;
    this.spinnerNsMultiEdition = spinnerNsMultiEdition;
    this.startNsMultiEdition = startNsMultiEdition;
    this.textNsMultiEdition = textNsMultiEdition;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemHeaderMultiEditionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemHeaderMultiEditionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here and the view is added by hand below, while a given parent still
    // supplies layout params; attachToParent true with a null parent throws a NullPointerException
    // at addView.
    View root = inflater.inflate(R.layout.list_item_header_multi_edition, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemHeaderMultiEditionBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds its resource id.
    int id;
    missingId: {
      id = R.id.end_ns_multi_edition;
      Guideline endNsMultiEdition = ViewBindings.findChildViewById(rootView, id);
      if (endNsMultiEdition == null) {
        break missingId;
      }

      id = R.id.spinner_ns_multi_edition;
      Spinner spinnerNsMultiEdition = ViewBindings.findChildViewById(rootView, id);
      if (spinnerNsMultiEdition == null) {
        break missingId;
      }

      id = R.id.start_ns_multi_edition;
      Guideline startNsMultiEdition = ViewBindings.findChildViewById(rootView, id);
      if (startNsMultiEdition == null) {
        break missingId;
      }

      id = R.id.text_ns_multi_edition;
      TextView textNsMultiEdition = ViewBindings.findChildViewById(rootView, id);
      if (textNsMultiEdition == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout, for example when
      // bind is given a child view instead of the layout root.
      return new ListItemHeaderMultiEditionBinding((ConstraintLayout) rootView, endNsMultiEdition,
          spinnerNsMultiEdition, startNsMultiEdition, textNsMultiEdition);
    }
    // Reached only through a break: if the spinner is missing, id still holds
    // R.id.spinner_ns_multi_edition and the guideline found before it is dropped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

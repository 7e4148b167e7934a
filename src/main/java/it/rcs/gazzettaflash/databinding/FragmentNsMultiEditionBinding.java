/*
 * Binds R.layout.fragment_ns_multi_edition, whose root is a NestedScrollView rather than a
 * ConstraintLayout, so getRoot returns that type. bind resolves five required children (two
 * Guidelines, a RecyclerView, a Spinner and a TextView) in a fixed order before calling the
 * private constructor, and the first failure throws a NullPointerException naming its id. inflate
 * only produces the tree and delegates to bind.
 */
package it.rcs.gazzettaflash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.rcs.gazzettaflash.R;

public final class FragmentNsMultiEditionBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Guidelines are layout helpers but are looked up like any other view, so a missing one fails
   * bind just as a missing visible view does.
   */
  @NonNull
  public final Guideline endNsMultiEdition;

  @NonNull
  public final RecyclerView recyclerNsMultiEdition;

  @NonNull
  public final Spinner spinnerNsMultiEdition;

  @NonNull
  public final Guideline startNsMultiEdition;

  @NonNull
  public final TextView textNsMultiEdition;

  /**
   * Takes the already-checked views; because the root type is NestedScrollView, wrapping a tree
   * with another root fails at the cast in bind.
   */
  private FragmentNsMultiEditionBinding(@NonNull NestedScrollView rootView,
      @NonNull Guideline endNsMultiEdition, @NonNull RecyclerView recyclerNsMultiEdition,
      @NonNull Spinner spinnerNsMultiEdition, @NonNull Guideline startNsMultiEdition,
      @NonNull TextView textNsMultiEdition) {
    this.rootView = rootView;
    this.endNsMultiEdition = endNsMultiEdition;
    this.recyclerNsMultiEdition = recyclerNsMultiEdition;
    this.spinnerNsMultiEdition = spinnerNsMultiEdition;
    this.startNsMultiEdition = startNsMultiEdition;
    this.textNsMultiEdition = textNsMultiEdition;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNsMultiEditionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNsMultiEditionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and attached afterwards only on request; a null parent with attachToParent
    // true throws at addView.
    View root = inflater.inflate(R.layout.fragment_ns_multi_edition, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNsMultiEditionBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: break skips the return and leaves id at the failing lookup for the message
    // built below.
    missingId: {
      id = R.id.end_ns_multi_edition;
      Guideline endNsMultiEdition = ViewBindings.findChildViewById(rootView, id);
      if (endNsMultiEdition == null) {
        break missingId;
      }

      id = R.id.recycler_ns_multi_edition;
      RecyclerView recyclerNsMultiEdition = ViewBindings.findChildViewById(rootView, id);
      if (recyclerNsMultiEdition == null) {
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

      // Reached only after all five lookups passed; the cast then throws ClassCastException if the
      // passed root is not a NestedScrollView.
      return new FragmentNsMultiEditionBinding((NestedScrollView) rootView, endNsMultiEdition,
          recyclerNsMultiEdition, spinnerNsMultiEdition, startNsMultiEdition, textNsMultiEdition);
    }
    // For example, a missing spinner yields a message ending in ":id/spinner_ns_multi_edition".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

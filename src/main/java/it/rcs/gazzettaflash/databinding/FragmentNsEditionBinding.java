/*
 * Binds R.layout.fragment_ns_edition, whose only required child is the RecyclerView with id
 * recycler_ns_edition. inflate creates the tree and bind checks that one view, then wraps it
 * together with the ConstraintLayout root.
 */
package it.rcs.gazzettaflash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.rcs.gazzettaflash.R;

public final class FragmentNsEditionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerNsEdition;

  private FragmentNsEditionBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerNsEdition) {
    this.rootView = rootView;
    this.recyclerNsEdition = recyclerNsEdition;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNsEditionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNsEditionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching by hand after inflating with attach false means the inflated root is always what
    // gets bound; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_ns_edition, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNsEditionBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, the error path can only ever report recycler_ns_edition.
    missingId: {
      id = R.id.recycler_ns_edition;
      RecyclerView recyclerNsEdition = ViewBindings.findChildViewById(rootView, id);
      if (recyclerNsEdition == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new FragmentNsEditionBinding((ConstraintLayout) rootView, recyclerNsEdition);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the fragment_menu layout. inflate builds the tree, and bind finds the list and divider by
 * id and wraps them with the root. If a view is missing, bind throws a NullPointerException
 * carrying the resource name of the first view it cannot find.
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

public final class FragmentMenuBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the root, so the layout's root element must be a
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView listMenu;

  @NonNull
  public final View menuDividerLine;

  private FragmentMenuBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView listMenu,
      @NonNull View menuDividerLine) {
    this.rootView = rootView;
    this.listMenu = listMenu;
    this.menuDividerLine = menuDividerLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is done by addView below, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMenuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.list_menu;
      RecyclerView listMenu = ViewBindings.findChildViewById(rootView, id);
      if (listMenu == null) {
        break missingId;
      }

      id = R.id.menu_divider_line;
      View menuDividerLine = ViewBindings.findChildViewById(rootView, id);
      if (menuDividerLine == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a ConstraintLayout.
      // Both lookups must succeed before it runs.
      return new FragmentMenuBinding((ConstraintLayout) rootView, listMenu, menuDividerLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

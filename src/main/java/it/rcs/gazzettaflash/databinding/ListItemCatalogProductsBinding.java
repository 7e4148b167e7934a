/*
 * Binds a list item whose MaterialCardView root contains one RecyclerView of catalog products.
 * inflate creates the card and delegates to bind, which either finds the RecyclerView or throws an
 * exception naming its ID.
 */
package it.rcs.gazzettaflash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import it.rcs.gazzettaflash.R;

public final class ListItemCatalogProductsBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final RecyclerView recyclerCatalogProducts;

  private ListItemCatalogProductsBinding(@NonNull MaterialCardView rootView,
      @NonNull RecyclerView recyclerCatalogProducts) {
    this.rootView = rootView;
    this.recyclerCatalogProducts = recyclerCatalogProducts;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemCatalogProductsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemCatalogProductsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation; attachToParent true requires a
    // non-null parent for the add below.
    View root = inflater.inflate(R.layout.list_item_catalog_products, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemCatalogProductsBinding bind(@NonNull View rootView) {
    // With a single required child, a plain if takes the place of a labelled block, but the
    // failure is the same: the message carries the resource name of recycler_catalog_products.
    int id = R.id.recycler_catalog_products;
    RecyclerView recyclerCatalogProducts = ViewBindings.findChildViewById(rootView, id);
    if (recyclerCatalogProducts == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // A root that is not a MaterialCardView throws ClassCastException at this cast.
    return new ListItemCatalogProductsBinding((MaterialCardView) rootView,
        recyclerCatalogProducts);
  }
}

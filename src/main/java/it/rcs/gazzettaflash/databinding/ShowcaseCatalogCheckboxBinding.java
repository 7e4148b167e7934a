/*
 * Binds the showcase_catalog_checkbox layout: two MaterialCardView cards and three text views for
 * a product name, a price and a best-offer label. The inflate overloads create the views and
 * delegate to bind. bind resolves the five children in a fixed order and returns a complete
 * instance, or throws for the first child it cannot find, so holders of an instance never see a
 * null field.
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

import com.google.android.material.card.MaterialCardView;

import it.rcs.gazzettaflash.R;

public final class ShowcaseCatalogCheckboxBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A card found by ID inside the root; nothing in this code shows or hides it.
   */
  @NonNull
  public final MaterialCardView cardBestOffer;

  @NonNull
  public final MaterialCardView cardCatalog;

  @NonNull
  public final TextView textBestOffer;

  @NonNull
  public final TextView textProductName;

  @NonNull
  public final TextView textProductPrice;

  private ShowcaseCatalogCheckboxBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView cardBestOffer, @NonNull MaterialCardView cardCatalog,
      @NonNull TextView textBestOffer, @NonNull TextView textProductName,
      @NonNull TextView textProductPrice) {
    this.rootView = rootView;
    this.cardBestOffer = cardBestOffer;
    this.cardCatalog = cardCatalog;
    this.textBestOffer = textBestOffer;
    this.textProductName = textProductName;
    this.textProductPrice = textProductPrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShowcaseCatalogCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShowcaseCatalogCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the view is added to it below when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.showcase_catalog_checkbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShowcaseCatalogCheckboxBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run best-offer card, catalog card, best-offer text, product name, product price. The
    // id left after a break is the first one absent, and later lookups are skipped.
    missingId: {
      id = R.id.card_best_offer;
      // Searches the root's descendants and returns null if none has this ID, which sends control
      // to the error path.
      MaterialCardView cardBestOffer = ViewBindings.findChildViewById(rootView, id);
      if (cardBestOffer == null) {
        break missingId;
      }

      id = R.id.card_catalog;
      MaterialCardView cardCatalog = ViewBindings.findChildViewById(rootView, id);
      if (cardCatalog == null) {
        break missingId;
      }

      id = R.id.text_best_offer;
      TextView textBestOffer = ViewBindings.findChildViewById(rootView, id);
      if (textBestOffer == null) {
        break missingId;
      }

      id = R.id.text_product_name;
      TextView textProductName = ViewBindings.findChildViewById(rootView, id);
      if (textProductName == null) {
        break missingId;
      }

      id = R.id.text_product_price;
      TextView textProductPrice = ViewBindings.findChildViewById(rootView, id);
      if (textProductPrice == null) {
        break missingId;
      }

      // The root cast comes last, so a non-ConstraintLayout root gives ClassCastException only
      // when all five children exist.
      return new ShowcaseCatalogCheckboxBinding((ConstraintLayout) rootView, cardBestOffer,
          cardCatalog, textBestOffer, textProductName, textProductPrice);
    }
    // A missing price view, for example, gives a message ending in id/text_product_price.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the ten child views of the list_item_newsstand_edition layout to typed fields under a
 * ConstraintLayout root. These include a card with a date, an image, a downloaded marker and a
 * promo preview, plus a nested ConstraintLayout holding a percentage TextView and a
 * CircularProgressIndicator. inflate creates the views and calls bind. bind verifies every child
 * by id before the private constructor stores them. Once built, the binding guarantees that all
 * ten references are non-null.
 */
package it.rcs.gazzettaflash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import it.rcs.gazzettaflash.R;

/**
 * Nothing in the binding changes the views; setting text, visibility or progress is left to
 * callers through the public fields.
 */
public final class ListItemNewsstandEditionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardItemNsEdition;

  @NonNull
  public final TextView dateItemNsEdition;

  @NonNull
  public final ImageView imageItemNsEdition;

  @NonNull
  public final ImageView itemListNsEditionDownloaded;

  @NonNull
  public final Guideline itemListNsEditionEnd;

  @NonNull
  public final Guideline itemListNsEditionStart;

  @NonNull
  public final ImageView nsEditionPromoSpotPreview;

  @NonNull
  public final TextView percentNsEdition;

  /**
   * Typed as ConstraintLayout, so the layout's view with this id must be a ConstraintLayout or
   * bind fails at the assignment with ClassCastException.
   */
  @NonNull
  public final ConstraintLayout progressLayoutNsEdition;

  @NonNull
  public final CircularProgressIndicator progressNsEdition;

  /**
   * Eleven parameters, including the root, are assigned one-to-one; bind supplies them in this
   * exact order.
   */
  private ListItemNewsstandEditionBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardItemNsEdition, @NonNull TextView dateItemNsEdition,
      @NonNull ImageView imageItemNsEdition, @NonNull ImageView itemListNsEditionDownloaded,
      @NonNull Guideline itemListNsEditionEnd, @NonNull Guideline itemListNsEditionStart,
      @NonNull ImageView nsEditionPromoSpotPreview, @NonNull TextView percentNsEdition,
      @NonNull ConstraintLayout progressLayoutNsEdition,
      @NonNull CircularProgressIndicator progressNsEdition) {
    this.rootView = rootView;
    this.cardItemNsEdition = cardItemNsEdition;
    this.dateItemNsEdition = dateItemNsEdition;
    this.imageItemNsEdition = imageItemNsEdition;
    this.itemListNsEditionDownloaded = itemListNsEditionDownloaded;
    this.itemListNsEditionEnd = itemListNsEditionEnd;
    this.itemListNsEditionStart = itemListNsEditionStart;
    this.nsEditionPromoSpotPreview = nsEditionPromoSpotPreview;
    this.percentNsEdition = percentNsEdition;
    this.progressLayoutNsEdition = progressLayoutNsEdition;
    this.progressNsEdition = progressNsEdition;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemNewsstandEditionBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the returned root is detached, and the caller adds getRoot wherever it is
    // shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemNewsstandEditionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that bind receives the inflated root itself; with true,
    // inflate would return the parent instead.
    View root = inflater.inflate(R.layout.list_item_newsstand_edition, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The order of checks is fixed: card, date, image, downloaded marker, both guidelines, preview,
   * percent text, progress layout and indicator.
   */
  @NonNull
  public static ListItemNewsstandEditionBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds its resource id.
    int id;
    missingId: {
      id = R.id.card_item_ns_edition;
      CardView cardItemNsEdition = ViewBindings.findChildViewById(rootView, id);
      if (cardItemNsEdition == null) {
        break missingId;
      }

      id = R.id.date_item_ns_edition;
      TextView dateItemNsEdition = ViewBindings.findChildViewById(rootView, id);
      if (dateItemNsEdition == null) {
        break missingId;
      }

      id = R.id.image_item_ns_edition;
      ImageView imageItemNsEdition = ViewBindings.findChildViewById(rootView, id);
      if (imageItemNsEdition == null) {
        break missingId;
      }

      id = R.id.item_list_ns_edition_downloaded;
      ImageView itemListNsEditionDownloaded = ViewBindings.findChildViewById(rootView, id);
      if (itemListNsEditionDownloaded == null) {
        break missingId;
      }

      id = R.id.item_list_ns_edition_end;
      Guideline itemListNsEditionEnd = ViewBindings.findChildViewById(rootView, id);
      if (itemListNsEditionEnd == null) {
        break missingId;
      }

      id = R.id.item_list_ns_edition_start;
      Guideline itemListNsEditionStart = ViewBindings.findChildViewById(rootView, id);
      if (itemListNsEditionStart == null) {
        break missingId;
      }

      id = R.id.ns_edition_promo_spot_preview;
      ImageView nsEditionPromoSpotPreview = ViewBindings.findChildViewById(rootView, id);
      if (nsEditionPromoSpotPreview == null) {
        break missingId;
      }

      id = R.id.percent_ns_edition;
      TextView percentNsEdition = ViewBindings.findChildViewById(rootView, id);
      if (percentNsEdition == null) {
        break missingId;
      }

      id = R.id.progress_layout_ns_edition;
      ConstraintLayout progressLayoutNsEdition = ViewBindings.findChildViewById(rootView, id);
      if (progressLayoutNsEdition == null) {
        break missingId;
      }

      id = R.id.progress_ns_edition;
      // findChildViewById searches beneath rootView, so the indicator is found by id wherever it
      // sits in the tree below the root.
      CircularProgressIndicator progressNsEdition = ViewBindings.findChildViewById(rootView, id);
      if (progressNsEdition == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned non-null views; the root cast requires bind to
      // receive the layout's top view.
      return new ListItemNewsstandEditionBinding((ConstraintLayout) rootView, cardItemNsEdition,
          dateItemNsEdition, imageItemNsEdition, itemListNsEditionDownloaded, itemListNsEditionEnd,
          itemListNsEditionStart, nsEditionPromoSpotPreview, percentNsEdition,
          progressLayoutNsEdition, progressNsEdition);
    }
    // If, say, the percentage text and the indicator are both missing, the break happens at
    // percent_ns_edition, so only that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

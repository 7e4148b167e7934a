/*
 * Gives typed access to the seven child views of the list_item_newsstand_archive layout, among
 * them a CardView, a date TextView, three ImageViews and two guidelines. inflate creates the views
 * from the layout and hands the root to bind. bind resolves every child by id in a fixed order,
 * and the first one it cannot find stops the process with a NullPointerException that names its
 * resource id. getRoot returns the ConstraintLayout that a list adapter or parent container
 * displays.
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

import it.rcs.gazzettaflash.R;

/**
 * The fields are public and final, so callers read the views directly and cannot swap them after
 * binding.
 */
public final class ListItemNewsstandArchiveBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardItemNsArchive;

  @NonNull
  public final TextView dateItemNsArchive;

  @NonNull
  public final ImageView imageItemNsArchive;

  @NonNull
  public final ImageView itemListNsArchiveDelete;

  @NonNull
  public final Guideline itemListNsArchiveEnd;

  @NonNull
  public final Guideline itemListNsArchiveStart;

  @NonNull
  public final ImageView nsArchivePromoSpotPreview;

  /**
   * Argument order must match the order in which bind passes the views; all seven share few types,
   * so two swapped ImageViews would still compile.
   */
  private ListItemNewsstandArchiveBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardItemNsArchive, @NonNull TextView dateItemNsArchive,
      @NonNull ImageView imageItemNsArchive, @NonNull ImageView itemListNsArchiveDelete,
      @NonNull Guideline itemListNsArchiveEnd, @NonNull Guideline itemListNsArchiveStart,
      @NonNull ImageView nsArchivePromoSpotPreview) {
    this.rootView = rootView;
    this.cardItemNsArchive = cardItemNsArchive;
    this.dateItemNsArchive = dateItemNsArchive;
    this.imageItemNsArchive = imageItemNsArchive;
    this.itemListNsArchiveDelete = itemListNsArchiveDelete;
    this.itemListNsArchiveEnd = itemListNsArchiveEnd;
    this.itemListNsArchiveStart = itemListNsArchiveStart;
    this.nsArchivePromoSpotPreview = nsArchivePromoSpotPreview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemNewsstandArchiveBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, leaving the root detached and without
    // container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemNewsstandArchiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while never attaching lets the inflater derive layout params from it; the
    // view is then added separately, only when asked.
    View root = inflater.inflate(R.layout.list_item_newsstand_archive, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemNewsstandArchiveBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds its resource id.
    int id;
    missingId: {
      // Lookups run from the card to the promo preview; this order decides which id is reported
      // when several views are missing at once.
      id = R.id.card_item_ns_archive;
      CardView cardItemNsArchive = ViewBindings.findChildViewById(rootView, id);
      if (cardItemNsArchive == null) {
        break missingId;
      }

      id = R.id.date_item_ns_archive;
      TextView dateItemNsArchive = ViewBindings.findChildViewById(rootView, id);
      if (dateItemNsArchive == null) {
        break missingId;
      }

      id = R.id.image_item_ns_archive;
      ImageView imageItemNsArchive = ViewBindings.findChildViewById(rootView, id);
      if (imageItemNsArchive == null) {
        break missingId;
      }

      id = R.id.item_list_ns_archive_delete;
      ImageView itemListNsArchiveDelete = ViewBindings.findChildViewById(rootView, id);
      if (itemListNsArchiveDelete == null) {
        break missingId;
      }

      id = R.id.item_list_ns_archive_end;
      Guideline itemListNsArchiveEnd = ViewBindings.findChildViewById(rootView, id);
      if (itemListNsArchiveEnd == null) {
        break missingId;
      }

      id = R.id.item_list_ns_archive_start;
      Guideline itemListNsArchiveStart = ViewBindings.findChildViewById(rootView, id);
      if (itemListNsArchiveStart == null) {
        break missingId;
      }

      id = R.id.ns_archive_promo_spot_preview;
      ImageView nsArchivePromoSpotPreview = ViewBindings.findChildViewById(rootView, id);
      if (nsArchivePromoSpotPreview == null) {
        break missingId;
      }

      // The cast to ConstraintLayout fails with ClassCastException if bind receives a view other
      // than the layout's root.
      return new ListItemNewsstandArchiveBinding((ConstraintLayout) rootView, cardItemNsArchive,
          dateItemNsArchive, imageItemNsArchive, itemListNsArchiveDelete, itemListNsArchiveEnd,
          itemListNsArchiveStart, nsArchivePromoSpotPreview);
    }
    // For example, if only the delete icon is missing, the first three lookups succeed, the fourth
    // breaks out, and the message names item_list_ns_archive_delete.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

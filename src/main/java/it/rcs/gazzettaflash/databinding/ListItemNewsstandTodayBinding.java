/*
 * Wraps the list_item_newsstand_today layout in a binding with eleven typed child views under a
 * ConstraintLayout root. These are the same kinds of views as the edition item: a card, a date, an
 * image, a downloaded marker, guidelines, a promo preview, and a progress layout with percent text
 * and an indicator, plus a title TextView. inflate builds the views from the layout and passes the
 * root to bind. bind checks each id in turn and fails on the first absent view. The constructor
 * runs only after every view has been found.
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
 * As the only implementation of getRoot shows, the binding exposes the root through the
 * ViewBinding interface, so generic adapter code can obtain the item view without knowing this
 * class.
 */
public final class ListItemNewsstandTodayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardItemNsToday;

  @NonNull
  public final TextView dateItemNsToday;

  @NonNull
  public final ImageView imageItemNsToday;

  @NonNull
  public final ImageView itemListNsTodayDownloaded;

  @NonNull
  public final Guideline itemListNsTodayEnd;

  @NonNull
  public final Guideline itemListNsTodayStart;

  @NonNull
  public final ImageView nsTodayPromoSpotPreview;

  @NonNull
  public final TextView percentNsToday;

  @NonNull
  public final ConstraintLayout progressLayoutNsToday;

  @NonNull
  public final CircularProgressIndicator progressNsToday;

  /**
   * The title is looked up last in bind, so it is reported only if all ten earlier views are
   * present.
   */
  @NonNull
  public final TextView titleItemNsToday;

  /**
   * Parameters map one-to-one onto the fields; a wrong order between views of the same type, such
   * as the two TextViews or two ImageViews, would compile silently.
   */
  private ListItemNewsstandTodayBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardItemNsToday, @NonNull TextView dateItemNsToday,
      @NonNull ImageView imageItemNsToday, @NonNull ImageView itemListNsTodayDownloaded,
      @NonNull Guideline itemListNsTodayEnd, @NonNull Guideline itemListNsTodayStart,
      @NonNull ImageView nsTodayPromoSpotPreview, @NonNull TextView percentNsToday,
      @NonNull ConstraintLayout progressLayoutNsToday,
      @NonNull CircularProgressIndicator progressNsToday, @NonNull TextView titleItemNsToday) {
    this.rootView = rootView;
    this.cardItemNsToday = cardItemNsToday;
    this.dateItemNsToday = dateItemNsToday;
    this.imageItemNsToday = imageItemNsToday;
    this.itemListNsTodayDownloaded = itemListNsTodayDownloaded;
    this.itemListNsTodayEnd = itemListNsTodayEnd;
    this.itemListNsTodayStart = itemListNsTodayStart;
    this.nsTodayPromoSpotPreview = nsTodayPromoSpotPreview;
    this.percentNsToday = percentNsToday;
    this.progressLayoutNsToday = progressLayoutNsToday;
    this.progressNsToday = progressNsToday;
    this.titleItemNsToday = titleItemNsToday;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemNewsstandTodayBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and no attachment, so the root has no container layout
    // params until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemNewsstandTodayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so root is always the layout's own top view, which bind then
    // casts; the optional addView below throws if parent is null.
    View root = inflater.inflate(R.layout.list_item_newsstand_today, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemNewsstandTodayBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds its resource id.
    int id;
    // The labeled block lets any lookup jump straight to the error path, so the constructor call
    // is skipped whenever one view is missing.
    missingId: {
      id = R.id.card_item_ns_today;
      CardView cardItemNsToday = ViewBindings.findChildViewById(rootView, id);
      if (cardItemNsToday == null) {
        break missingId;
      }

      id = R.id.date_item_ns_today;
      TextView dateItemNsToday = ViewBindings.findChildViewById(rootView, id);
      if (dateItemNsToday == null) {
        break missingId;
      }

      id = R.id.image_item_ns_today;
      ImageView imageItemNsToday = ViewBindings.findChildViewById(rootView, id);
      if (imageItemNsToday == null) {
        break missingId;
      }

      id = R.id.item_list_ns_today_downloaded;
      ImageView itemListNsTodayDownloaded = ViewBindings.findChildViewById(rootView, id);
      if (itemListNsTodayDownloaded == null) {
        break missingId;
      }

      id = R.id.item_list_ns_today_end;
      Guideline itemListNsTodayEnd = ViewBindings.findChildViewById(rootView, id);
      if (itemListNsTodayEnd == null) {
        break missingId;
      }

      id = R.id.item_list_ns_today_start;
      Guideline itemListNsTodayStart = ViewBindings.findChildViewById(rootView, id);
      if (itemListNsTodayStart == null) {
        break missingId;
      }

      id = R.id.ns_today_promo_spot_preview;
      ImageView nsTodayPromoSpotPreview = ViewBindings.findChildViewById(rootView, id);
      if (nsTodayPromoSpotPreview == null) {
        break missingId;
      }

      id = R.id.percent_ns_today;
      TextView percentNsToday = ViewBindings.findChildViewById(rootView, id);
      if (percentNsToday == null) {
        break missingId;
      }

      id = R.id.progress_layout_ns_today;
      // Lookup is by id alone, so the nested progress ConstraintLayout is found like the other
      // children, and its own children are searched for separately.
      ConstraintLayout progressLayoutNsToday = ViewBindings.findChildViewById(rootView, id);
      if (progressLayoutNsToday == null) {
        break missingId;
      }

      id = R.id.progress_ns_today;
      CircularProgressIndicator progressNsToday = ViewBindings.findChildViewById(rootView, id);
      if (progressNsToday == null) {
        break missingId;
      }

      id = R.id.title_item_ns_today;
      TextView titleItemNsToday = ViewBindings.findChildViewById(rootView, id);
      if (titleItemNsToday == null) {
        break missingId;
      }

      // All eleven lookups have succeeded here; a root that is not a ConstraintLayout still fails
      // this cast with ClassCastException.
      return new ListItemNewsstandTodayBinding((ConstraintLayout) rootView, cardItemNsToday,
          dateItemNsToday, imageItemNsToday, itemListNsTodayDownloaded, itemListNsTodayEnd,
          itemListNsTodayStart, nsTodayPromoSpotPreview, percentNsToday, progressLayoutNsToday,
          progressNsToday, titleItemNsToday);
    }
    // With every view present but the title, ten lookups succeed, the eleventh breaks out with id
    // set to R.id.title_item_ns_today, and that resource name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds R.layout.fragment_ns_today, a ConstraintLayout screen with fifteen required children. They
 * include guidelines, a card, text and image views, a progress block (a ConstraintLayout, a
 * CircularProgressIndicator and a percentage text), a RecyclerView, and an error sub-layout held
 * as a nested LayoutErrorBinding. inflate creates the tree and calls bind, which resolves the ids
 * one by one in a fixed order and only then calls the private constructor, so every public field
 * of a returned instance is non-null. The first id that cannot be found stops bind with a
 * NullPointerException that names it.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import it.rcs.gazzettaflash.R;

public final class FragmentNsTodayBinding implements ViewBinding {
  /**
   * Private; getRoot is the only accessor and returns it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardItemSpotNsToday;

  @NonNull
  public final ConstraintLayout containerNsToday;

  /**
   * Nested binding wrapping the view with id error_container_ns_today; its sub-views are reached
   * through it.
   */
  @NonNull
  public final LayoutErrorBinding errorContainerNsToday;

  @NonNull
  public final Guideline guideDividerNsToday;

  @NonNull
  public final Guideline guideEndNsToday;

  @NonNull
  public final Guideline guideStartNsToday;

  @NonNull
  public final TextView nsTodayPromoDate;

  @NonNull
  public final ImageView nsTodayPromoDownloaded;

  @NonNull
  public final ImageView nsTodayPromoSpot;

  @NonNull
  public final ImageView nsTodayPromoSpotPreview;

  @NonNull
  public final TextView nsTodayPromoTitle;

  @NonNull
  public final TextView percentNsTodayPromo;

  /**
   * This container, progressNsTodayPromo and percentNsTodayPromo are three separate lookups, so
   * each must exist in the layout for bind to succeed.
   */
  @NonNull
  public final ConstraintLayout progressLayoutNsTodayPromo;

  /**
   * This type comes from the Material components library, so the layout needs that library's view
   * class when it is inflated.
   */
  @NonNull
  public final CircularProgressIndicator progressNsTodayPromo;

  @NonNull
  public final RecyclerView recyclerNsToday;

  /**
   * Private; the argument order mirrors the lookup order in bind, and every argument arrives
   * already null-checked.
   */
  private FragmentNsTodayBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardItemSpotNsToday, @NonNull ConstraintLayout containerNsToday,
      @NonNull LayoutErrorBinding errorContainerNsToday, @NonNull Guideline guideDividerNsToday,
      @NonNull Guideline guideEndNsToday, @NonNull Guideline guideStartNsToday,
      @NonNull TextView nsTodayPromoDate, @NonNull ImageView nsTodayPromoDownloaded,
      @NonNull ImageView nsTodayPromoSpot, @NonNull ImageView nsTodayPromoSpotPreview,
      @NonNull TextView nsTodayPromoTitle, @NonNull TextView percentNsTodayPromo,
      @NonNull ConstraintLayout progressLayoutNsTodayPromo,
      @NonNull CircularProgressIndicator progressNsTodayPromo,
      @NonNull RecyclerView recyclerNsToday) {
    this.rootView = rootView;
    this.cardItemSpotNsToday = cardItemSpotNsToday;
    this.containerNsToday = containerNsToday;
    this.errorContainerNsToday = errorContainerNsToday;
    this.guideDividerNsToday = guideDividerNsToday;
    this.guideEndNsToday = guideEndNsToday;
    this.guideStartNsToday = guideStartNsToday;
    this.nsTodayPromoDate = nsTodayPromoDate;
    this.nsTodayPromoDownloaded = nsTodayPromoDownloaded;
    this.nsTodayPromoSpot = nsTodayPromoSpot;
    this.nsTodayPromoSpotPreview = nsTodayPromoSpotPreview;
    this.nsTodayPromoTitle = nsTodayPromoTitle;
    this.percentNsTodayPromo = percentNsTodayPromo;
    this.progressLayoutNsTodayPromo = progressLayoutNsTodayPromo;
    this.progressNsTodayPromo = progressNsTodayPromo;
    this.recyclerNsToday = recyclerNsToday;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNsTodayBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent, so the result is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNsTodayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here and addView is used instead, so the return is always the inflated root;
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_ns_today, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNsTodayBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that, after a break out of the labelled block, it names the
    // view that was not found.
    int id;
    missingId: {
      // Lookups go top to bottom, so if several ids are missing only the first in this order is
      // reported, starting with card_item_spot_ns_today.
      id = R.id.card_item_spot_ns_today;
      CardView cardItemSpotNsToday = ViewBindings.findChildViewById(rootView, id);
      if (cardItemSpotNsToday == null) {
        break missingId;
      }

      id = R.id.container_ns_today;
      ConstraintLayout containerNsToday = ViewBindings.findChildViewById(rootView, id);
      if (containerNsToday == null) {
        break missingId;
      }

      id = R.id.error_container_ns_today;
      View errorContainerNsToday = ViewBindings.findChildViewById(rootView, id);
      if (errorContainerNsToday == null) {
        break missingId;
      }
      // Built immediately after its null check; if a later lookup fails, this nested binding is
      // dropped with everything else.
      LayoutErrorBinding binding_errorContainerNsToday = LayoutErrorBinding.bind(errorContainerNsToday);

      id = R.id.guide_divider_ns_today;
      Guideline guideDividerNsToday = ViewBindings.findChildViewById(rootView, id);
      if (guideDividerNsToday == null) {
        break missingId;
      }

      id = R.id.guide_end_ns_today;
      Guideline guideEndNsToday = ViewBindings.findChildViewById(rootView, id);
      if (guideEndNsToday == null) {
        break missingId;
      }

      id = R.id.guide_start_ns_today;
      Guideline guideStartNsToday = ViewBindings.findChildViewById(rootView, id);
      if (guideStartNsToday == null) {
        break missingId;
      }

      id = R.id.ns_today_promo_date;
      TextView nsTodayPromoDate = ViewBindings.findChildViewById(rootView, id);
      if (nsTodayPromoDate == null) {
        break missingId;
      }

      id = R.id.ns_today_promo_downloaded;
      ImageView nsTodayPromoDownloaded = ViewBindings.findChildViewById(rootView, id);
      if (nsTodayPromoDownloaded == null) {
        break missingId;
      }

      id = R.id.ns_today_promo_spot;
      ImageView nsTodayPromoSpot = ViewBindings.findChildViewById(rootView, id);
      if (nsTodayPromoSpot == null) {
        break missingId;
      }

      id = R.id.ns_today_promo_spot_preview;
      ImageView nsTodayPromoSpotPreview = ViewBindings.findChildViewById(rootView, id);
      if (nsTodayPromoSpotPreview == null) {
        break missingId;
      }

      id = R.id.ns_today_promo_title;
      TextView nsTodayPromoTitle = ViewBindings.findChildViewById(rootView, id);
      if (nsTodayPromoTitle == null) {
        break missingId;
      }

      id = R.id.percent_ns_today_promo;
      TextView percentNsTodayPromo = ViewBindings.findChildViewById(rootView, id);
      if (percentNsTodayPromo == null) {
        break missingId;
      }

      id = R.id.progress_layout_ns_today_promo;
      ConstraintLayout progressLayoutNsTodayPromo = ViewBindings.findChildViewById(rootView, id);
      if (progressLayoutNsTodayPromo == null) {
        break missingId;
      }

      id = R.id.progress_ns_today_promo;
      CircularProgressIndicator progressNsTodayPromo = ViewBindings.findChildViewById(rootView, id);
      if (progressNsTodayPromo == null) {
        break missingId;
      }

      id = R.id.recycler_ns_today;
      RecyclerView recyclerNsToday = ViewBindings.findChildViewById(rootView, id);
      if (recyclerNsToday == null) {
        break missingId;
      }

      // Reached only after all fifteen checks passed; the root cast throws ClassCastException if
      // the given root is not a ConstraintLayout.
      return new FragmentNsTodayBinding((ConstraintLayout) rootView, cardItemSpotNsToday,
          containerNsToday, binding_errorContainerNsToday, guideDividerNsToday, guideEndNsToday,
          guideStartNsToday, nsTodayPromoDate, nsTodayPromoDownloaded, nsTodayPromoSpot,
          nsTodayPromoSpotPreview, nsTodayPromoTitle, percentNsTodayPromo,
          progressLayoutNsTodayPromo, progressNsTodayPromo, recyclerNsToday);
    }
    // For example, a missing recycler gives a message ending in ":id/recycler_ns_today".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

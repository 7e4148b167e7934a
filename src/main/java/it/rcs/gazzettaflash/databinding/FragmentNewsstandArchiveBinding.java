/*
 * Binds the fragment_newsstand_archive layout: two RecyclerViews, three TextViews, a CardView, a
 * ConstraintLayout and an ImageView, all required. Either inflate overload inflates the layout and
 * hands the root to bind. bind resolves the eight child views by id in field order, stops at the
 * first one missing and reports it by resource name in a NullPointerException. The root itself
 * must be a ConstraintLayout because bind casts it before calling the private constructor.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.rcs.gazzettaflash.R;

public final class FragmentNewsstandArchiveBinding implements ViewBinding {
  /**
   * Kept as ConstraintLayout, the type bind casts the root to, so getRoot can return it without a
   * cast at the call site.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardArchiveSettings;

  @NonNull
  public final ImageView closeBtnArchiveSettings;

  @NonNull
  public final ConstraintLayout containerArchiveSettings;

  /**
   * This field and recyclerNewsstandArchive are two separate RecyclerViews. The binding only holds
   * references and sets up neither an adapter nor a layout manager for either.
   */
  @NonNull
  public final RecyclerView menuRecyclerArchiveSettings;

  @NonNull
  public final RecyclerView recyclerNewsstandArchive;

  @NonNull
  public final TextView titleTvArchiveSettings;

  @NonNull
  public final TextView tvNewsstandArchiveDescription;

  @NonNull
  public final TextView tvNoPublicationNsArchive;

  /**
   * Parameters follow field declaration order. The list includes three TextViews and two
   * RecyclerViews, so same-typed arguments swapped in the call would still compile and bind the
   * wrong views.
   */
  private FragmentNewsstandArchiveBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardArchiveSettings, @NonNull ImageView closeBtnArchiveSettings,
      @NonNull ConstraintLayout containerArchiveSettings,
      @NonNull RecyclerView menuRecyclerArchiveSettings,
      @NonNull RecyclerView recyclerNewsstandArchive, @NonNull TextView titleTvArchiveSettings,
      @NonNull TextView tvNewsstandArchiveDescription, @NonNull TextView tvNoPublicationNsArchive) {
    this.rootView = rootView;
    this.cardArchiveSettings = cardArchiveSettings;
    this.closeBtnArchiveSettings = closeBtnArchiveSettings;
    this.containerArchiveSettings = containerArchiveSettings;
    this.menuRecyclerArchiveSettings = menuRecyclerArchiveSettings;
    this.recyclerNewsstandArchive = recyclerNewsstandArchive;
    this.titleTvArchiveSettings = titleTvArchiveSettings;
    this.tvNewsstandArchiveDescription = tvNewsstandArchiveDescription;
    this.tvNoPublicationNsArchive = tvNoPublicationNsArchive;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewsstandArchiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewsstandArchiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps the returned view as the layout root, which
    // bind needs, while still giving it layout params from parent. When attachToParent is true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_newsstand_archive, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewsstandArchiveBinding bind(@NonNull View rootView) {
    int id;
    // Any break leaves the block with id set to the view that was not found; a full pass returns
    // from inside the block.
    missingId: {
      id = R.id.card_archive_settings;
      CardView cardArchiveSettings = ViewBindings.findChildViewById(rootView, id);
      if (cardArchiveSettings == null) {
        break missingId;
      }

      id = R.id.close_btn_archive_settings;
      ImageView closeBtnArchiveSettings = ViewBindings.findChildViewById(rootView, id);
      if (closeBtnArchiveSettings == null) {
        break missingId;
      }

      id = R.id.container_archive_settings;
      ConstraintLayout containerArchiveSettings = ViewBindings.findChildViewById(rootView, id);
      if (containerArchiveSettings == null) {
        break missingId;
      }

      id = R.id.menu_recycler_archive_settings;
      RecyclerView menuRecyclerArchiveSettings = ViewBindings.findChildViewById(rootView, id);
      if (menuRecyclerArchiveSettings == null) {
        break missingId;
      }

      id = R.id.recycler_newsstand_archive;
      RecyclerView recyclerNewsstandArchive = ViewBindings.findChildViewById(rootView, id);
      if (recyclerNewsstandArchive == null) {
        break missingId;
      }

      id = R.id.title_tv_archive_settings;
      TextView titleTvArchiveSettings = ViewBindings.findChildViewById(rootView, id);
      if (titleTvArchiveSettings == null) {
        break missingId;
      }

      id = R.id.tv_newsstand_archive_description;
      TextView tvNewsstandArchiveDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvNewsstandArchiveDescription == null) {
        break missingId;
      }

      id = R.id.tv_no_publication_ns_archive;
      TextView tvNoPublicationNsArchive = ViewBindings.findChildViewById(rootView, id);
      if (tvNoPublicationNsArchive == null) {
        break missingId;
      }

      // The cast succeeds only when the layout root is a ConstraintLayout; otherwise
      // ClassCastException is raised after all lookups have passed.
      return new FragmentNewsstandArchiveBinding((ConstraintLayout) rootView, cardArchiveSettings,
          closeBtnArchiveSettings, containerArchiveSettings, menuRecyclerArchiveSettings,
          recyclerNewsstandArchive, titleTvArchiveSettings, tvNewsstandArchiveDescription,
          tvNoPublicationNsArchive);
    }
    // Turns the failed id into its package:type/entry resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a search result row: a ConstraintLayout holding a title and a publication date as
 * AppCompatTextViews. Either inflate overload inflates list_item_search_result and calls bind.
 * bind looks up the date first and then the title. It returns the binding only when both exist,
 * and otherwise throws a NullPointerException naming the missing id.
 */
package it.rcs.gazzettaflash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.rcs.gazzettaflash.R;

public final class ListItemSearchResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView searchItemPublicationDate;

  @NonNull
  public final AppCompatTextView searchItemTitle;

  /**
   * Private, and bind is its only caller, after both text views are found.
   */
  private ListItemSearchResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView searchItemPublicationDate,
      @NonNull AppCompatTextView searchItemTitle) {
    this.rootView = rootView;
    this.searchItemPublicationDate = searchItemPublicationDate;
    this.searchItemTitle = searchItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params even when the row is not attached, and attaching with a null
    // parent is not supported.
    View root = inflater.inflate(R.layout.list_item_search_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSearchResultBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    // The date is searched first, so a row missing both views reports the publication date, not
    // the title.
    missingId: {
      id = R.id.search_item_publication_date;
      AppCompatTextView searchItemPublicationDate = ViewBindings.findChildViewById(rootView, id);
      if (searchItemPublicationDate == null) {
        break missingId;
      }

      id = R.id.search_item_title;
      AppCompatTextView searchItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (searchItemTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, and any other type fails the cast with
      // ClassCastException.
      return new ListItemSearchResultBinding((ConstraintLayout) rootView, searchItemPublicationDate,
          searchItemTitle);
    }
    // For a missing title, id holds search_item_title and the message ends in
    // id/search_item_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

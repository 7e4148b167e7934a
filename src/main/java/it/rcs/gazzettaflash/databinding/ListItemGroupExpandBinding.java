/*
 * Binds a row that can be expanded: a ConstraintLayout root with a state icon, a FrameLayout
 * button container and a title. inflate creates the tree and passes it to bind. bind requires all
 * three children, looking them up in a fixed order. The first one missing ends the lookup with an
 * exception that names its ID.
 */
package it.rcs.gazzettaflash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.rcs.gazzettaflash.R;

public final class ListItemGroupExpandBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView detailButtonState;

  @NonNull
  public final FrameLayout itemButtonContainer;

  @NonNull
  public final TextView itemTitle;

  private ListItemGroupExpandBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView detailButtonState, @NonNull FrameLayout itemButtonContainer,
      @NonNull TextView itemTitle) {
    this.rootView = rootView;
    this.detailButtonState = detailButtonState;
    this.itemButtonContainer = itemButtonContainer;
    this.itemTitle = itemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemGroupExpandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemGroupExpandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets layout params from it; the add below is skipped unless
    // attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.list_item_group_expand, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemGroupExpandBinding bind(@NonNull View rootView) {
    int id;
    // Failing lookups break out of this block to the throw, and id still holds the ID being
    // checked at that moment.
    missingId: {
      id = R.id.detail_button_state;
      AppCompatImageView detailButtonState = ViewBindings.findChildViewById(rootView, id);
      if (detailButtonState == null) {
        break missingId;
      }

      id = R.id.item_button_container;
      FrameLayout itemButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (itemButtonContainer == null) {
        break missingId;
      }

      id = R.id.item_title;
      TextView itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      // The root is cast rather than looked up; a root of another type throws ClassCastException.
      return new ListItemGroupExpandBinding((ConstraintLayout) rootView, detailButtonState,
          itemButtonContainer, itemTitle);
    }
    // Example: if item_button_container is absent, detail_button_state passes, id stays at the
    // container's ID, and the message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

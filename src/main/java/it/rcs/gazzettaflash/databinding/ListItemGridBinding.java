/*
 * Binds a grid menu item: a ConstraintLayout root containing a divider, an inner container, an
 * icon and a text. inflate creates the tree and passes it to bind. bind looks up the four children
 * in a fixed order and returns a binding only when every one is found; otherwise it throws, naming
 * the first ID that was missing.
 */
package it.rcs.gazzettaflash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.rcs.gazzettaflash.R;

public final class ListItemGridBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so whatever view class the layout uses for the divider is accepted
   * without a cast.
   */
  @NonNull
  public final View menuDividerLine;

  /**
   * Found by lookup under the root, so it is a separate view from rootView even though both are
   * ConstraintLayouts.
   */
  @NonNull
  public final ConstraintLayout menuItemContainer;

  @NonNull
  public final AppCompatImageView menuItemIcon;

  @NonNull
  public final AppCompatTextView menuItemText;

  private ListItemGridBinding(@NonNull ConstraintLayout rootView, @NonNull View menuDividerLine,
      @NonNull ConstraintLayout menuItemContainer, @NonNull AppCompatImageView menuItemIcon,
      @NonNull AppCompatTextView menuItemText) {
    this.rootView = rootView;
    this.menuDividerLine = menuDividerLine;
    this.menuItemContainer = menuItemContainer;
    this.menuItemIcon = menuItemIcon;
    this.menuItemText = menuItemText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the root its layout params; attaching happens only when requested and needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.list_item_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemGridBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks to the throw after this block, with id left at the failing ID.
    missingId: {
      id = R.id.menu_divider_line;
      View menuDividerLine = ViewBindings.findChildViewById(rootView, id);
      if (menuDividerLine == null) {
        break missingId;
      }

      id = R.id.menu_item_container;
      ConstraintLayout menuItemContainer = ViewBindings.findChildViewById(rootView, id);
      if (menuItemContainer == null) {
        break missingId;
      }

      id = R.id.menu_item_icon;
      AppCompatImageView menuItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (menuItemIcon == null) {
        break missingId;
      }

      id = R.id.menu_item_text;
      AppCompatTextView menuItemText = ViewBindings.findChildViewById(rootView, id);
      if (menuItemText == null) {
        break missingId;
      }

      // The root is cast, not searched for, so a non-ConstraintLayout root throws
      // ClassCastException.
      return new ListItemGridBinding((ConstraintLayout) rootView, menuDividerLine,
          menuItemContainer, menuItemIcon, menuItemText);
    }
    // Example: if menu_item_icon is missing, the divider and container lookups succeed and id
    // stops at the icon's ID. The message then ends with its package:id/menu_item_icon name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

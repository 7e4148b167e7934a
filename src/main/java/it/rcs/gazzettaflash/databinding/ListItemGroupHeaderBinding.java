/*
 * Binds a menu group header: a ConstraintLayout root with an icon and text row, a group of state
 * icons, an ExpandableLayout and two RecyclerViews, one for grid items and one for group items.
 * inflate creates the tree and hands it to bind. bind checks eleven required children one after
 * another and returns a binding only when all are present. The first missing child stops the chain
 * and raises an exception naming its ID, so later children are never looked up.
 */
package it.rcs.gazzettaflash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.rcs.gazzettaflash.R;

import net.cachapa.expandablelayout.ExpandableLayout;

public final class ListItemGroupHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView detailButtonState;

  @NonNull
  public final AppCompatImageView expandButtonState;

  /**
   * A child container found by ID, distinct from rootView, which also is a ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout icons;

  /**
   * The ExpandableLayout type comes from the net.cachapa library, so the view found under this ID
   * must be of that class for the assignment to hold.
   */
  @NonNull
  public final ExpandableLayout layoutGroup;

  /**
   * The two RecyclerViews are separate lookups with separate IDs; both are required even though
   * they share a type.
   */
  @NonNull
  public final RecyclerView listGridItem;

  @NonNull
  public final RecyclerView listGroupItem;

  /**
   * Typed as plain View, so the divider can be any view class. submenuDividerLine, by contrast,
   * must be a LinearLayout.
   */
  @NonNull
  public final View menuDividerLine;

  /**
   * Here the container is a looked-up child, unlike layouts where the root itself serves as the
   * container.
   */
  @NonNull
  public final ConstraintLayout menuItemContainer;

  @NonNull
  public final AppCompatImageView menuItemIcon;

  @NonNull
  public final TextView menuItemText;

  @NonNull
  public final LinearLayout submenuDividerLine;

  private ListItemGroupHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView detailButtonState,
      @NonNull AppCompatImageView expandButtonState, @NonNull ConstraintLayout icons,
      @NonNull ExpandableLayout layoutGroup, @NonNull RecyclerView listGridItem,
      @NonNull RecyclerView listGroupItem, @NonNull View menuDividerLine,
      @NonNull ConstraintLayout menuItemContainer, @NonNull AppCompatImageView menuItemIcon,
      @NonNull TextView menuItemText, @NonNull LinearLayout submenuDividerLine) {
    this.rootView = rootView;
    this.detailButtonState = detailButtonState;
    this.expandButtonState = expandButtonState;
    this.icons = icons;
    this.layoutGroup = layoutGroup;
    this.listGridItem = listGridItem;
    this.listGroupItem = listGroupItem;
    this.menuDividerLine = menuDividerLine;
    this.menuItemContainer = menuItemContainer;
    this.menuItemIcon = menuItemIcon;
    this.menuItemText = menuItemText;
    this.submenuDividerLine = submenuDividerLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemGroupHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemGroupHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params during inflation; attachToParent true requires a
    // non-null parent for the add below.
    View root = inflater.inflate(R.layout.list_item_group_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemGroupHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup writes its ID to id first, so when a null result breaks to the throw, the
    // message names exactly that view.
    missingId: {
      id = R.id.detail_button_state;
      AppCompatImageView detailButtonState = ViewBindings.findChildViewById(rootView, id);
      if (detailButtonState == null) {
        break missingId;
      }

      id = R.id.expand_button_state;
      AppCompatImageView expandButtonState = ViewBindings.findChildViewById(rootView, id);
      if (expandButtonState == null) {
        break missingId;
      }

      // The ID named icons must resolve to a ConstraintLayout; it is the child holding the two
      // state images.
      id = R.id.icons;
      ConstraintLayout icons = ViewBindings.findChildViewById(rootView, id);
      if (icons == null) {
        break missingId;
      }

      // This lookup must succeed before either RecyclerView is checked; a missing layout_group
      // means the list IDs are never tried.
      id = R.id.layout_group;
      ExpandableLayout layoutGroup = ViewBindings.findChildViewById(rootView, id);
      if (layoutGroup == null) {
        break missingId;
      }

      id = R.id.list_grid_item;
      RecyclerView listGridItem = ViewBindings.findChildViewById(rootView, id);
      if (listGridItem == null) {
        break missingId;
      }

      id = R.id.list_group_item;
      RecyclerView listGroupItem = ViewBindings.findChildViewById(rootView, id);
      if (listGroupItem == null) {
        break missingId;
      }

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
      TextView menuItemText = ViewBindings.findChildViewById(rootView, id);
      if (menuItemText == null) {
        break missingId;
      }

      id = R.id.submenu_divider_line;
      LinearLayout submenuDividerLine = ViewBindings.findChildViewById(rootView, id);
      if (submenuDividerLine == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root that is not a ConstraintLayout throws
      // ClassCastException even after all eleven lookups have passed.
      return new ListItemGroupHeaderBinding((ConstraintLayout) rootView, detailButtonState,
          expandButtonState, icons, layoutGroup, listGridItem, listGroupItem, menuDividerLine,
          menuItemContainer, menuItemIcon, menuItemText, submenuDividerLine);
    }
    // Example: if only submenu_divider_line is missing, the first ten lookups succeed and id is
    // left at that last ID. The message then ends with its package:id/submenu_divider_line name.
    // If both layout_group and list_grid_item were missing, only layout_group would be reported,
    // because the chain stops at the first failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

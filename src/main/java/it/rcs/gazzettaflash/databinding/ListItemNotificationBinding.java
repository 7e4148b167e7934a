/*
 * Wraps an inflated notification list row and exposes its child views as typed fields, so callers
 * do not repeat id lookups. Both inflate overloads inflate the list_item_notification layout and
 * hand the root to bind. bind looks up each required child, throws a named exception on the first
 * absent one, and otherwise builds the binding. The row's root is a card, which also serves as the
 * rowInboxCardviewContent field. The layout holds a background layer, a foreground layer, a delete
 * text and a delete icon.
 */
package it.rcs.gazzettaflash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import it.rcs.gazzettaflash.R;

public final class ListItemNotificationBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView deleteIcon;

  @NonNull
  public final TextView inboxDate;

  @NonNull
  public final TextView inboxTitle;

  /**
   * Holds the same object as rootView, because bind takes it from the root rather than from a
   * child lookup.
   */
  @NonNull
  public final MaterialCardView rowInboxCardviewContent;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final ConstraintLayout viewBackground;

  @NonNull
  public final ConstraintLayout viewForeground;

  /**
   * Private so that only bind creates instances, and only after every view has been found.
   */
  private ListItemNotificationBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView deleteIcon, @NonNull TextView inboxDate, @NonNull TextView inboxTitle,
      @NonNull MaterialCardView rowInboxCardviewContent, @NonNull TextView tvDelete,
      @NonNull ConstraintLayout viewBackground, @NonNull ConstraintLayout viewForeground) {
    this.rootView = rootView;
    this.deleteIcon = deleteIcon;
    this.inboxDate = inboxDate;
    this.inboxTitle = inboxTitle;
    this.rowInboxCardviewContent = rowInboxCardviewContent;
    this.tvDelete = tvDelete;
    this.viewBackground = viewBackground;
    this.viewForeground = viewForeground;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater apply the parent's layout params
    // while the flag below decides attachment. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemNotificationBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    // Lookups run in field order, and the first null breaks out to the error path below, so later
    // views are never searched. Only a full run reaches the return.
    missingId: {
      id = R.id.delete_icon;
      ImageView deleteIcon = ViewBindings.findChildViewById(rootView, id);
      if (deleteIcon == null) {
        break missingId;
      }

      id = R.id.inbox_date;
      TextView inboxDate = ViewBindings.findChildViewById(rootView, id);
      if (inboxDate == null) {
        break missingId;
      }

      id = R.id.inbox_title;
      TextView inboxTitle = ViewBindings.findChildViewById(rootView, id);
      if (inboxTitle == null) {
        break missingId;
      }

      // The root itself is this card, so no lookup or null check is made. A root of any other type
      // fails the cast with ClassCastException.
      MaterialCardView rowInboxCardviewContent = (MaterialCardView) rootView;

      id = R.id.tv_delete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.view_background;
      ConstraintLayout viewBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewBackground == null) {
        break missingId;
      }

      id = R.id.view_foreground;
      ConstraintLayout viewForeground = ViewBindings.findChildViewById(rootView, id);
      if (viewForeground == null) {
        break missingId;
      }

      return new ListItemNotificationBinding((MaterialCardView) rootView, deleteIcon, inboxDate,
          inboxTitle, rowInboxCardviewContent, tvDelete, viewBackground, viewForeground);
    }
    // Turns the int id left by the last lookup into its resource name, so a missing tv_delete
    // yields a message ending in id/tv_delete.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

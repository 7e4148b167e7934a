/*
 * Binds a list row holding a delete-all button and two guidelines inside a ConstraintLayout root.
 * Both inflate overloads create the view tree and delegate to bind, so every entry point runs the
 * same checks. bind requires all three children, checks them in a fixed order with the button
 * first, and stops at the first one it cannot find.
 */
package it.rcs.gazzettaflash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.rcs.gazzettaflash.R;

public final class ListItemArchiveDeleteAllBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonDeleteAllNewsstandArchive;

  /**
   * The guidelines are held only for their positions, yet bind still treats both of them as
   * required.
   */
  @NonNull
  public final Guideline itemListNsDeleteAllEnd;

  @NonNull
  public final Guideline itemListNsDeleteAllStart;

  private ListItemArchiveDeleteAllBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonDeleteAllNewsstandArchive, @NonNull Guideline itemListNsDeleteAllEnd,
      @NonNull Guideline itemListNsDeleteAllStart) {
    this.rootView = rootView;
    this.buttonDeleteAllNewsstandArchive = buttonDeleteAllNewsstandArchive;
    this.itemListNsDeleteAllEnd = itemListNsDeleteAllEnd;
    this.itemListNsDeleteAllStart = itemListNsDeleteAllStart;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemArchiveDeleteAllBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemArchiveDeleteAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params. attachToParent true with a null parent would
    // fail on addView.
    View root = inflater.inflate(R.layout.list_item_archive_delete_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemArchiveDeleteAllBinding bind(@NonNull View rootView) {
    int id;
    // A missing child jumps straight to the throw after this block. id keeps the last ID tried, so
    // the message always names the view that broke the chain.
    missingId: {
      id = R.id.button_delete_all_newsstand_archive;
      Button buttonDeleteAllNewsstandArchive = ViewBindings.findChildViewById(rootView, id);
      if (buttonDeleteAllNewsstandArchive == null) {
        break missingId;
      }

      id = R.id.item_list_ns_delete_all_end;
      Guideline itemListNsDeleteAllEnd = ViewBindings.findChildViewById(rootView, id);
      if (itemListNsDeleteAllEnd == null) {
        break missingId;
      }

      id = R.id.item_list_ns_delete_all_start;
      Guideline itemListNsDeleteAllStart = ViewBindings.findChildViewById(rootView, id);
      if (itemListNsDeleteAllStart == null) {
        break missingId;
      }

      // The root is cast rather than looked up; a non-ConstraintLayout root throws
      // ClassCastException here.
      return new ListItemArchiveDeleteAllBinding((ConstraintLayout) rootView,
          buttonDeleteAllNewsstandArchive, itemListNsDeleteAllEnd, itemListNsDeleteAllStart);
    }
    // Example: with the button present but item_list_ns_delete_all_end missing, id holds that
    // guideline's ID, and its package:id/name form ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

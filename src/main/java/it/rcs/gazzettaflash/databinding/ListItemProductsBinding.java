/*
 * Binds the products list row, whose root is a LinearLayoutCompat, to typed references for its
 * subscription button and three text views. The one-argument inflate inflates list_item_products
 * with no parent, and the three-argument form can attach the row to a parent. Both forms end in
 * bind. bind finds each child by id in a fixed order. It either returns the binding or throws a
 * NullPointerException naming the first id that was not found.
 */
package it.rcs.gazzettaflash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import it.rcs.gazzettaflash.R;

public final class ListItemProductsBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final MaterialButton buttonSubscriptionNormal;

  @NonNull
  public final TextView textDisclaimer;

  @NonNull
  public final TextView textNoAdv;

  @NonNull
  public final TextView textSubscriptionLongDescriptionNormal;

  /**
   * Private, so instances come only from bind, after all four children are found.
   */
  private ListItemProductsBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull MaterialButton buttonSubscriptionNormal, @NonNull TextView textDisclaimer,
      @NonNull TextView textNoAdv, @NonNull TextView textSubscriptionLongDescriptionNormal) {
    this.rootView = rootView;
    this.buttonSubscriptionNormal = buttonSubscriptionNormal;
    this.textDisclaimer = textDisclaimer;
    this.textNoAdv = textNoAdv;
    this.textSubscriptionLongDescriptionNormal = textSubscriptionLongDescriptionNormal;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemProductsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemProductsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for its layout params, and attachment is left to the check below. A
    // true attachToParent with a null parent is not supported.
    View root = inflater.inflate(R.layout.list_item_products, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemProductsBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    // Reaching the return needs all four lookups to succeed. A break skips to the throw, with id
    // still holding the lookup that failed.
    missingId: {
      id = R.id.button_subscription_normal;
      MaterialButton buttonSubscriptionNormal = ViewBindings.findChildViewById(rootView, id);
      if (buttonSubscriptionNormal == null) {
        break missingId;
      }

      id = R.id.text_disclaimer;
      TextView textDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (textDisclaimer == null) {
        break missingId;
      }

      id = R.id.text_no_adv;
      TextView textNoAdv = ViewBindings.findChildViewById(rootView, id);
      if (textNoAdv == null) {
        break missingId;
      }

      id = R.id.text_subscription_long_description_normal;
      TextView textSubscriptionLongDescriptionNormal = ViewBindings.findChildViewById(rootView, id);
      if (textSubscriptionLongDescriptionNormal == null) {
        break missingId;
      }

      // The cast assumes the view passed in is the layout's root. Any other root type fails with
      // ClassCastException.
      return new ListItemProductsBinding((LinearLayoutCompat) rootView, buttonSubscriptionNormal,
          textDisclaimer, textNoAdv, textSubscriptionLongDescriptionNormal);
    }
    // If text_no_adv is missing, for example, id holds that entry and the message ends in
    // id/text_no_adv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a settings row under a ConstraintLayout root. The row has title, status and info texts, an
 * image, a recover button, a divider and an inner container. Both inflate overloads inflate
 * list_item_setting_subscription and feed the root to bind. bind walks the seven ids in field
 * order and throws a NullPointerException naming the first that has no matching child. Only when
 * all seven are found does it call the private constructor, so a returned binding never holds a
 * null field.
 */
package it.rcs.gazzettaflash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import it.rcs.gazzettaflash.R;

public final class ListItemSettingSubscriptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The binding attaches no listeners, so callers wire this button through the field.
   */
  @NonNull
  public final MaterialButton buttonRecoverSubscription;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatImageView imageGplus;

  @NonNull
  public final View menuDividerLine;

  @NonNull
  public final TextView textSubscriptionInfo;

  @NonNull
  public final TextView textSubscriptionStatus;

  @NonNull
  public final TextView textSubscriptionTitle;

  /**
   * Private, and bind passes it the root and the seven views in the order they were found.
   */
  private ListItemSettingSubscriptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton buttonRecoverSubscription, @NonNull ConstraintLayout container,
      @NonNull AppCompatImageView imageGplus, @NonNull View menuDividerLine,
      @NonNull TextView textSubscriptionInfo, @NonNull TextView textSubscriptionStatus,
      @NonNull TextView textSubscriptionTitle) {
    this.rootView = rootView;
    this.buttonRecoverSubscription = buttonRecoverSubscription;
    this.container = container;
    this.imageGplus = imageGplus;
    this.menuDividerLine = menuDividerLine;
    this.textSubscriptionInfo = textSubscriptionInfo;
    this.textSubscriptionStatus = textSubscriptionStatus;
    this.textSubscriptionTitle = textSubscriptionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSettingSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSettingSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps its layout params. A true flag with a null
    // parent is not supported.
    View root = inflater.inflate(R.layout.list_item_setting_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSettingSubscriptionBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    // Success requires all seven lookups. The first null breaks out and leaves id at the failing
    // entry.
    missingId: {
      // The button is checked first, so its absence is reported ahead of any other missing view.
      id = R.id.button_recover_subscription;
      MaterialButton buttonRecoverSubscription = ViewBindings.findChildViewById(rootView, id);
      if (buttonRecoverSubscription == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.image_gplus;
      AppCompatImageView imageGplus = ViewBindings.findChildViewById(rootView, id);
      if (imageGplus == null) {
        break missingId;
      }

      id = R.id.menu_divider_line;
      View menuDividerLine = ViewBindings.findChildViewById(rootView, id);
      if (menuDividerLine == null) {
        break missingId;
      }

      id = R.id.text_subscription_info;
      TextView textSubscriptionInfo = ViewBindings.findChildViewById(rootView, id);
      if (textSubscriptionInfo == null) {
        break missingId;
      }

      id = R.id.text_subscription_status;
      TextView textSubscriptionStatus = ViewBindings.findChildViewById(rootView, id);
      if (textSubscriptionStatus == null) {
        break missingId;
      }

      id = R.id.text_subscription_title;
      TextView textSubscriptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (textSubscriptionTitle == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout, and any other root type throws
      // ClassCastException.
      return new ListItemSettingSubscriptionBinding((ConstraintLayout) rootView,
          buttonRecoverSubscription, container, imageGplus, menuDividerLine, textSubscriptionInfo,
          textSubscriptionStatus, textSubscriptionTitle);
    }
    // If text_subscription_status is missing, for example, the message ends in
    // id/text_subscription_status.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

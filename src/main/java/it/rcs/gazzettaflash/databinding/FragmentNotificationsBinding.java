/*
 * Binds the notifications inbox layout, R.layout.fragment_notifications. inflate produces the view
 * tree and bind resolves nine required children into public final fields, three of them wrapped as
 * nested bindings for the info, progress and error sub-layouts. The private constructor runs only
 * after every lookup succeeded; a missing id ends bind with a NullPointerException naming that
 * resource. The returned object holds references to the existing views and adds no state of its
 * own.
 */
package it.rcs.gazzettaflash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.rcs.gazzettaflash.R;

public final class FragmentNotificationsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton buttonManageNotifications;

  @NonNull
  public final ImageView imageBack;

  @NonNull
  public final View imageDivider;

  @NonNull
  public final ConstraintLayout inboxContentActionBar;

  @NonNull
  public final TextView inboxLabelTitle;

  /**
   * Nested binding for the view with id notification_info_layout; its own fields give access to
   * that sub-layout's children.
   */
  @NonNull
  public final LayoutNotificationInfoBinding notificationInfoLayout;

  @NonNull
  public final RecyclerView notificationList;

  @NonNull
  public final LayoutProgressBarBinding progressLayout;

  @NonNull
  public final LayoutErrorBinding rcsLayoutError;

  /**
   * Private: the only route in is bind, which guarantees each argument is non-null.
   */
  private FragmentNotificationsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton buttonManageNotifications, @NonNull ImageView imageBack,
      @NonNull View imageDivider, @NonNull ConstraintLayout inboxContentActionBar,
      @NonNull TextView inboxLabelTitle, @NonNull LayoutNotificationInfoBinding notificationInfoLayout,
      @NonNull RecyclerView notificationList, @NonNull LayoutProgressBarBinding progressLayout,
      @NonNull LayoutErrorBinding rcsLayoutError) {
    this.rootView = rootView;
    this.buttonManageNotifications = buttonManageNotifications;
    this.imageBack = imageBack;
    this.imageDivider = imageDivider;
    this.inboxContentActionBar = inboxContentActionBar;
    this.inboxLabelTitle = inboxLabelTitle;
    this.notificationInfoLayout = notificationInfoLayout;
    this.notificationList = notificationList;
    this.progressLayout = progressLayout;
    this.rcsLayoutError = rcsLayoutError;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false), so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding manually keeps the return value the inflated root in
    // both cases; attachToParent true needs a non-null parent or addView throws.
    View root = inflater.inflate(R.layout.fragment_notifications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationsBinding bind(@NonNull View rootView) {
    int id;
    // The label lets any failed lookup jump straight past the constructor call to the error path,
    // with id left at the failing lookup.
    missingId: {
      id = R.id.button_manage_notifications;
      AppCompatButton buttonManageNotifications = ViewBindings.findChildViewById(rootView, id);
      if (buttonManageNotifications == null) {
        break missingId;
      }

      id = R.id.image_back;
      ImageView imageBack = ViewBindings.findChildViewById(rootView, id);
      if (imageBack == null) {
        break missingId;
      }

      id = R.id.image_divider;
      View imageDivider = ViewBindings.findChildViewById(rootView, id);
      if (imageDivider == null) {
        break missingId;
      }

      // The resource id keeps the double underscores of the layout while the field name drops
      // them, so search the layout for inbox__content__action_bar rather than for the field name.
      id = R.id.inbox__content__action_bar;
      ConstraintLayout inboxContentActionBar = ViewBindings.findChildViewById(rootView, id);
      if (inboxContentActionBar == null) {
        break missingId;
      }

      id = R.id.inbox__label__title;
      TextView inboxLabelTitle = ViewBindings.findChildViewById(rootView, id);
      if (inboxLabelTitle == null) {
        break missingId;
      }

      id = R.id.notification_info_layout;
      View notificationInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (notificationInfoLayout == null) {
        break missingId;
      }
      // Built right after its null check and before later lookups, so a failure further down
      // simply discards this nested binding.
      LayoutNotificationInfoBinding binding_notificationInfoLayout = LayoutNotificationInfoBinding.bind(notificationInfoLayout);

      id = R.id.notification_list;
      RecyclerView notificationList = ViewBindings.findChildViewById(rootView, id);
      if (notificationList == null) {
        break missingId;
      }

      id = R.id.progress_layout;
      View progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }
      LayoutProgressBarBinding binding_progressLayout = LayoutProgressBarBinding.bind(progressLayout);

      id = R.id.rcs_layout_error;
      View rcsLayoutError = ViewBindings.findChildViewById(rootView, id);
      if (rcsLayoutError == null) {
        break missingId;
      }
      LayoutErrorBinding binding_rcsLayoutError = LayoutErrorBinding.bind(rcsLayoutError);

      // The root cast assumes the layout's top-level element is a ConstraintLayout; any other root
      // throws ClassCastException here, after all lookups passed.
      return new FragmentNotificationsBinding((ConstraintLayout) rootView,
          buttonManageNotifications, imageBack, imageDivider, inboxContentActionBar,
          inboxLabelTitle, binding_notificationInfoLayout, notificationList,
          binding_progressLayout, binding_rcsLayoutError);
    }
    // For example, a missing list gives a message ending in ":id/notification_list".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

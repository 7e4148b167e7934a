/*
 * Wraps the notification-settings screen layout, R.layout.fragment_notification_settings. inflate
 * builds the view tree and hands it to bind, which looks up each required child by id and stores
 * it in a public final field; bind can also be called directly on a tree inflated elsewhere. Two
 * fields, progressLayout and rcsErrorLayout, hold nested bindings built from sub-layouts rather
 * than raw views. Every lookup must succeed before the constructor runs, so a constructed instance
 * never has a null field, and the first missing id aborts with a NullPointerException that names
 * it.
 */
package it.rcs.gazzettaflash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.rcs.gazzettaflash.R;

public final class FragmentNotificationSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final AppCompatButton buttonEnableNotifications;

  @NonNull
  public final LinearLayout iconsContainerStart;

  @NonNull
  public final LinearLayout layoutNotificationsDisabled;

  @NonNull
  public final RecyclerView listTopicMain;

  @NonNull
  public final View listTopicMainSeparator;

  @NonNull
  public final RecyclerView listTopicOther;

  /**
   * Holds a LayoutProgressBarBinding built from the view with id progress_layout, not the view
   * itself; reach that sub-layout's children through this binding.
   */
  @NonNull
  public final LayoutProgressBarBinding progressLayout;

  /**
   * Like progressLayout, a nested binding, here wrapping the view with id rcs_error_layout.
   */
  @NonNull
  public final LayoutErrorBinding rcsErrorLayout;

  @NonNull
  public final LinearLayout titleContainer;

  @NonNull
  public final AppCompatTextView titleSetting;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final View toolbarSeparator;

  /**
   * Private so instances only come from bind, which has already checked every argument for null.
   */
  private FragmentNotificationSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView backButton,
      @NonNull AppCompatButton buttonEnableNotifications,
      @NonNull LinearLayout iconsContainerStart, @NonNull LinearLayout layoutNotificationsDisabled,
      @NonNull RecyclerView listTopicMain, @NonNull View listTopicMainSeparator,
      @NonNull RecyclerView listTopicOther, @NonNull LayoutProgressBarBinding progressLayout,
      @NonNull LayoutErrorBinding rcsErrorLayout, @NonNull LinearLayout titleContainer,
      @NonNull AppCompatTextView titleSetting, @NonNull ConstraintLayout toolbar,
      @NonNull View toolbarSeparator) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.buttonEnableNotifications = buttonEnableNotifications;
    this.iconsContainerStart = iconsContainerStart;
    this.layoutNotificationsDisabled = layoutNotificationsDisabled;
    this.listTopicMain = listTopicMain;
    this.listTopicMainSeparator = listTopicMainSeparator;
    this.listTopicOther = listTopicOther;
    this.progressLayout = progressLayout;
    this.rcsErrorLayout = rcsErrorLayout;
    this.titleContainer = titleContainer;
    this.titleSetting = titleSetting;
    this.toolbar = toolbar;
    this.toolbarSeparator = toolbarSeparator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificationSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotificationSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the inflated root, not the parent, is returned; parent
    // is still passed so the inflater can build matching layout params. The attach is then done by
    // hand, so attachToParent true requires a non-null parent or addView throws.
    View root = inflater.inflate(R.layout.fragment_notification_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationSettingsBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; when a lookup fails, break exits the labelled block
    // with this still set to the failing id, which the code after the block turns into the
    // message.
    int id;
    missingId: {
      // Lookups run in this fixed order and stop at the first miss, so if back_button and toolbar
      // were both absent only back_button would be reported.
      id = R.id.back_button;
      AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.button_enable_notifications;
      AppCompatButton buttonEnableNotifications = ViewBindings.findChildViewById(rootView, id);
      if (buttonEnableNotifications == null) {
        break missingId;
      }

      id = R.id.icons_container_start;
      LinearLayout iconsContainerStart = ViewBindings.findChildViewById(rootView, id);
      if (iconsContainerStart == null) {
        break missingId;
      }

      id = R.id.layout_notifications_disabled;
      LinearLayout layoutNotificationsDisabled = ViewBindings.findChildViewById(rootView, id);
      if (layoutNotificationsDisabled == null) {
        break missingId;
      }

      id = R.id.list_topic_main;
      RecyclerView listTopicMain = ViewBindings.findChildViewById(rootView, id);
      if (listTopicMain == null) {
        break missingId;
      }

      id = R.id.list_topic_main_separator;
      View listTopicMainSeparator = ViewBindings.findChildViewById(rootView, id);
      if (listTopicMainSeparator == null) {
        break missingId;
      }

      id = R.id.list_topic_other;
      RecyclerView listTopicOther = ViewBindings.findChildViewById(rootView, id);
      if (listTopicOther == null) {
        break missingId;
      }

      id = R.id.progress_layout;
      View progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }
      // Wrapped only after the null check, so the nested bind is never handed null.
      LayoutProgressBarBinding binding_progressLayout = LayoutProgressBarBinding.bind(progressLayout);

      id = R.id.rcs_error_layout;
      View rcsErrorLayout = ViewBindings.findChildViewById(rootView, id);
      if (rcsErrorLayout == null) {
        break missingId;
      }
      LayoutErrorBinding binding_rcsErrorLayout = LayoutErrorBinding.bind(rcsErrorLayout);

      id = R.id.title_container;
      LinearLayout titleContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }

      id = R.id.title_setting;
      AppCompatTextView titleSetting = ViewBindings.findChildViewById(rootView, id);
      if (titleSetting == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_separator;
      View toolbarSeparator = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSeparator == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned non-null; the cast assumes the layout's
      // top-level element is a ConstraintLayout and throws ClassCastException otherwise.
      return new FragmentNotificationSettingsBinding((ConstraintLayout) rootView, backButton,
          buttonEnableNotifications, iconsContainerStart, layoutNotificationsDisabled,
          listTopicMain, listTopicMainSeparator, listTopicOther, binding_progressLayout,
          binding_rcsErrorLayout, titleContainer, titleSetting, toolbar, toolbarSeparator);
    }
    // getResourceName gives the full package:type/entry form, so a missing separator yields a
    // message ending in ":id/toolbar_separator"; the thrown type is NullPointerException, which
    // callers must catch if they want to handle it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a settings list row under a ConstraintLayout root. The row has a leading image, item text,
 * an app version label, a trailing indicator, a divider and two ConstraintLayout containers.
 * inflate inflates list_item_setting and passes the root to bind. bind checks seven child ids in
 * the order of the fields and stops at the first absent one, throwing a NullPointerException that
 * names it. Otherwise it builds the binding, so a returned instance has all seven fields set.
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

import it.rcs.gazzettaflash.R;

public final class ListItemSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatImageView imageStart;

  /**
   * Typed only as View, so only View methods are reachable on the divider without a cast.
   */
  @NonNull
  public final View menuDividerLine;

  @NonNull
  public final ConstraintLayout menuItemContainer;

  @NonNull
  public final TextView settingAppVersion;

  @NonNull
  public final AppCompatImageView settingIndicator;

  @NonNull
  public final TextView settingItemText;

  /**
   * Private, and each argument comes from a successful lookup in bind.
   */
  private ListItemSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull AppCompatImageView imageStart,
      @NonNull View menuDividerLine, @NonNull ConstraintLayout menuItemContainer,
      @NonNull TextView settingAppVersion, @NonNull AppCompatImageView settingIndicator,
      @NonNull TextView settingItemText) {
    this.rootView = rootView;
    this.container = container;
    this.imageStart = imageStart;
    this.menuDividerLine = menuDividerLine;
    this.menuItemContainer = menuItemContainer;
    this.settingAppVersion = settingAppVersion;
    this.settingIndicator = settingIndicator;
    this.settingItemText = settingItemText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while the flag decides attachment. A null parent works
    // only with attachToParent false.
    View root = inflater.inflate(R.layout.list_item_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSettingBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    // Seven lookups run in turn. Any null leaves the block at once, and the error path below uses
    // that lookup's id.
    missingId: {
      // container is looked up first, so its absence is reported ahead of any other missing view.
      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.image_start;
      AppCompatImageView imageStart = ViewBindings.findChildViewById(rootView, id);
      if (imageStart == null) {
        break missingId;
      }

      id = R.id.menu_divider_line;
      View menuDividerLine = ViewBindings.findChildViewById(rootView, id);
      if (menuDividerLine == null) {
        break missingId;
      }

      // menu_item_container is a separate id from container, so both must be present for bind to
      // succeed.
      id = R.id.menu_item_container;
      ConstraintLayout menuItemContainer = ViewBindings.findChildViewById(rootView, id);
      if (menuItemContainer == null) {
        break missingId;
      }

      id = R.id.setting_app_version;
      TextView settingAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (settingAppVersion == null) {
        break missingId;
      }

      id = R.id.setting_indicator;
      AppCompatImageView settingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (settingIndicator == null) {
        break missingId;
      }

      id = R.id.setting_item_text;
      TextView settingItemText = ViewBindings.findChildViewById(rootView, id);
      if (settingItemText == null) {
        break missingId;
      }

      // The cast to ConstraintLayout requires bind to receive the row root itself. Another view
      // type throws ClassCastException.
      return new ListItemSettingBinding((ConstraintLayout) rootView, container, imageStart,
          menuDividerLine, menuItemContainer, settingAppVersion, settingIndicator, settingItemText);
    }
    // For a missing setting_indicator, for example, the message ends in id/setting_indicator.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

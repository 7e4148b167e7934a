/*
 * Binds a settings row under a ConstraintLayout root. The row carries a single MaterialButton, a
 * LinearLayout container and a divider. inflate inflates list_item_setting_button and calls bind.
 * bind finds container, divider and button in that order and returns the binding. If any is
 * missing, it throws a NullPointerException naming the first one.
 */
package it.rcs.gazzettaflash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import it.rcs.gazzettaflash.R;

public final class ListItemSettingButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A LinearLayout here, unlike the ConstraintLayout container in the other setting rows, so code
   * shared between row types cannot treat container as one type.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final View menuDividerLine;

  @NonNull
  public final MaterialButton settingButton;

  /**
   * Private, and reached only from bind once all three views are found.
   */
  private ListItemSettingButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout container, @NonNull View menuDividerLine,
      @NonNull MaterialButton settingButton) {
    this.rootView = rootView;
    this.container = container;
    this.menuDividerLine = menuDividerLine;
    this.settingButton = settingButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSettingButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSettingButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent, and attaching is left to the flag, which needs a non-null
    // parent when true.
    View root = inflater.inflate(R.layout.list_item_setting_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSettingButtonBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks here with id set to that view, so the throw below names only the
    // first one missing.
    missingId: {
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.menu_divider_line;
      View menuDividerLine = ViewBindings.findChildViewById(rootView, id);
      if (menuDividerLine == null) {
        break missingId;
      }

      id = R.id.setting_button;
      // The button is looked up last, so it is reported only when container and divider are both
      // present.
      MaterialButton settingButton = ViewBindings.findChildViewById(rootView, id);
      if (settingButton == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast throws ClassCastException.
      return new ListItemSettingButtonBinding((ConstraintLayout) rootView, container,
          menuDividerLine, settingButton);
    }
    // If setting_button is missing, for example, the message ends in id/setting_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

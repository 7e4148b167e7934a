package it.rcs.gazzettaflash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.rcs.gazzettaflash.R;

/**
 * Binding for R.layout.activity_notifications_permission, the notifications permission screen.
 * bind looks every view up once and refuses to build an instance while any is absent, so no field
 * is ever null.
 */
public final class ActivityNotificationsPermissionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnDenyPermission;

  @NonNull
  public final AppCompatButton btnGrantPermission;

  @NonNull
  public final TextView descriptionText;

  private ActivityNotificationsPermissionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnDenyPermission, @NonNull AppCompatButton btnGrantPermission,
      @NonNull TextView descriptionText) {
    this.rootView = rootView;
    this.btnDenyPermission = btnDenyPermission;
    this.btnGrantPermission = btnGrantPermission;
    this.descriptionText = descriptionText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotificationsPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotificationsPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; attaching happens below and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_notifications_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotificationsPermissionBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the first missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_deny_permission;
      AppCompatButton btnDenyPermission = ViewBindings.findChildViewById(rootView, id);
      if (btnDenyPermission == null) {
        break missingId;
      }

      id = R.id.btn_grant_permission;
      AppCompatButton btnGrantPermission = ViewBindings.findChildViewById(rootView, id);
      if (btnGrantPermission == null) {
        break missingId;
      }

      id = R.id.description_text;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      return new ActivityNotificationsPermissionBinding((ConstraintLayout) rootView,
          btnDenyPermission, btnGrantPermission, descriptionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

package it.rcs.gazzettaflash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import it.rcs.gazzettaflash.R;

/**
 * Binding for R.layout.activity_override_settings, the override settings screen. bind looks every
 * view up once and refuses to build an instance while any is absent, so no field is ever null.
 */
public final class ActivityOverrideSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final TextInputEditText feOverrideValue;

  @NonNull
  public final TextInputEditText serviceOverrideValue;

  private ActivityOverrideSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView backButton, @NonNull TextInputEditText feOverrideValue,
      @NonNull TextInputEditText serviceOverrideValue) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.feOverrideValue = feOverrideValue;
    this.serviceOverrideValue = serviceOverrideValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOverrideSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOverrideSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; attaching happens below and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_override_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOverrideSettingsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the first missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.back_button;
      AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.fe_override_value;
      TextInputEditText feOverrideValue = ViewBindings.findChildViewById(rootView, id);
      if (feOverrideValue == null) {
        break missingId;
      }

      id = R.id.service_override_value;
      TextInputEditText serviceOverrideValue = ViewBindings.findChildViewById(rootView, id);
      if (serviceOverrideValue == null) {
        break missingId;
      }

      return new ActivityOverrideSettingsBinding((ConstraintLayout) rootView, backButton,
          feOverrideValue, serviceOverrideValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of the password recovery layout. inflate creates the view tree
 * without attaching it, adds it to the parent only on request, then hands the root to bind. bind
 * fetches seven child views in a fixed order and passes them to the private constructor. The
 * progress_layout include is found as a single view and turned into its own
 * LayoutProgressBarBinding before the instance is built.
 */
package it.rcs.gazzettaflash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import it.rcs.gazzettaflash.R;

/**
 * Binding for R.layout.activity_password_recovery, the password recovery screen. bind looks every
 * view up once and refuses to build an instance while any is absent, so no field is ever null.
 */
public final class ActivityPasswordRecoveryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final TextInputEditText emailInput;

  @NonNull
  public final TextInputLayout emailInputLayout;

  @NonNull
  public final LinearLayout passwordRecoveryErrorContainer;

  @NonNull
  public final TextView passwordRecoverySend;

  /**
   * The progress_layout include, reached through its own binding.
   */
  @NonNull
  public final LayoutProgressBarBinding progressLayout;

  @NonNull
  public final TextView validationError;

  /**
   * Private, so every instance comes from bind, which has already checked each argument for null.
   * The fields are final and never reassigned.
   */
  private ActivityPasswordRecoveryBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView backButton, @NonNull TextInputEditText emailInput,
      @NonNull TextInputLayout emailInputLayout,
      @NonNull LinearLayout passwordRecoveryErrorContainer, @NonNull TextView passwordRecoverySend,
      @NonNull LayoutProgressBarBinding progressLayout, @NonNull TextView validationError) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.emailInput = emailInput;
    this.emailInputLayout = emailInputLayout;
    this.passwordRecoveryErrorContainer = passwordRecoveryErrorContainer;
    this.passwordRecoverySend = passwordRecoverySend;
    this.progressLayout = progressLayout;
    this.validationError = validationError;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPasswordRecoveryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout parameters from one and stays detached, so
    // the caller must attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPasswordRecoveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; attaching happens below and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_password_recovery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPasswordRecoveryBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the first missing one can be reported by name.
    int id;
    // Each lookup first stores its id, so a break leaves id pointing at the view that failed. For
    // example, if back_button is found but email_input is not, the block is left at the second
    // check with id equal to R.id.email_input, and the message below names that resource.
    missingId: {
      id = R.id.back_button;
      AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.email_input;
      TextInputEditText emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.email_input_layout;
      TextInputLayout emailInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailInputLayout == null) {
        break missingId;
      }

      id = R.id.password_recovery_error_container;
      LinearLayout passwordRecoveryErrorContainer = ViewBindings.findChildViewById(rootView, id);
      if (passwordRecoveryErrorContainer == null) {
        break missingId;
      }

      id = R.id.password_recovery_send;
      TextView passwordRecoverySend = ViewBindings.findChildViewById(rootView, id);
      if (passwordRecoverySend == null) {
        break missingId;
      }

      id = R.id.progress_layout;
      // Found as a plain View, then bound on its own; that bind checks the include's own views.
      View progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }
      // Anything this call throws leaves bind directly, without passing through the missing-view
      // message below.
      LayoutProgressBarBinding binding_progressLayout = LayoutProgressBarBinding.bind(progressLayout);

      id = R.id.validation_error;
      TextView validationError = ViewBindings.findChildViewById(rootView, id);
      if (validationError == null) {
        break missingId;
      }

      // The root is cast only after every lookup has succeeded. A root that is not a
      // ConstraintLayout fails here with a ClassCastException instead of the missing-view error.
      return new ActivityPasswordRecoveryBinding((ConstraintLayout) rootView, backButton,
          emailInput, emailInputLayout, passwordRecoveryErrorContainer, passwordRecoverySend,
          binding_progressLayout, validationError);
    }
    // Reached only through a break. The numeric id is turned into its resource name so the message
    // is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

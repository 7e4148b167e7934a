/*
 * Ties the views of the login layout to typed fields, so an activity can reach the email and
 * password inputs, the social sign-in buttons, the error views and the toolbar without doing its
 * own lookups. Either inflate method builds the view tree from R.layout.activity_login and passes
 * its root to bind. bind finds each required child by id, wraps the progress subtree in its own
 * binding, and then calls the private constructor. Every field is set once there and never
 * changes. The first required view that bind cannot find stops the process with an exception
 * naming its id.
 */
package it.rcs.gazzettaflash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import it.rcs.gazzettaflash.R;

/**
 * Instances come only from bind, reached directly or through inflate, so each object holds views
 * that were all found in one tree.
 */
public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and exposed through getRoot; it is the same object as
   * containerLogin.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final ConstraintLayout containerLogin;

  @NonNull
  public final TextView doAnotherTimeButton;

  /**
   * Email and password text fields; their TextInputLayout wrappers are held separately in
   * emailInputLayout and passwordInputLayout.
   */
  @NonNull
  public final TextInputEditText emailInput;

  @NonNull
  public final TextInputLayout emailInputLayout;

  @NonNull
  public final ConstraintLayout facebookButton;

  @NonNull
  public final AppCompatImageView facebookIcon;

  @NonNull
  public final TextView facebookSign;

  @NonNull
  public final TextView forgotPasswordButton;

  @NonNull
  public final ConstraintLayout googleButton;

  @NonNull
  public final AppCompatImageView googleIcon;

  @NonNull
  public final TextView googleSign;

  @NonNull
  public final LinearLayout iconsContainerStart;

  @NonNull
  public final LinearLayout loginErrorContainer;

  @NonNull
  public final TextView loginText;

  @NonNull
  public final TextView loginTextOr;

  @NonNull
  public final ScrollView mainScrollView;

  @NonNull
  public final View onboardingDividerTitleText;

  @NonNull
  public final View onboardingDividerTopbar;

  @NonNull
  public final TextInputEditText passwordInput;

  @NonNull
  public final TextInputLayout passwordInputLayout;

  /**
   * Holds a binding for the progress subtree rather than a raw view, so its children are reached
   * through that object's own fields.
   */
  @NonNull
  public final LayoutProgressBarBinding progressLayout;

  @NonNull
  public final TextView signupButton;

  @NonNull
  public final LinearLayoutCompat titleContainer;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final TextView validationError;

  /**
   * Its only caller is bind, which passes every argument after checking it for null. Many
   * neighbouring parameters share a type, so a swap would still compile; argument order must match
   * the call in bind.
   */
  private ActivityLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView backButton, @NonNull ConstraintLayout containerLogin,
      @NonNull TextView doAnotherTimeButton, @NonNull TextInputEditText emailInput,
      @NonNull TextInputLayout emailInputLayout, @NonNull ConstraintLayout facebookButton,
      @NonNull AppCompatImageView facebookIcon, @NonNull TextView facebookSign,
      @NonNull TextView forgotPasswordButton, @NonNull ConstraintLayout googleButton,
      @NonNull AppCompatImageView googleIcon, @NonNull TextView googleSign,
      @NonNull LinearLayout iconsContainerStart, @NonNull LinearLayout loginErrorContainer,
      @NonNull TextView loginText, @NonNull TextView loginTextOr, @NonNull ScrollView mainScrollView,
      @NonNull View onboardingDividerTitleText, @NonNull View onboardingDividerTopbar,
      @NonNull TextInputEditText passwordInput, @NonNull TextInputLayout passwordInputLayout,
      @NonNull LayoutProgressBarBinding progressLayout, @NonNull TextView signupButton,
      @NonNull LinearLayoutCompat titleContainer, @NonNull AppCompatTextView titleText,
      @NonNull ConstraintLayout toolbar, @NonNull TextView validationError) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.containerLogin = containerLogin;
    this.doAnotherTimeButton = doAnotherTimeButton;
    this.emailInput = emailInput;
    this.emailInputLayout = emailInputLayout;
    this.facebookButton = facebookButton;
    this.facebookIcon = facebookIcon;
    this.facebookSign = facebookSign;
    this.forgotPasswordButton = forgotPasswordButton;
    this.googleButton = googleButton;
    this.googleIcon = googleIcon;
    this.googleSign = googleSign;
    this.iconsContainerStart = iconsContainerStart;
    this.loginErrorContainer = loginErrorContainer;
    this.loginText = loginText;
    this.loginTextOr = loginTextOr;
    this.mainScrollView = mainScrollView;
    this.onboardingDividerTitleText = onboardingDividerTitleText;
    this.onboardingDividerTopbar = onboardingDividerTopbar;
    this.passwordInput = passwordInput;
    this.passwordInputLayout = passwordInputLayout;
    this.progressLayout = progressLayout;
    this.signupButton = signupButton;
    this.titleContainer = titleContainer;
    this.titleText = titleText;
    this.toolbar = toolbar;
    this.validationError = validationError;
  }

  /**
   * Returns the top of the inflated tree, the view to attach or set as content; every other field
   * is a descendant of it or, for containerLogin, the same object.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is left
   * unattached.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent with false to LayoutInflater lets the root take layout parameters from parent
   * while staying detached. Attaching happens afterwards, only when attachToParent is true, and in
   * that case parent must be non-null.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attachment, so when a view is missing the exception is thrown with
    // the root already added to parent.
    return bind(root);
  }

  /**
   * Requires rootView to be a ConstraintLayout that holds every listed id among its descendants;
   * otherwise it throws instead of returning a partial binding.
   */
  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id before searching, so a break out of this block leaves id holding
    // the first id that was not found, and the code after the block can name it. For example, if
    // back_button is found but do_another_time_button is not, the break at that check reaches the
    // throw with id equal to R.id.do_another_time_button.
    missingId: {
      id = R.id.back_button;
      // findChildViewById searches the children of rootView, not rootView itself, and returns null
      // when nothing matches. The result is cast to the declared type, so a view of another class
      // with this id fails with a ClassCastException rather than a null.
      AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // No lookup here: containerLogin is the root itself, cast to ConstraintLayout, which is why
      // the constructor receives rootView twice.
      ConstraintLayout containerLogin = (ConstraintLayout) rootView;

      id = R.id.do_another_time_button;
      TextView doAnotherTimeButton = ViewBindings.findChildViewById(rootView, id);
      if (doAnotherTimeButton == null) {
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

      id = R.id.facebook_button;
      ConstraintLayout facebookButton = ViewBindings.findChildViewById(rootView, id);
      if (facebookButton == null) {
        break missingId;
      }

      id = R.id.facebook_icon;
      AppCompatImageView facebookIcon = ViewBindings.findChildViewById(rootView, id);
      if (facebookIcon == null) {
        break missingId;
      }

      id = R.id.facebook_sign;
      TextView facebookSign = ViewBindings.findChildViewById(rootView, id);
      if (facebookSign == null) {
        break missingId;
      }

      id = R.id.forgot_password_button;
      TextView forgotPasswordButton = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordButton == null) {
        break missingId;
      }

      id = R.id.google_button;
      ConstraintLayout googleButton = ViewBindings.findChildViewById(rootView, id);
      if (googleButton == null) {
        break missingId;
      }

      id = R.id.google_icon;
      AppCompatImageView googleIcon = ViewBindings.findChildViewById(rootView, id);
      if (googleIcon == null) {
        break missingId;
      }

      id = R.id.google_sign;
      TextView googleSign = ViewBindings.findChildViewById(rootView, id);
      if (googleSign == null) {
        break missingId;
      }

      id = R.id.icons_container_start;
      LinearLayout iconsContainerStart = ViewBindings.findChildViewById(rootView, id);
      if (iconsContainerStart == null) {
        break missingId;
      }

      id = R.id.login_error_container;
      LinearLayout loginErrorContainer = ViewBindings.findChildViewById(rootView, id);
      if (loginErrorContainer == null) {
        break missingId;
      }

      id = R.id.login_text;
      TextView loginText = ViewBindings.findChildViewById(rootView, id);
      if (loginText == null) {
        break missingId;
      }

      id = R.id.login_text_or;
      TextView loginTextOr = ViewBindings.findChildViewById(rootView, id);
      if (loginTextOr == null) {
        break missingId;
      }

      id = R.id.main_scroll_view;
      ScrollView mainScrollView = ViewBindings.findChildViewById(rootView, id);
      if (mainScrollView == null) {
        break missingId;
      }

      id = R.id.onboarding_divider_title_text;
      View onboardingDividerTitleText = ViewBindings.findChildViewById(rootView, id);
      if (onboardingDividerTitleText == null) {
        break missingId;
      }

      id = R.id.onboarding_divider_topbar;
      View onboardingDividerTopbar = ViewBindings.findChildViewById(rootView, id);
      if (onboardingDividerTopbar == null) {
        break missingId;
      }

      id = R.id.password_input;
      TextInputEditText passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.password_input_layout;
      TextInputLayout passwordInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordInputLayout == null) {
        break missingId;
      }

      // Kept as a plain View because the next step makes it the root of a nested binding.
      id = R.id.progress_layout;
      View progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }
      // Wrapping happens here, in lookup order, so if LayoutProgressBarBinding.bind throws,
      // signup_button and the ids after it are never checked.
      LayoutProgressBarBinding binding_progressLayout = LayoutProgressBarBinding.bind(progressLayout);

      id = R.id.signup_button;
      TextView signupButton = ViewBindings.findChildViewById(rootView, id);
      if (signupButton == null) {
        break missingId;
      }

      id = R.id.title_container;
      LinearLayoutCompat titleContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }

      id = R.id.title_text;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.validation_error;
      TextView validationError = ViewBindings.findChildViewById(rootView, id);
      if (validationError == null) {
        break missingId;
      }

      // Reached only when every lookup above succeeded; the root is cast once more for the
      // rootView parameter.
      return new ActivityLoginBinding((ConstraintLayout) rootView, backButton, containerLogin,
          doAnotherTimeButton, emailInput, emailInputLayout, facebookButton, facebookIcon,
          facebookSign, forgotPasswordButton, googleButton, googleIcon, googleSign,
          iconsContainerStart, loginErrorContainer, loginText, loginTextOr, mainScrollView,
          onboardingDividerTitleText, onboardingDividerTopbar, passwordInput, passwordInputLayout,
          binding_progressLayout, signupButton, titleContainer, titleText, toolbar, validationError);
    }
    // getResourceName turns the numeric id into a readable name of the form
    // package:id/email_input. The local variable reuses the block label's name, which Java allows
    // because labels and variables live in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name of the first missing id in lookup order, even if later
    // ids are missing too.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

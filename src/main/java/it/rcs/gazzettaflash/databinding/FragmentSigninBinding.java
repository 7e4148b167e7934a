/*
 * Holds typed references to the views of the fragment_signin layout, so callers reach them through
 * fields instead of repeated id lookups. Either inflate overload builds the view tree and passes
 * its root to bind. bind looks up each required id under that root in a fixed order, stops at the
 * first one that is absent, and throws a NullPointerException naming it. When every required view
 * is found, bind wraps the included progress layout in its own binding and passes everything to
 * the private constructor, so an instance exists only after all non-null fields were resolved. The
 * one optional view, textView2Title, may be null and is never checked.
 */
package it.rcs.gazzettaflash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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
 * Implements ViewBinding so getRoot exposes the layout root. Every field is final and set once in
 * the constructor, so the object keeps the references it was bound with even if views are later
 * removed from or replaced in the tree.
 */
public final class FragmentSigninBinding implements ViewBinding {
  /**
   * Root of the bound tree, reached through getRoot. bind casts the passed view to
   * ConstraintLayout only after all lookups, so any other root type fails with a
   * ClassCastException before this field is set.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The public fields below are final and marked NonNull because bind aborts before construction
   * when any of them is missing. Callers can use them without null checks for the life of this
   * instance.
   */
  @NonNull
  public final TextView btnDoAtAnotherTime;

  /**
   * The three privacy entries repeat one pattern by the suffixes 1, 2 and 3. Each has a deny and a
   * grant TextView here, an image under ivPrivacyNAccordion, a LinearLayout under
   * layoutPrivacyNAccordion and a text under tvPrivacyN.
   */
  @NonNull
  public final TextView btnPrivacy1Deny;

  @NonNull
  public final TextView btnPrivacy1Grant;

  @NonNull
  public final TextView btnPrivacy2Deny;

  @NonNull
  public final TextView btnPrivacy2Grant;

  @NonNull
  public final TextView btnPrivacy3Deny;

  @NonNull
  public final TextView btnPrivacy3Grant;

  @NonNull
  public final LinearLayout contentMsgValidation;

  @NonNull
  public final LinearLayout credentialContainer;

  @NonNull
  public final FrameLayout emailContainer;

  @NonNull
  public final LinearLayout emailErrorContainer;

  /**
   * The TextInputEditText and its TextInputLayout are bound under separate ids, email_input and
   * email_input_layout. The password pair further down follows the same split.
   */
  @NonNull
  public final TextInputEditText emailInput;

  @NonNull
  public final TextInputLayout emailInputLayout;

  @NonNull
  public final AppCompatImageView ivPrivacy1Accordion;

  @NonNull
  public final AppCompatImageView ivPrivacy2Accordion;

  @NonNull
  public final AppCompatImageView ivPrivacy3Accordion;

  /**
   * ivPwdLength, ivPwdLetter and ivPwdNumber pair by suffix with tvPwdLength, tvPwdLetter and
   * tvPwdNumber lower down. All six are required, so removing any one from the layout makes bind
   * throw.
   */
  @NonNull
  public final AppCompatImageView ivPwdLength;

  @NonNull
  public final AppCompatImageView ivPwdLetter;

  @NonNull
  public final AppCompatImageView ivPwdNumber;

  @NonNull
  public final LinearLayout layoutPrivacy1Accordion;

  @NonNull
  public final LinearLayout layoutPrivacy2Accordion;

  @NonNull
  public final LinearLayout layoutPrivacy3Accordion;

  @NonNull
  public final TextView loginText;

  @NonNull
  public final ScrollView mainScrollContainer;

  @NonNull
  public final LinearLayout onboardingTitleLayout;

  @NonNull
  public final LinearLayout passwordErrorContainer;

  @NonNull
  public final TextInputEditText passwordInput;

  @NonNull
  public final TextInputLayout passwordInputLayout;

  @NonNull
  public final LinearLayout passwordStrengthContainer;

  @NonNull
  public final LinearLayout privacyConsentLayout;

  @NonNull
  public final TextView privacyDisclaimerText;

  /**
   * Not a plain view. bind finds the view under progress_layout and wraps it with
   * LayoutProgressBarBinding.bind, so its children are reached through this nested binding rather
   * than through fields of this class.
   */
  @NonNull
  public final LayoutProgressBarBinding progressLayout;

  @NonNull
  public final LinearLayout securityLayout;

  @NonNull
  public final LinearLayout signinErrorContainer;

  @NonNull
  public final TextView signinText;

  @NonNull
  public final TextView textView2;

  /**
   * The only field that may be null. bind looks it up without a null check, so a layout lacking
   * textView2_title still binds, and callers must test this field before use.
   */
  @Nullable
  public final TextView textView2Title;

  @NonNull
  public final TextView tvMailError;

  @NonNull
  public final TextView tvPasswordError;

  @NonNull
  public final TextView tvPrivacy1;

  @NonNull
  public final TextView tvPrivacy2;

  @NonNull
  public final TextView tvPrivacy3;

  @NonNull
  public final TextView tvPwdLength;

  @NonNull
  public final TextView tvPwdLetter;

  @NonNull
  public final TextView tvPwdNumber;

  @NonNull
  public final TextView tvPwdStrength;

  @NonNull
  public final TextView tvRegisterError;

  @NonNull
  public final TextView tvRegisterPrivacyTitle;

  /**
   * Typed as plain View because bind requests it as View, so only View methods are available
   * without a cast.
   */
  @NonNull
  public final View viewPwdStrength;

  /**
   * Private, so bind is the only way to obtain an instance. The argument order must match the call
   * at the end of bind exactly. Many parameters share a type, so swapping two of the same type
   * would still compile but would bind views to the wrong fields.
   */
  private FragmentSigninBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnDoAtAnotherTime, @NonNull TextView btnPrivacy1Deny,
      @NonNull TextView btnPrivacy1Grant, @NonNull TextView btnPrivacy2Deny,
      @NonNull TextView btnPrivacy2Grant, @NonNull TextView btnPrivacy3Deny,
      @NonNull TextView btnPrivacy3Grant, @NonNull LinearLayout contentMsgValidation,
      @NonNull LinearLayout credentialContainer, @NonNull FrameLayout emailContainer,
      @NonNull LinearLayout emailErrorContainer, @NonNull TextInputEditText emailInput,
      @NonNull TextInputLayout emailInputLayout, @NonNull AppCompatImageView ivPrivacy1Accordion,
      @NonNull AppCompatImageView ivPrivacy2Accordion,
      @NonNull AppCompatImageView ivPrivacy3Accordion, @NonNull AppCompatImageView ivPwdLength,
      @NonNull AppCompatImageView ivPwdLetter, @NonNull AppCompatImageView ivPwdNumber,
      @NonNull LinearLayout layoutPrivacy1Accordion, @NonNull LinearLayout layoutPrivacy2Accordion,
      @NonNull LinearLayout layoutPrivacy3Accordion, @NonNull TextView loginText,
      @NonNull ScrollView mainScrollContainer, @NonNull LinearLayout onboardingTitleLayout,
      @NonNull LinearLayout passwordErrorContainer, @NonNull TextInputEditText passwordInput,
      @NonNull TextInputLayout passwordInputLayout,
      @NonNull LinearLayout passwordStrengthContainer, @NonNull LinearLayout privacyConsentLayout,
      @NonNull TextView privacyDisclaimerText, @NonNull LayoutProgressBarBinding progressLayout,
      @NonNull LinearLayout securityLayout, @NonNull LinearLayout signinErrorContainer,
      @NonNull TextView signinText, @NonNull TextView textView2, @Nullable TextView textView2Title,
      @NonNull TextView tvMailError, @NonNull TextView tvPasswordError,
      @NonNull TextView tvPrivacy1, @NonNull TextView tvPrivacy2, @NonNull TextView tvPrivacy3,
      @NonNull TextView tvPwdLength, @NonNull TextView tvPwdLetter, @NonNull TextView tvPwdNumber,
      @NonNull TextView tvPwdStrength, @NonNull TextView tvRegisterError,
      @NonNull TextView tvRegisterPrivacyTitle, @NonNull View viewPwdStrength) {
    // Only assignments happen here. No view is inspected or modified, so construction has no side
    // effects on the tree.
    this.rootView = rootView;
    this.btnDoAtAnotherTime = btnDoAtAnotherTime;
    this.btnPrivacy1Deny = btnPrivacy1Deny;
    this.btnPrivacy1Grant = btnPrivacy1Grant;
    this.btnPrivacy2Deny = btnPrivacy2Deny;
    this.btnPrivacy2Grant = btnPrivacy2Grant;
    this.btnPrivacy3Deny = btnPrivacy3Deny;
    this.btnPrivacy3Grant = btnPrivacy3Grant;
    this.contentMsgValidation = contentMsgValidation;
    this.credentialContainer = credentialContainer;
    this.emailContainer = emailContainer;
    this.emailErrorContainer = emailErrorContainer;
    this.emailInput = emailInput;
    this.emailInputLayout = emailInputLayout;
    this.ivPrivacy1Accordion = ivPrivacy1Accordion;
    this.ivPrivacy2Accordion = ivPrivacy2Accordion;
    this.ivPrivacy3Accordion = ivPrivacy3Accordion;
    this.ivPwdLength = ivPwdLength;
    this.ivPwdLetter = ivPwdLetter;
    this.ivPwdNumber = ivPwdNumber;
    this.layoutPrivacy1Accordion = layoutPrivacy1Accordion;
    this.layoutPrivacy2Accordion = layoutPrivacy2Accordion;
    this.layoutPrivacy3Accordion = layoutPrivacy3Accordion;
    this.loginText = loginText;
    this.mainScrollContainer = mainScrollContainer;
    this.onboardingTitleLayout = onboardingTitleLayout;
    this.passwordErrorContainer = passwordErrorContainer;
    this.passwordInput = passwordInput;
    this.passwordInputLayout = passwordInputLayout;
    this.passwordStrengthContainer = passwordStrengthContainer;
    this.privacyConsentLayout = privacyConsentLayout;
    this.privacyDisclaimerText = privacyDisclaimerText;
    this.progressLayout = progressLayout;
    this.securityLayout = securityLayout;
    this.signinErrorContainer = signinErrorContainer;
    this.signinText = signinText;
    this.textView2 = textView2;
    this.textView2Title = textView2Title;
    this.tvMailError = tvMailError;
    this.tvPasswordError = tvPasswordError;
    this.tvPrivacy1 = tvPrivacy1;
    this.tvPrivacy2 = tvPrivacy2;
    this.tvPrivacy3 = tvPrivacy3;
    this.tvPwdLength = tvPwdLength;
    this.tvPwdLetter = tvPwdLetter;
    this.tvPwdNumber = tvPwdNumber;
    this.tvPwdStrength = tvPwdStrength;
    this.tvRegisterError = tvRegisterError;
    this.tvRegisterPrivacyTitle = tvRegisterPrivacyTitle;
    this.viewPwdStrength = viewPwdStrength;
  }

  /**
   * Returns the same ConstraintLayout that was passed to bind. After inflate(inflater), this root
   * has no parent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and attaching disabled. The returned root is detached, and the
   * inflater has no parent from which to build layout params for it.
   */
  @NonNull
  public static FragmentSigninBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates fragment_signin against parent without letting the inflater attach it, then attaches
   * it by hand when asked. parent must be non-null whenever attachToParent is true, because
   * addView is called on it.
   */
  @NonNull
  public static FragmentSigninBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout root itself. With true it
    // would return parent, and bind would then search and cast the wrong view. A non-null parent
    // still supplies the layout params for the root.
    View root = inflater.inflate(R.layout.fragment_signin, parent, false);
    if (attachToParent) {
      // Appends the root as the last child of parent, using the layout params produced during
      // inflation.
      parent.addView(root);
    }
    // Binding runs after attaching, so if a view is missing the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  /**
   * Resolves every view by id under rootView in a fixed order and returns a new binding. It throws
   * NullPointerException naming the first required id that is not found, or ClassCastException if
   * rootView is not a ConstraintLayout.
   */
  @NonNull
  public static FragmentSigninBinding bind(@NonNull View rootView) {
    // Updated before each required lookup, so after a break it still holds the id that failed. The
    // optional textView2_title lookup passes its id directly and leaves this unchanged.
    int id;
    // Labelled block used as a single failure exit. Each null result breaks out to the code after
    // the block, and only reaching the end builds the binding, so no partly filled instance is
    // created.
    missingId: {
      // Example: if btnDoAtAnotherTime is present but btnPrivacy1Deny is not, the second check
      // breaks with id equal to R.id.btnPrivacy1Deny. Later views such as email_input are never
      // looked up.
      id = R.id.btnDoAtAnotherTime;
      // findChildViewById searches the views below rootView and returns null when the id is
      // absent. The result is assigned to TextView, so a view with this id of an unrelated class
      // raises a ClassCastException here rather than a missing-id error.
      TextView btnDoAtAnotherTime = ViewBindings.findChildViewById(rootView, id);
      if (btnDoAtAnotherTime == null) {
        break missingId;
      }

      id = R.id.btnPrivacy1Deny;
      TextView btnPrivacy1Deny = ViewBindings.findChildViewById(rootView, id);
      if (btnPrivacy1Deny == null) {
        break missingId;
      }

      id = R.id.btnPrivacy1Grant;
      TextView btnPrivacy1Grant = ViewBindings.findChildViewById(rootView, id);
      if (btnPrivacy1Grant == null) {
        break missingId;
      }

      id = R.id.btnPrivacy2Deny;
      TextView btnPrivacy2Deny = ViewBindings.findChildViewById(rootView, id);
      if (btnPrivacy2Deny == null) {
        break missingId;
      }

      id = R.id.btnPrivacy2Grant;
      TextView btnPrivacy2Grant = ViewBindings.findChildViewById(rootView, id);
      if (btnPrivacy2Grant == null) {
        break missingId;
      }

      id = R.id.btnPrivacy3Deny;
      TextView btnPrivacy3Deny = ViewBindings.findChildViewById(rootView, id);
      if (btnPrivacy3Deny == null) {
        break missingId;
      }

      id = R.id.btnPrivacy3Grant;
      TextView btnPrivacy3Grant = ViewBindings.findChildViewById(rootView, id);
      if (btnPrivacy3Grant == null) {
        break missingId;
      }

      id = R.id.contentMsgValidation;
      LinearLayout contentMsgValidation = ViewBindings.findChildViewById(rootView, id);
      if (contentMsgValidation == null) {
        break missingId;
      }

      // Field names do not always equal the id: credential_container is bound to
      // credentialContainer. When tracing a view between the layout and this class, search for
      // either form.
      id = R.id.credential_container;
      LinearLayout credentialContainer = ViewBindings.findChildViewById(rootView, id);
      if (credentialContainer == null) {
        break missingId;
      }

      id = R.id.emailContainer;
      FrameLayout emailContainer = ViewBindings.findChildViewById(rootView, id);
      if (emailContainer == null) {
        break missingId;
      }

      id = R.id.email_error_container;
      LinearLayout emailErrorContainer = ViewBindings.findChildViewById(rootView, id);
      if (emailErrorContainer == null) {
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

      id = R.id.ivPrivacy1Accordion;
      AppCompatImageView ivPrivacy1Accordion = ViewBindings.findChildViewById(rootView, id);
      if (ivPrivacy1Accordion == null) {
        break missingId;
      }

      id = R.id.ivPrivacy2Accordion;
      AppCompatImageView ivPrivacy2Accordion = ViewBindings.findChildViewById(rootView, id);
      if (ivPrivacy2Accordion == null) {
        break missingId;
      }

      id = R.id.ivPrivacy3Accordion;
      AppCompatImageView ivPrivacy3Accordion = ViewBindings.findChildViewById(rootView, id);
      if (ivPrivacy3Accordion == null) {
        break missingId;
      }

      id = R.id.ivPwdLength;
      AppCompatImageView ivPwdLength = ViewBindings.findChildViewById(rootView, id);
      if (ivPwdLength == null) {
        break missingId;
      }

      id = R.id.ivPwdLetter;
      AppCompatImageView ivPwdLetter = ViewBindings.findChildViewById(rootView, id);
      if (ivPwdLetter == null) {
        break missingId;
      }

      id = R.id.ivPwdNumber;
      AppCompatImageView ivPwdNumber = ViewBindings.findChildViewById(rootView, id);
      if (ivPwdNumber == null) {
        break missingId;
      }

      id = R.id.layoutPrivacy1Accordion;
      LinearLayout layoutPrivacy1Accordion = ViewBindings.findChildViewById(rootView, id);
      if (layoutPrivacy1Accordion == null) {
        break missingId;
      }

      id = R.id.layoutPrivacy2Accordion;
      LinearLayout layoutPrivacy2Accordion = ViewBindings.findChildViewById(rootView, id);
      if (layoutPrivacy2Accordion == null) {
        break missingId;
      }

      id = R.id.layoutPrivacy3Accordion;
      LinearLayout layoutPrivacy3Accordion = ViewBindings.findChildViewById(rootView, id);
      if (layoutPrivacy3Accordion == null) {
        break missingId;
      }

      id = R.id.login_text;
      TextView loginText = ViewBindings.findChildViewById(rootView, id);
      if (loginText == null) {
        break missingId;
      }

      id = R.id.main_scroll_container;
      ScrollView mainScrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainScrollContainer == null) {
        break missingId;
      }

      id = R.id.onboarding_title_layout;
      LinearLayout onboardingTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (onboardingTitleLayout == null) {
        break missingId;
      }

      id = R.id.password_error_container;
      LinearLayout passwordErrorContainer = ViewBindings.findChildViewById(rootView, id);
      if (passwordErrorContainer == null) {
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

      id = R.id.password_strength_container;
      LinearLayout passwordStrengthContainer = ViewBindings.findChildViewById(rootView, id);
      if (passwordStrengthContainer == null) {
        break missingId;
      }

      id = R.id.privacy_consent_layout;
      LinearLayout privacyConsentLayout = ViewBindings.findChildViewById(rootView, id);
      if (privacyConsentLayout == null) {
        break missingId;
      }

      id = R.id.privacy_disclaimer_text;
      TextView privacyDisclaimerText = ViewBindings.findChildViewById(rootView, id);
      if (privacyDisclaimerText == null) {
        break missingId;
      }

      id = R.id.progress_layout;
      // Looked up as a plain View because it is only passed on to LayoutProgressBarBinding.bind to
      // build the nested binding.
      View progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }
      // Runs before the remaining lookups. It executes even when a later required view turns out
      // to be missing and the whole bind fails, and its result is then discarded.
      LayoutProgressBarBinding binding_progressLayout = LayoutProgressBarBinding.bind(progressLayout);

      id = R.id.security_layout;
      LinearLayout securityLayout = ViewBindings.findChildViewById(rootView, id);
      if (securityLayout == null) {
        break missingId;
      }

      id = R.id.signin_error_container;
      LinearLayout signinErrorContainer = ViewBindings.findChildViewById(rootView, id);
      if (signinErrorContainer == null) {
        break missingId;
      }

      id = R.id.signin_text;
      TextView signinText = ViewBindings.findChildViewById(rootView, id);
      if (signinText == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      // Optional view: not present in every layout variant
      TextView textView2Title = ViewBindings.findChildViewById(rootView, R.id.textView2_title);

      // id was last set to R.id.textView2 and is reassigned here, so the optional lookup just
      // above never changes which id an error reports.
      id = R.id.tvMailError;
      TextView tvMailError = ViewBindings.findChildViewById(rootView, id);
      if (tvMailError == null) {
        break missingId;
      }

      id = R.id.tvPasswordError;
      TextView tvPasswordError = ViewBindings.findChildViewById(rootView, id);
      if (tvPasswordError == null) {
        break missingId;
      }

      id = R.id.tvPrivacy1;
      TextView tvPrivacy1 = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacy1 == null) {
        break missingId;
      }

      id = R.id.tvPrivacy2;
      TextView tvPrivacy2 = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacy2 == null) {
        break missingId;
      }

      id = R.id.tvPrivacy3;
      TextView tvPrivacy3 = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacy3 == null) {
        break missingId;
      }

      id = R.id.tvPwdLength;
      TextView tvPwdLength = ViewBindings.findChildViewById(rootView, id);
      if (tvPwdLength == null) {
        break missingId;
      }

      id = R.id.tvPwdLetter;
      TextView tvPwdLetter = ViewBindings.findChildViewById(rootView, id);
      if (tvPwdLetter == null) {
        break missingId;
      }

      id = R.id.tvPwdNumber;
      TextView tvPwdNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvPwdNumber == null) {
        break missingId;
      }

      id = R.id.tvPwdStrength;
      TextView tvPwdStrength = ViewBindings.findChildViewById(rootView, id);
      if (tvPwdStrength == null) {
        break missingId;
      }

      id = R.id.tvRegisterError;
      TextView tvRegisterError = ViewBindings.findChildViewById(rootView, id);
      if (tvRegisterError == null) {
        break missingId;
      }

      id = R.id.tvRegisterPrivacyTitle;
      TextView tvRegisterPrivacyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRegisterPrivacyTitle == null) {
        break missingId;
      }

      // Last required lookup. Control reaches the constructor call only after this one succeeds.
      id = R.id.viewPwdStrength;
      View viewPwdStrength = ViewBindings.findChildViewById(rootView, id);
      if (viewPwdStrength == null) {
        break missingId;
      }

      // The cast is applied only after all lookups succeed. A root that is not a ConstraintLayout
      // still passes every id check and then fails here with a ClassCastException.
      return new FragmentSigninBinding((ConstraintLayout) rootView, btnDoAtAnotherTime,
          btnPrivacy1Deny, btnPrivacy1Grant, btnPrivacy2Deny, btnPrivacy2Grant, btnPrivacy3Deny,
          btnPrivacy3Grant, contentMsgValidation, credentialContainer, emailContainer,
          emailErrorContainer, emailInput, emailInputLayout, ivPrivacy1Accordion,
          ivPrivacy2Accordion, ivPrivacy3Accordion, ivPwdLength, ivPwdLetter, ivPwdNumber,
          layoutPrivacy1Accordion, layoutPrivacy2Accordion, layoutPrivacy3Accordion, loginText,
          mainScrollContainer, onboardingTitleLayout, passwordErrorContainer, passwordInput,
          passwordInputLayout, passwordStrengthContainer, privacyConsentLayout,
          privacyDisclaimerText, binding_progressLayout, securityLayout, signinErrorContainer,
          signinText, textView2, textView2Title, tvMailError, tvPasswordError, tvPrivacy1,
          tvPrivacy2, tvPrivacy3, tvPwdLength, tvPwdLetter, tvPwdNumber, tvPwdStrength,
          tvRegisterError, tvRegisterPrivacyTitle, viewPwdStrength);
    }
    // Reached only through a break. Turns the failing integer id into its full resource name in
    // package, type and entry form, for example one ending in id/email_input, so the message names
    // the view in readable form.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, in keeping with the NonNull return, so callers get either
    // a complete binding or an exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

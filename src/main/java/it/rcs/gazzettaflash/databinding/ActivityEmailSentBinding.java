/*
 * Binds the views of the email-sent screen layout to typed fields, including a nested binding for
 * an included progress layout. The inflate overloads create the view tree from the layout resource
 * and pass its root to bind. Bind looks up fourteen children by id in a fixed order and stops at
 * the first one that is missing. On success every field is non-null; on failure a
 * NullPointerException names the missing id and no binding is returned.
 */
package it.rcs.gazzettaflash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.rcs.gazzettaflash.R;

public final class ActivityEmailSentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final TextView cancelText;

  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final LinearLayoutCompat iconsContainerEnd;

  @NonNull
  public final LinearLayoutCompat iconsContainerStart;

  @NonNull
  public final TextView instructionsText;

  /**
   * Typed as plain View, so callers get no container-specific methods without a cast.
   */
  @NonNull
  public final View mainScrollContainer;

  @NonNull
  public final View onboardingDividerTitleText;

  @NonNull
  public final View onboardingDividerTopbar;

  @NonNull
  public final TextView openMailText;

  /**
   * A binding rather than a view, built in bind from the included view found under
   * progress_layout.
   */
  @NonNull
  public final LayoutProgressBarBinding progressLayout;

  @NonNull
  public final LinearLayoutCompat titleContainer;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final ConstraintLayout toolbar;

  /**
   * Private so instances are only built by bind after every lookup has returned a non-null view.
   */
  private ActivityEmailSentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView backButton, @NonNull TextView cancelText,
      @NonNull AppCompatImageView closeButton, @NonNull LinearLayoutCompat iconsContainerEnd,
      @NonNull LinearLayoutCompat iconsContainerStart, @NonNull TextView instructionsText,
      @NonNull View mainScrollContainer, @NonNull View onboardingDividerTitleText,
      @NonNull View onboardingDividerTopbar, @NonNull TextView openMailText,
      @NonNull LayoutProgressBarBinding progressLayout,
      @NonNull LinearLayoutCompat titleContainer, @NonNull AppCompatTextView titleText,
      @NonNull ConstraintLayout toolbar) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.cancelText = cancelText;
    this.closeButton = closeButton;
    this.iconsContainerEnd = iconsContainerEnd;
    this.iconsContainerStart = iconsContainerStart;
    this.instructionsText = instructionsText;
    this.mainScrollContainer = mainScrollContainer;
    this.onboardingDividerTitleText = onboardingDividerTitleText;
    this.onboardingDividerTopbar = onboardingDividerTopbar;
    this.openMailText = openMailText;
    this.progressLayout = progressLayout;
    this.titleContainer = titleContainer;
    this.titleText = titleText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEmailSentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching; the caller is then responsible for placing
    // getRoot into a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEmailSentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation; passing the parent only lets the root get layout parameters
    // from it, and attaching happens below, so attachToParent true with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.activity_email_sent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEmailSentBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so when a lookup fails and the block is left, id still names the
    // view that was not found.
    int id;
    // Labeled block: any missing view breaks out to the exception below, skipping the constructor
    // call.
    missingId: {
      id = R.id.back_button;
      AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.cancel_text;
      TextView cancelText = ViewBindings.findChildViewById(rootView, id);
      if (cancelText == null) {
        break missingId;
      }

      id = R.id.close_button;
      AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.icons_container_end;
      LinearLayoutCompat iconsContainerEnd = ViewBindings.findChildViewById(rootView, id);
      if (iconsContainerEnd == null) {
        break missingId;
      }

      id = R.id.icons_container_start;
      LinearLayoutCompat iconsContainerStart = ViewBindings.findChildViewById(rootView, id);
      if (iconsContainerStart == null) {
        break missingId;
      }

      id = R.id.instructions_text;
      TextView instructionsText = ViewBindings.findChildViewById(rootView, id);
      if (instructionsText == null) {
        break missingId;
      }

      id = R.id.main_scroll_container;
      View mainScrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainScrollContainer == null) {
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

      id = R.id.open_mail_text;
      TextView openMailText = ViewBindings.findChildViewById(rootView, id);
      if (openMailText == null) {
        break missingId;
      }

      id = R.id.progress_layout;
      View progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }
      // Wraps the view found under progress_layout in its own binding; the remaining lookups run
      // only after this call returns.
      LayoutProgressBarBinding binding_progressLayout = LayoutProgressBarBinding.bind(progressLayout);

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

      // Reached only when all fourteen lookups succeed; the passed root must be a ConstraintLayout
      // or the cast throws ClassCastException, and the progress field receives the nested binding,
      // not the raw view.
      return new ActivityEmailSentBinding((ConstraintLayout) rootView, backButton, cancelText,
          closeButton, iconsContainerEnd, iconsContainerStart, instructionsText,
          mainScrollContainer, onboardingDividerTitleText, onboardingDividerTopbar, openMailText,
          binding_progressLayout, titleContainer, titleText, toolbar);
    }
    // For example, if title_text is absent but everything before it exists, id equals
    // R.id.title_text and the message ends with a resource name of the form package:id/title_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the views of the consentless wall layout to typed fields, so callers reach them without
 * their own lookups. Either inflate overload builds the view tree and hands its root to bind. Bind
 * looks up five required children by id and fails fast if any is absent. The resulting object only
 * holds references and keeps no other state.
 */
package it.rcs.gazzettaflash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.rcs.gazzettaflash.R;

public final class ActivityConsentlessWallBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout consentlessFragmentContainer;

  @NonNull
  public final View divider;

  @NonNull
  public final ConstraintLayout loginBtnLayout;

  @NonNull
  public final TextView loginText;

  @NonNull
  public final FrameLayout rcsLoadingContainer;

  /**
   * Private so every instance comes from bind, which ensures each argument was found and is
   * non-null.
   */
  private ActivityConsentlessWallBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout consentlessFragmentContainer, @NonNull View divider,
      @NonNull ConstraintLayout loginBtnLayout, @NonNull TextView loginText,
      @NonNull FrameLayout rcsLoadingContainer) {
    this.rootView = rootView;
    this.consentlessFragmentContainer = consentlessFragmentContainer;
    this.divider = divider;
    this.loginBtnLayout = loginBtnLayout;
    this.loginText = loginText;
    this.rcsLoadingContainer = rcsLoadingContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConsentlessWallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConsentlessWallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so the parent only supplies layout parameters; attaching
    // is done separately below, and a true attachToParent with a null parent throws a
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_consentless_wall, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConsentlessWallBinding bind(@NonNull View rootView) {
    // Holds the id of the most recent lookup, so after a break it names the view that was missing.
    int id;
    missingId: {
      id = R.id.consentless_fragment_container;
      FrameLayout consentlessFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (consentlessFragmentContainer == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.login_btn_layout;
      ConstraintLayout loginBtnLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginBtnLayout == null) {
        break missingId;
      }

      id = R.id.login_text;
      TextView loginText = ViewBindings.findChildViewById(rootView, id);
      if (loginText == null) {
        break missingId;
      }

      id = R.id.rcsLoadingContainer;
      FrameLayout rcsLoadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (rcsLoadingContainer == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; the root must itself be a ConstraintLayout or
      // this cast throws a ClassCastException.
      return new ActivityConsentlessWallBinding((ConstraintLayout) rootView,
          consentlessFragmentContainer, divider, loginBtnLayout, loginText, rcsLoadingContainer);
    }
    // For example, if the divider lookup fails, id still equals R.id.divider and the message ends
    // with its full resource name of the form package:id/divider.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

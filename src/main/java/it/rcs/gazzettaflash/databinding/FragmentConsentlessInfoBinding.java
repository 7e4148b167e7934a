/*
 * Binds the fragment_consentless_info layout: four TextViews and a nested ConstraintLayout under a
 * ConstraintLayout root. inflate builds the layout and passes its root to bind, which looks up the
 * five ids in a fixed order and throws for the first one missing, then builds the object through
 * the private constructor.
 */
package it.rcs.gazzettaflash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.rcs.gazzettaflash.R;

/**
 * Fields are final and set only after bind has confirmed that each one is present.
 */
public final class FragmentConsentlessInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnAccept;

  @NonNull
  public final TextView btnDeny;

  @NonNull
  public final TextView btnPreferences;

  @NonNull
  public final TextView consentlessInfoBox;

  @NonNull
  public final ConstraintLayout ctaLayout;

  /**
   * Reached only from bind, after every argument has been checked for null.
   */
  private FragmentConsentlessInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnAccept, @NonNull TextView btnDeny, @NonNull TextView btnPreferences,
      @NonNull TextView consentlessInfoBox, @NonNull ConstraintLayout ctaLayout) {
    this.rootView = rootView;
    this.btnAccept = btnAccept;
    this.btnDeny = btnDeny;
    this.btnPreferences = btnPreferences;
    this.consentlessInfoBox = consentlessInfoBox;
    this.ctaLayout = ctaLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConsentlessInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A null parent together with attachToParent true makes parent.addView throw
   * NullPointerException, because the inflater itself never attaches the view.
   */
  @NonNull
  public static FragmentConsentlessInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_consentless_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws ClassCastException if rootView is not a ConstraintLayout, and NullPointerException
   * naming the first missing id in the order below.
   */
  @NonNull
  public static FragmentConsentlessInfoBinding bind(@NonNull View rootView) {
    // Looks up each required view in order; the first missing id is reported below.
    int id;
    missingId: {
      id = R.id.btn_accept;
      TextView btnAccept = ViewBindings.findChildViewById(rootView, id);
      if (btnAccept == null) {
        break missingId;
      }

      id = R.id.btn_deny;
      TextView btnDeny = ViewBindings.findChildViewById(rootView, id);
      if (btnDeny == null) {
        break missingId;
      }

      id = R.id.btn_preferences;
      TextView btnPreferences = ViewBindings.findChildViewById(rootView, id);
      if (btnPreferences == null) {
        break missingId;
      }

      id = R.id.consentless_info_box;
      TextView consentlessInfoBox = ViewBindings.findChildViewById(rootView, id);
      if (consentlessInfoBox == null) {
        break missingId;
      }

      id = R.id.cta_layout;
      ConstraintLayout ctaLayout = ViewBindings.findChildViewById(rootView, id);
      if (ctaLayout == null) {
        break missingId;
      }

      // The cast of rootView is the last check; it runs only after all five views were found.
      return new FragmentConsentlessInfoBinding((ConstraintLayout) rootView, btnAccept, btnDeny,
          btnPreferences, consentlessInfoBox, ctaLayout);
    }
    // For example, if btn_deny is missing, id still holds R.id.btn_deny here, because btn_accept
    // was found first and the block broke at the second lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

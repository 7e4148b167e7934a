/*
 * Binds the fragment_consentless_purchase layout: nine TextViews, a nested ConstraintLayout and an
 * included progress layout, exposed through a child LayoutProgressBarBinding. Callers either
 * inflate the layout, which creates it and passes the root to bind, or bind an existing view tree
 * directly. bind looks up eleven ids in a fixed order and stops at the first one that is missing.
 * The include is wrapped in its own binding before the object is built, so every field is non-null
 * once construction succeeds.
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

public final class FragmentConsentlessPurchaseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView additionalInfoText;

  @NonNull
  public final TextView btnAccept;

  @NonNull
  public final TextView btnPreferences;

  @NonNull
  public final TextView btnPurchase;

  @NonNull
  public final TextView consentlessInfo1;

  @NonNull
  public final TextView consentlessInfo2;

  @NonNull
  public final TextView consentlessPurchaseInfoMain;

  @NonNull
  public final TextView consentlessPurchaseInfoTitleMain;

  @NonNull
  public final TextView consentlessTitleInfo2;

  @NonNull
  public final ConstraintLayout ctaLayout;

  /**
   * Holds the child binding for the included progress layout, so its inner views are reached
   * through this object rather than as direct fields.
   */
  @NonNull
  public final LayoutProgressBarBinding progressLayout;

  private FragmentConsentlessPurchaseBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView additionalInfoText, @NonNull TextView btnAccept,
      @NonNull TextView btnPreferences, @NonNull TextView btnPurchase,
      @NonNull TextView consentlessInfo1, @NonNull TextView consentlessInfo2,
      @NonNull TextView consentlessPurchaseInfoMain,
      @NonNull TextView consentlessPurchaseInfoTitleMain,
      @NonNull TextView consentlessTitleInfo2, @NonNull ConstraintLayout ctaLayout,
      @NonNull LayoutProgressBarBinding progressLayout) {
    this.rootView = rootView;
    this.additionalInfoText = additionalInfoText;
    this.btnAccept = btnAccept;
    this.btnPreferences = btnPreferences;
    this.btnPurchase = btnPurchase;
    this.consentlessInfo1 = consentlessInfo1;
    this.consentlessInfo2 = consentlessInfo2;
    this.consentlessPurchaseInfoMain = consentlessPurchaseInfoMain;
    this.consentlessPurchaseInfoTitleMain = consentlessPurchaseInfoTitleMain;
    this.consentlessTitleInfo2 = consentlessTitleInfo2;
    this.ctaLayout = ctaLayout;
    this.progressLayout = progressLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConsentlessPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches the root; a non-null parent only supplies layout params, and
   * addView attaches the root when attachToParent is true, which requires parent to be non-null.
   */
  @NonNull
  public static FragmentConsentlessPurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_consentless_purchase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Every lookup is limited to views under rootView, so ids such as btn_accept that this layout
   * shares with other layouts resolve only to views in this tree.
   */
  @NonNull
  public static FragmentConsentlessPurchaseBinding bind(@NonNull View rootView) {
    // Looks up each required view in order; the first missing id is reported below.
    int id;
    missingId: {
      id = R.id.additional_info_text;
      TextView additionalInfoText = ViewBindings.findChildViewById(rootView, id);
      if (additionalInfoText == null) {
        break missingId;
      }

      id = R.id.btn_accept;
      TextView btnAccept = ViewBindings.findChildViewById(rootView, id);
      if (btnAccept == null) {
        break missingId;
      }

      id = R.id.btn_preferences;
      TextView btnPreferences = ViewBindings.findChildViewById(rootView, id);
      if (btnPreferences == null) {
        break missingId;
      }

      id = R.id.btn_purchase;
      TextView btnPurchase = ViewBindings.findChildViewById(rootView, id);
      if (btnPurchase == null) {
        break missingId;
      }

      id = R.id.consentless_info_1;
      TextView consentlessInfo1 = ViewBindings.findChildViewById(rootView, id);
      if (consentlessInfo1 == null) {
        break missingId;
      }

      id = R.id.consentless_info_2;
      TextView consentlessInfo2 = ViewBindings.findChildViewById(rootView, id);
      if (consentlessInfo2 == null) {
        break missingId;
      }

      id = R.id.consentless_purchase_info_main;
      TextView consentlessPurchaseInfoMain = ViewBindings.findChildViewById(rootView, id);
      if (consentlessPurchaseInfoMain == null) {
        break missingId;
      }

      id = R.id.consentless_purchase_info_title_main;
      TextView consentlessPurchaseInfoTitleMain = ViewBindings.findChildViewById(rootView, id);
      if (consentlessPurchaseInfoTitleMain == null) {
        break missingId;
      }

      id = R.id.consentless_title_info_2;
      TextView consentlessTitleInfo2 = ViewBindings.findChildViewById(rootView, id);
      if (consentlessTitleInfo2 == null) {
        break missingId;
      }

      id = R.id.cta_layout;
      ConstraintLayout ctaLayout = ViewBindings.findChildViewById(rootView, id);
      if (ctaLayout == null) {
        break missingId;
      }

      // The include is looked up as a plain View first so that a missing include is reported under
      // progress_layout itself.
      id = R.id.progress_layout;
      View progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }
      // LayoutProgressBarBinding.bind runs its own checks and may throw for a view missing inside
      // the include; because this is the last lookup, all ten earlier views have been found by
      // then.
      LayoutProgressBarBinding binding_progressLayout = LayoutProgressBarBinding.bind(progressLayout);

      // Arguments follow the field order, with the child binding last; the cast throws
      // ClassCastException if the root is not a ConstraintLayout.
      return new FragmentConsentlessPurchaseBinding((ConstraintLayout) rootView, additionalInfoText,
          btnAccept, btnPreferences, btnPurchase, consentlessInfo1, consentlessInfo2,
          consentlessPurchaseInfoMain, consentlessPurchaseInfoTitleMain, consentlessTitleInfo2,
          ctaLayout, binding_progressLayout);
    }
    // For example, if cta_layout is missing, the first nine lookups succeed and the block breaks
    // at the tenth, so the message names the cta_layout resource in the package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    // The thrown NullPointerException is the only failure path for a missing view; the partly
    // collected views are dropped and no binding is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

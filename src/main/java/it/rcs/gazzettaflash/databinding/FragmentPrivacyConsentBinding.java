/*
 * Wraps an inflated privacy-consent screen in one object that holds typed references to its root
 * ConstraintLayout and its child views, so callers reach each view through a field instead of
 * looking it up themselves. Callers either call an inflate overload, which ends in bind, or call
 * bind directly on a view tree they already have. bind looks up every required child by id in a
 * fixed order and either builds the binding from all of them or throws an exception naming the
 * first id it could not find. The nested progress layout is wrapped in its own
 * LayoutProgressBarBinding during that same pass, so its children are reached through that inner
 * binding.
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

import it.rcs.gazzettaflash.R;

/**
 * Every field is final and set once by the private constructor, and only bind calls that
 * constructor, after checking each looked-up view for null, so a binding obtained from bind or
 * inflate never holds a null view reference.
 */
public final class FragmentPrivacyConsentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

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
    public final TextView continueText;

    @NonNull
    public final View dividerBottom;

    @NonNull
    public final View dividerTop;

    @NonNull
    public final AppCompatImageView ivPrivacy1Accordion;

    @NonNull
    public final AppCompatImageView ivPrivacy2Accordion;

    @NonNull
    public final AppCompatImageView ivPrivacy3Accordion;

    @NonNull
    public final LinearLayout layoutPrivacy1Accordion;

    @NonNull
    public final LinearLayout layoutPrivacy2Accordion;

    @NonNull
    public final LinearLayout layoutPrivacy3Accordion;

    @NonNull
    public final LinearLayout privacyConsentLayout;

    @NonNull
    public final TextView privacyDisclaimerText;

    /**
     * Holds the nested binding object rather than the raw view, so the progress views are reached
     * through that binding's own fields.
     */
    @NonNull
    public final LayoutProgressBarBinding progressLayout;

    @NonNull
    public final TextView tvPrivacy1;

    @NonNull
    public final TextView tvPrivacy2;

    @NonNull
    public final TextView tvPrivacy3;

    @NonNull
    public final TextView tvRegisterPrivacyTitle;

    private FragmentPrivacyConsentBinding(@NonNull final ConstraintLayout rootView,
                                          @NonNull final TextView btnPrivacy1Deny, @NonNull final TextView btnPrivacy1Grant,
                                          @NonNull final TextView btnPrivacy2Deny, @NonNull final TextView btnPrivacy2Grant,
                                          @NonNull final TextView btnPrivacy3Deny, @NonNull final TextView btnPrivacy3Grant,
                                          @NonNull final TextView continueText, @NonNull final View dividerBottom, @NonNull final View dividerTop,
                                          @NonNull final AppCompatImageView ivPrivacy1Accordion,
                                          @NonNull final AppCompatImageView ivPrivacy2Accordion,
                                          @NonNull final AppCompatImageView ivPrivacy3Accordion,
                                          @NonNull final LinearLayout layoutPrivacy1Accordion,
                                          @NonNull final LinearLayout layoutPrivacy2Accordion,
                                          @NonNull final LinearLayout layoutPrivacy3Accordion,
                                          @NonNull final LinearLayout privacyConsentLayout,
                                          @NonNull final TextView privacyDisclaimerText,
                                          @NonNull final LayoutProgressBarBinding progressLayout,
                                          @NonNull final TextView tvPrivacy1, @NonNull final TextView tvPrivacy2,
                                          @NonNull final TextView tvPrivacy3, @NonNull final TextView tvRegisterPrivacyTitle) {
        this.rootView = rootView;
        this.btnPrivacy1Deny = btnPrivacy1Deny;
        this.btnPrivacy1Grant = btnPrivacy1Grant;
        this.btnPrivacy2Deny = btnPrivacy2Deny;
        this.btnPrivacy2Grant = btnPrivacy2Grant;
        this.btnPrivacy3Deny = btnPrivacy3Deny;
        this.btnPrivacy3Grant = btnPrivacy3Grant;
        this.continueText = continueText;
        this.dividerBottom = dividerBottom;
        this.dividerTop = dividerTop;
        this.ivPrivacy1Accordion = ivPrivacy1Accordion;
        this.ivPrivacy2Accordion = ivPrivacy2Accordion;
        this.ivPrivacy3Accordion = ivPrivacy3Accordion;
        this.layoutPrivacy1Accordion = layoutPrivacy1Accordion;
        this.layoutPrivacy2Accordion = layoutPrivacy2Accordion;
        this.layoutPrivacy3Accordion = layoutPrivacy3Accordion;
        this.privacyConsentLayout = privacyConsentLayout;
        this.privacyDisclaimerText = privacyDisclaimerText;
        this.progressLayout = progressLayout;
        this.tvPrivacy1 = tvPrivacy1;
        this.tvPrivacy2 = tvPrivacy2;
        this.tvPrivacy3 = tvPrivacy3;
        this.tvRegisterPrivacyTitle = tvRegisterPrivacyTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the same view that was passed to bind, already typed as ConstraintLayout because
        // of the cast performed there.
        return rootView;
    }

    @NonNull
    public static FragmentPrivacyConsentBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and no attach, so the layout's root is inflated without a parent to
        // resolve its XML layout params against; use the three-argument form when a container is
        // available.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPrivacyConsentBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attach set to false and adds the view afterwards, because
        // LayoutInflater returns the parent instead of the new root when asked to attach, and bind
        // must receive the layout's own root; parent is still passed so the root's layout params
        // are generated from it.
        View root = inflater.inflate(R.layout.fragment_privacy_consent, parent, false);
        // A true attachToParent needs a non-null parent despite the @Nullable annotation, since
        // addView is then called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPrivacyConsentBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block, leaving its id for the error below.
        int id;
        // Lookups run in one fixed order and stop at the first miss, so when several views are
        // absent only the earliest in this sequence is reported; for example, if both
        // continue_text and divider_top are missing, the error names continue_text.
        missingId: {
            id = R.id.btnPrivacy1Deny;
            // findChildViewById is generic, so the declared local type decides the cast; a view of
            // the wrong class under this id throws ClassCastException at this assignment rather
            // than yielding null.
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

            id = R.id.continue_text;
            TextView continueText = ViewBindings.findChildViewById(rootView, id);
            if (continueText == null) {
                break missingId;
            }

            id = R.id.divider_bottom;
            // Declared as plain View, so any view class under this id is accepted without a type
            // check.
            View dividerBottom = ViewBindings.findChildViewById(rootView, id);
            if (dividerBottom == null) {
                break missingId;
            }

            id = R.id.divider_top;
            View dividerTop = ViewBindings.findChildViewById(rootView, id);
            if (dividerTop == null) {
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
            // Looked up as a plain View because the field stores a binding wrapped around it, not
            // the view itself.
            View progressLayout = ViewBindings.findChildViewById(rootView, id);
            if (progressLayout == null) {
                break missingId;
            }
            // Wrapping here resolves the progress layout's own children in the same pass, using
            // the found view as that binding's root.
            LayoutProgressBarBinding binding_progressLayout = LayoutProgressBarBinding.bind(progressLayout);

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

            id = R.id.tvRegisterPrivacyTitle;
            TextView tvRegisterPrivacyTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvRegisterPrivacyTitle == null) {
                break missingId;
            }

            // The root cast happens only here, after every child lookup has passed, so a root that
            // is not a ConstraintLayout fails even when all children are present.
            return new FragmentPrivacyConsentBinding((ConstraintLayout) rootView, btnPrivacy1Deny,
                    btnPrivacy1Grant, btnPrivacy2Deny, btnPrivacy2Grant, btnPrivacy3Deny,
                    btnPrivacy3Grant, continueText, dividerBottom, dividerTop, ivPrivacy1Accordion,
                    ivPrivacy2Accordion, ivPrivacy3Accordion, layoutPrivacy1Accordion,
                    layoutPrivacy2Accordion, layoutPrivacy3Accordion, privacyConsentLayout,
                    privacyDisclaimerText, binding_progressLayout, tvPrivacy1, tvPrivacy2, tvPrivacy3,
                    tvRegisterPrivacyTitle);
        }
        // Reached only through a break; getResourceName turns the numeric id into its
        // package:type/entry name so the message is readable instead of showing a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        // The failure surfaces as a NullPointerException whose message ends with the resource
        // name, for example Missing required view with ID: <package>:id/continue_text.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

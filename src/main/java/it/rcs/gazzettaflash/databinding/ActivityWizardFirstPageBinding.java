/*
 * Turns the activity_wizard_first_page layout into one object that holds typed references to
 * sixteen of its views and its LinearLayoutCompat root. Both inflate overloads create the view
 * tree, optionally add it to a parent, and then hand the root to bind. bind can also be called
 * alone on a tree inflated elsewhere. It looks up each id in a fixed order, then either builds the
 * binding through the private constructor or throws, naming the first id it could not find. The
 * references are final, so callers read them as public fields and get the root from getRoot.
 */
package it.rcs.gazzettaflash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.rcs.gazzettaflash.R;

/**
 * A view binding for the first wizard page.
 */
public final class ActivityWizardFirstPageBinding implements ViewBinding {
    /** The root view of the layout. */
    private final LinearLayoutCompat rootView;

    /**
     * Each field is set once from a lookup that bind has already checked for null, so a built
     * binding holds no null view reference.
     */
    public final AppCompatImageView backButton;
    public final CardView cardWizardHome;
    public final CardView cardWizardNewsstand;
    public final LinearLayout iconsContainerStart;
    public final LinearLayoutCompat titleContainer;
    public final AppCompatTextView titleWizardSettings;
    public final ConstraintLayout toolbar;
    public final View toolbarSeparator;
    public final ImageView welcomeIcon;
    public final TextView wizardCardHomeDescription;
    public final LinearLayoutCompat wizardCardHomeLayout;
    public final TextView wizardCardHomeTitle;
    public final TextView wizardCardNewsstandDescription;
    public final LinearLayoutCompat wizardCardNewsstandLayout;
    public final TextView wizardCardNewsstandTitle;
    public final Button wizardSaveBtn;

    /**
     * Private, so bind is the only way to build an instance. It stores its arguments as given and
     * checks nothing itself, because the non-null guarantee comes from bind.
     */
    private ActivityWizardFirstPageBinding(LinearLayoutCompat rootView, AppCompatImageView backButton,
            CardView cardWizardHome, CardView cardWizardNewsstand, LinearLayout iconsContainerStart,
            LinearLayoutCompat titleContainer, AppCompatTextView titleWizardSettings, ConstraintLayout toolbar,
            View toolbarSeparator, ImageView welcomeIcon, TextView wizardCardHomeDescription,
            LinearLayoutCompat wizardCardHomeLayout, TextView wizardCardHomeTitle,
            TextView wizardCardNewsstandDescription, LinearLayoutCompat wizardCardNewsstandLayout,
            TextView wizardCardNewsstandTitle, Button wizardSaveBtn) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.cardWizardHome = cardWizardHome;
        this.cardWizardNewsstand = cardWizardNewsstand;
        this.iconsContainerStart = iconsContainerStart;
        this.titleContainer = titleContainer;
        this.titleWizardSettings = titleWizardSettings;
        this.toolbar = toolbar;
        this.toolbarSeparator = toolbarSeparator;
        this.welcomeIcon = welcomeIcon;
        this.wizardCardHomeDescription = wizardCardHomeDescription;
        this.wizardCardHomeLayout = wizardCardHomeLayout;
        this.wizardCardHomeTitle = wizardCardHomeTitle;
        this.wizardCardNewsstandDescription = wizardCardNewsstandDescription;
        this.wizardCardNewsstandLayout = wizardCardNewsstandLayout;
        this.wizardCardNewsstandTitle = wizardCardNewsstandTitle;
        this.wizardSaveBtn = wizardSaveBtn;
    }

    /**
     * Returns the same view passed to bind, typed as LinearLayoutCompat so callers can use it as
     * that type without a cast.
     */
    @Override
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout parameters from a parent and nothing is
     * attached; the caller must place the returned root itself.
     */
    public static ActivityWizardFirstPageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityWizardFirstPageBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build the root's layout
        // parameters from that parent without adding the root to it.
        View root = inflater.inflate(R.layout.activity_wizard_first_page, parent, false);
        // The root is added here rather than by the inflater, so parent must be non-null whenever
        // attachToParent is true, or addView throws a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any addView, so when an id is missing the exception comes with the root
        // already inside parent.
        return bind(root);
    }

    /**
     * rootView must be a LinearLayoutCompat, or the cast in the final return throws
     * ClassCastException, but only after all sixteen lookups have succeeded.
     */
    public static ActivityWizardFirstPageBinding bind(View rootView) {
        // Each lookup leaves the block on the first missing view, keeping its id for the error.
        int id;
        // The lookups run in this order, so when several views are missing the error names the
        // earliest one; for example, with both card_wizard_home and toolbar absent, the message
        // names card_wizard_home.
        missingId: {
            id = R.id.back_button;
            // A null result means no view under rootView has this id, while a view of the wrong
            // class fails on assignment to the typed local with ClassCastException instead.
            AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.card_wizard_home;
            CardView cardWizardHome = ViewBindings.findChildViewById(rootView, id);
            if (cardWizardHome == null) {
                break missingId;
            }

            id = R.id.card_wizard_newsstand;
            CardView cardWizardNewsstand = ViewBindings.findChildViewById(rootView, id);
            if (cardWizardNewsstand == null) {
                break missingId;
            }

            id = R.id.icons_container_start;
            LinearLayout iconsContainerStart = ViewBindings.findChildViewById(rootView, id);
            if (iconsContainerStart == null) {
                break missingId;
            }

            id = R.id.title_container;
            LinearLayoutCompat titleContainer = ViewBindings.findChildViewById(rootView, id);
            if (titleContainer == null) {
                break missingId;
            }

            id = R.id.title_wizard_settings;
            AppCompatTextView titleWizardSettings = ViewBindings.findChildViewById(rootView, id);
            if (titleWizardSettings == null) {
                break missingId;
            }

            id = R.id.toolbar;
            ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.toolbar_separator;
            View toolbarSeparator = ViewBindings.findChildViewById(rootView, id);
            if (toolbarSeparator == null) {
                break missingId;
            }

            id = R.id.welcome_icon;
            ImageView welcomeIcon = ViewBindings.findChildViewById(rootView, id);
            if (welcomeIcon == null) {
                break missingId;
            }

            id = R.id.wizard_card_home_description;
            TextView wizardCardHomeDescription = ViewBindings.findChildViewById(rootView, id);
            if (wizardCardHomeDescription == null) {
                break missingId;
            }

            id = R.id.wizard_card_home_layout;
            LinearLayoutCompat wizardCardHomeLayout = ViewBindings.findChildViewById(rootView, id);
            if (wizardCardHomeLayout == null) {
                break missingId;
            }

            id = R.id.wizard_card_home_title;
            TextView wizardCardHomeTitle = ViewBindings.findChildViewById(rootView, id);
            if (wizardCardHomeTitle == null) {
                break missingId;
            }

            id = R.id.wizard_card_newsstand_description;
            TextView wizardCardNewsstandDescription = ViewBindings.findChildViewById(rootView, id);
            if (wizardCardNewsstandDescription == null) {
                break missingId;
            }

            id = R.id.wizard_card_newsstand_layout;
            LinearLayoutCompat wizardCardNewsstandLayout = ViewBindings.findChildViewById(rootView, id);
            if (wizardCardNewsstandLayout == null) {
                break missingId;
            }

            id = R.id.wizard_card_newsstand_title;
            TextView wizardCardNewsstandTitle = ViewBindings.findChildViewById(rootView, id);
            if (wizardCardNewsstandTitle == null) {
                break missingId;
            }

            id = R.id.wizard_save_btn;
            Button wizardSaveBtn = ViewBindings.findChildViewById(rootView, id);
            if (wizardSaveBtn == null) {
                break missingId;
            }

            // Reached only when every lookup above found its view, so every argument is non-null
            // and the root cast is the one check left that can fail.
            return new ActivityWizardFirstPageBinding((LinearLayoutCompat) rootView, backButton, cardWizardHome,
                    cardWizardNewsstand, iconsContainerStart, titleContainer, titleWizardSettings, toolbar,
                    toolbarSeparator, welcomeIcon, wizardCardHomeDescription, wizardCardHomeLayout,
                    wizardCardHomeTitle, wizardCardNewsstandDescription, wizardCardNewsstandLayout,
                    wizardCardNewsstandTitle, wizardSaveBtn);
        }
        // Reached only through a break, so id still holds the id of the lookup that failed;
        // getResourceName gives it in package:type/entry form, such as the app package followed by
        // :id/back_button.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Turns the dialog_ads_expiring layout into one object that holds typed references to six of its
 * views and its ConstraintLayout root. The inflate overloads build the tree, optionally attach it
 * to a parent, and pass the root to bind. bind checks each id in turn, then either calls the
 * private constructor or throws, naming the first missing id. The references are final, so one
 * binding refers to a single view tree for its whole life.
 */
package it.rcs.gazzettaflash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.rcs.gazzettaflash.R;

/**
 * Instances come only from bind, and getRoot narrows the ViewBinding root to ConstraintLayout.
 */
public final class DialogAdsExpiringBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    /**
     * Set once from lookups that bind has already checked, so none of the six is null; nothing
     * here sets text or listeners on them.
     */
    public final ImageView cancelBtnAdsExpiringDialog;
    public final Button confirmBtnAdsExpiringDialog;
    public final TextView descriptionAdsExpiringDialog;
    public final TextView dismissAdsExpiringDialog;
    public final ImageView icAdsExpiringDialog;
    public final TextView titleAdsExpiringDialog;


    private DialogAdsExpiringBinding(ConstraintLayout rootView, ImageView cancelBtnAdsExpiringDialog,
                                    Button confirmBtnAdsExpiringDialog, TextView descriptionAdsExpiringDialog,
                                    TextView dismissAdsExpiringDialog, ImageView icAdsExpiringDialog,
                                    TextView titleAdsExpiringDialog) {
        this.rootView = rootView;
        this.cancelBtnAdsExpiringDialog = cancelBtnAdsExpiringDialog;
        this.confirmBtnAdsExpiringDialog = confirmBtnAdsExpiringDialog;
        this.descriptionAdsExpiringDialog = descriptionAdsExpiringDialog;
        this.dismissAdsExpiringDialog = dismissAdsExpiringDialog;
        this.icAdsExpiringDialog = icAdsExpiringDialog;
        this.titleAdsExpiringDialog = titleAdsExpiringDialog;

    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static DialogAdsExpiringBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater never attaches the root; addView does it when attachToParent is true, so parent
     * must then be non-null.
     */
    public static DialogAdsExpiringBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_ads_expiring, parent, false);

        if (attachToParent) {
            parent.addView(root);
        }

        // bind runs after addView, so a missing id throws with the root already added to parent.
        return bind(root);
    }

    public static DialogAdsExpiringBinding bind(View rootView) {
        // Each lookup leaves the block on the first missing view, keeping its id for the error.
        int id;
        // If both confirm_btn_ads_expiring_dialog and title_ads_expiring_dialog were missing, the
        // first break comes at the confirm lookup, so only that id is reported.
        missingId: {
            id = R.id.cancel_btn_ads_expiring_dialog;
            ImageView cancelBtnAdsExpiringDialog = ViewBindings.findChildViewById(rootView, id);
            if (cancelBtnAdsExpiringDialog == null) {
                break missingId;
            }

            id = R.id.confirm_btn_ads_expiring_dialog;
            Button confirmBtnAdsExpiringDialog = ViewBindings.findChildViewById(rootView, id);
            if (confirmBtnAdsExpiringDialog == null) {
                break missingId;
            }

            id = R.id.description_ads_expiring_dialog;
            TextView descriptionAdsExpiringDialog = ViewBindings.findChildViewById(rootView, id);
            if (descriptionAdsExpiringDialog == null) {
                break missingId;
            }

            id = R.id.dismiss_ads_expiring_dialog;
            TextView dismissAdsExpiringDialog = ViewBindings.findChildViewById(rootView, id);
            if (dismissAdsExpiringDialog == null) {
                break missingId;
            }

            id = R.id.ic_ads_expiring_dialog;
            ImageView icAdsExpiringDialog = ViewBindings.findChildViewById(rootView, id);
            if (icAdsExpiringDialog == null) {
                break missingId;
            }

            id = R.id.title_ads_expiring_dialog;
            TextView titleAdsExpiringDialog = ViewBindings.findChildViewById(rootView, id);
            if (titleAdsExpiringDialog == null) {
                break missingId;
            }

            // Reached only when all six lookups found their views; rootView must also be a
            // ConstraintLayout, or this cast throws ClassCastException.
            return new DialogAdsExpiringBinding((ConstraintLayout) rootView, cancelBtnAdsExpiringDialog,
                    confirmBtnAdsExpiringDialog, descriptionAdsExpiringDialog, dismissAdsExpiringDialog,
                    icAdsExpiringDialog, titleAdsExpiringDialog);
        }
        // id still holds the value set just before the failing lookup, so the message names
        // exactly the view that was not found, in package:type/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Turns the dialog_delete_archive_newsstand layout into one object that holds typed references to
 * five of its views and its ConstraintLayout root. The inflate overloads build the tree,
 * optionally attach it to a parent, and hand the root to bind. bind resolves each id in turn and
 * builds the binding only when all five are found; otherwise it throws, naming the first missing
 * id. The fields are final and public, so callers read them directly after binding.
 */
package it.rcs.gazzettaflash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.rcs.gazzettaflash.R;

/**
 * Instances come only from bind, and getRoot returns the root typed as ConstraintLayout.
 */
public final class DialogDeleteArchiveNewsstandBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final ImageView cancelBtnNsArchiveDialog;
    public final Button confirmBtnNsArchiveDialog;
    public final TextView descriptionTvNsArchiveDialog;
    public final TextView dismissTvNsArchiveDialog;
    /**
     * The Guideline is required like the visible views, so a layout without
     * mid_guideline_alert_archive fails bind even though a Guideline is a layout helper rather
     * than content.
     */
    public final Guideline midGuidelineAlertArchive;

    private DialogDeleteArchiveNewsstandBinding(ConstraintLayout rootView,
                                                ImageView cancelBtnNsArchiveDialog, Button confirmBtnNsArchiveDialog,
                                                TextView descriptionTvNsArchiveDialog, TextView dismissTvNsArchiveDialog,
                                                Guideline midGuidelineAlertArchive) {
        this.rootView = rootView;
        this.cancelBtnNsArchiveDialog = cancelBtnNsArchiveDialog;
        this.confirmBtnNsArchiveDialog = confirmBtnNsArchiveDialog;
        this.descriptionTvNsArchiveDialog = descriptionTvNsArchiveDialog;
        this.dismissTvNsArchiveDialog = dismissTvNsArchiveDialog;
        this.midGuidelineAlertArchive = midGuidelineAlertArchive;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static DialogDeleteArchiveNewsstandBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater never attaches the root, and addView does it when attachToParent is true, so
     * parent must be non-null in that case.
     */
    public static DialogDeleteArchiveNewsstandBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                              boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_delete_archive_newsstand, parent, false);

        if (attachToParent) {
            parent.addView(root);
        }

        // Binding follows any addView, so a missing id throws after the root has already joined
        // parent.
        return bind(root);
    }

    public static DialogDeleteArchiveNewsstandBinding bind(View rootView) {
        // Holds the id of the current lookup, so after a break it still names the view that was
        // missing.
        int id;
        // Each null result leaves the labelled block at once; for example, a missing
        // description_tv_ns_archive_dialog stops the lookups before dismiss_tv_ns_archive_dialog
        // is tried.
        missingId: {
            id = R.id.cancel_btn_ns_archive_dialog;
            ImageView cancelBtnNsArchiveDialog = ViewBindings.findChildViewById(rootView, id);
            if (cancelBtnNsArchiveDialog == null) {
                break missingId;
            }

            id = R.id.confirm_btn_ns_archive_dialog;
            Button confirmBtnNsArchiveDialog = ViewBindings.findChildViewById(rootView, id);
            if (confirmBtnNsArchiveDialog == null) {
                break missingId;
            }

            id = R.id.description_tv_ns_archive_dialog;
            TextView descriptionTvNsArchiveDialog = ViewBindings.findChildViewById(rootView, id);
            if (descriptionTvNsArchiveDialog == null) {
                break missingId;
            }

            id = R.id.dismiss_tv_ns_archive_dialog;
            TextView dismissTvNsArchiveDialog = ViewBindings.findChildViewById(rootView, id);
            if (dismissTvNsArchiveDialog == null) {
                break missingId;
            }

            id = R.id.mid_guideline_alert_archive;
            Guideline midGuidelineAlertArchive = ViewBindings.findChildViewById(rootView, id);
            if (midGuidelineAlertArchive == null) {
                break missingId;
            }

            // Reached only when all five lookups succeeded; rootView must be a ConstraintLayout,
            // or this cast throws ClassCastException.
            return new DialogDeleteArchiveNewsstandBinding((ConstraintLayout) rootView,
                    cancelBtnNsArchiveDialog, confirmBtnNsArchiveDialog, descriptionTvNsArchiveDialog,
                    dismissTvNsArchiveDialog, midGuidelineAlertArchive);
        }
        // Reached only by a break; getResourceName turns the stored id into package:type/entry
        // form for the NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

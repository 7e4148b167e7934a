/*
 * Turns the dialog_fragment_rating layout into one object that holds typed references to seven of
 * its views, including a RatingBar, and its ConstraintLayout root. The inflate overloads create
 * the view tree, optionally add it to a parent, and pass the root to bind. bind resolves the ids
 * in a fixed order, then builds the binding through the private constructor or throws, naming the
 * first id it could not find. Nothing here reads or sets the rating or any text; callers work
 * through the public final fields.
 */
package it.rcs.gazzettaflash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.rcs.gazzettaflash.R;

/**
 * Instances come only from bind, and getRoot returns the root typed as ConstraintLayout.
 */
public final class DialogFragmentRatingBinding  implements ViewBinding {
    private final ConstraintLayout rootView;

    /**
     * Each field is assigned once from a lookup bind has checked, so none is null;
     * ratingButtonSend is typed TextView, so any TextView subclass in the layout matches it.
     */
    public final RatingBar ratingBar;
    public final TextView ratingButtonSend;
    public final ImageView ratingImageClose;
    public final ImageView ratingImageTitle;
    public final TextView ratingLabelButtonInfo;
    public final TextView ratingLabelRating;
    public final TextView ratingLabelSubtitle;


    private DialogFragmentRatingBinding(ConstraintLayout rootView, RatingBar ratingBar, TextView ratingButtonSend,
                                        ImageView ratingImageClose, ImageView ratingImageTitle,
                                        TextView ratingLabelButtonInfo, TextView ratingLabelRating,
                                        TextView ratingLabelSubtitle) {
        this.rootView = rootView;
        this.ratingBar = ratingBar;
        this.ratingButtonSend = ratingButtonSend;
        this.ratingImageClose = ratingImageClose;
        this.ratingImageTitle = ratingImageTitle;
        this.ratingLabelButtonInfo = ratingLabelButtonInfo;
        this.ratingLabelRating = ratingLabelRating;
        this.ratingLabelSubtitle = ratingLabelSubtitle;

    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static DialogFragmentRatingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater never attaches the root, and addView does it when attachToParent is true, so
     * parent must then be non-null or addView throws.
     */
    public static DialogFragmentRatingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_fragment_rating, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after addView, so a missing id throws with the root already in parent.
        return bind(root);
    }

    public static DialogFragmentRatingBinding bind(View rootView) {
        // Each lookup leaves the block on the first missing view, keeping its id for the error.
        int id;
        // Lookups run from rating_bar to rating_label_subtitle, so if both rating_image_close and
        // rating_label_rating were missing, the error would name rating_image_close.
        missingId: {
            id = R.id.rating_bar;
            RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
            if (ratingBar == null) {
                break missingId;
            }

            id = R.id.rating_button_send;
            TextView ratingButtonSend = ViewBindings.findChildViewById(rootView, id);
            if (ratingButtonSend == null) {
                break missingId;
            }

            id = R.id.rating_image_close;
            ImageView ratingImageClose = ViewBindings.findChildViewById(rootView, id);
            if (ratingImageClose == null) {
                break missingId;
            }

            id = R.id.rating_image_title;
            ImageView ratingImageTitle = ViewBindings.findChildViewById(rootView, id);
            if (ratingImageTitle == null) {
                break missingId;
            }

            id = R.id.rating_label_button_info;
            TextView ratingLabelButtonInfo = ViewBindings.findChildViewById(rootView, id);
            if (ratingLabelButtonInfo == null) {
                break missingId;
            }

            id = R.id.rating_label_rating;
            TextView ratingLabelRating = ViewBindings.findChildViewById(rootView, id);
            if (ratingLabelRating == null) {
                break missingId;
            }

            id = R.id.rating_label_subtitle;
            TextView ratingLabelSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (ratingLabelSubtitle == null) {
                break missingId;
            }

            // Reached only when all seven lookups found their views; rootView must be a
            // ConstraintLayout, or this cast throws ClassCastException.
            return new DialogFragmentRatingBinding((ConstraintLayout) rootView, ratingBar, ratingButtonSend,
                    ratingImageClose, ratingImageTitle, ratingLabelButtonInfo, ratingLabelRating, ratingLabelSubtitle);
        }
        // id keeps the value of the lookup that failed, and getResourceName renders it in
        // package:type/entry form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Gives typed access to the search screen's root ConstraintLayout and its child views, including a
 * nested progress layout wrapped in its own binding. The inflate overloads funnel into bind, which
 * resolves each required child by id in a fixed order and either builds the immutable binding or
 * throws an exception naming the first missing id.
 */
package it.rcs.gazzettaflash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import it.rcs.gazzettaflash.R;

public final class FragmentSearchBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView clearSearchButton;

    @NonNull
    public final TextInputEditText keywordInput;

    @NonNull
    public final RecyclerView listSearchResults;

    /**
     * Stores the nested LayoutProgressBarBinding built in bind rather than the progress view
     * itself.
     */
    @NonNull
    public final LayoutProgressBarBinding progressLayout;

    @NonNull
    public final TextView searchResultsText;

    @NonNull
    public final View viewSeparator;

    /**
     * Private; only bind calls it, and only after every lookup has returned a non-null view.
     */
    private FragmentSearchBinding(@NonNull final ConstraintLayout rootView,
                                  @NonNull final ImageView clearSearchButton,
                                  @NonNull final TextInputEditText keywordInput,
                                  @NonNull final RecyclerView listSearchResults,
                                  @NonNull final LayoutProgressBarBinding progressLayout,
                                  @NonNull final TextView searchResultsText,
                                  @NonNull final View viewSeparator) {
        this.rootView = rootView;
        this.clearSearchButton = clearSearchButton;
        this.keywordInput = keywordInput;
        this.listSearchResults = listSearchResults;
        this.progressLayout = progressLayout;
        this.searchResultsText = searchResultsText;
        this.viewSeparator = viewSeparator;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent means the root's XML layout params are not resolved against a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach stays false so LayoutInflater returns the layout's own root rather than the
        // parent; the view is added by hand below when requested, which requires a non-null
        // parent.
        View root = inflater.inflate(R.layout.fragment_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSearchBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block, leaving its id for the error below.
        int id;
        // The first missing view in this order is the one reported; if keyword_input and
        // view_separator are both absent, the error names keyword_input.
        missingId: {
            id = R.id.clear_search_button;
            ImageView clearSearchButton = ViewBindings.findChildViewById(rootView, id);
            if (clearSearchButton == null) {
                break missingId;
            }

            id = R.id.keyword_input;
            // A view of another class under this id throws ClassCastException here, since the
            // generic lookup casts to the declared type.
            TextInputEditText keywordInput = ViewBindings.findChildViewById(rootView, id);
            if (keywordInput == null) {
                break missingId;
            }

            id = R.id.list_search_results;
            RecyclerView listSearchResults = ViewBindings.findChildViewById(rootView, id);
            if (listSearchResults == null) {
                break missingId;
            }

            id = R.id.progress_layout;
            View progressLayout = ViewBindings.findChildViewById(rootView, id);
            if (progressLayout == null) {
                break missingId;
            }
            // Binds the progress layout's children in the same pass, using the found view as the
            // inner binding's root.
            LayoutProgressBarBinding binding_progressLayout = LayoutProgressBarBinding.bind(progressLayout);


            id = R.id.search_results_text;
            TextView searchResultsText = ViewBindings.findChildViewById(rootView, id);
            if (searchResultsText == null) {
                break missingId;
            }

            id = R.id.view_separator;
            View viewSeparator = ViewBindings.findChildViewById(rootView, id);
            if (viewSeparator == null) {
                break missingId;
            }

            // The root is cast only after all lookups succeed, so a non-ConstraintLayout root
            // fails here with ClassCastException.
            return new FragmentSearchBinding((ConstraintLayout) rootView, clearSearchButton,
                    keywordInput, listSearchResults, binding_progressLayout, searchResultsText,
                    viewSeparator);
        }
        // Converts the failing numeric id into its package:type/entry resource name for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

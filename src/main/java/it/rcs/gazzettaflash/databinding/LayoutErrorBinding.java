/*
 * Binds the error layout, whose ConstraintLayout root also serves as the errorContainer field, so
 * two fields refer to the same view. The remaining five fields are children that must all be
 * present. inflate builds layout_error and passes its root to bind. bind checks each child in
 * order and either returns a binding or throws NullPointerException naming the first missing id.
 */
package it.rcs.gazzettaflash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.rcs.gazzettaflash.R;

public final class LayoutErrorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView errorBrowserOpen;

  /**
   * The same object as rootView, so visibility or padding set through it applies to the whole
   * layout.
   */
  @NonNull
  public final ConstraintLayout errorContainer;

  @NonNull
  public final TextView errorDescription;

  @NonNull
  public final TextView errorDescriptionNews;

  @NonNull
  public final ImageView errorImage;

  @NonNull
  public final AppCompatButton errorRetry;

  @NonNull
  public final TextView errorTitle;

  /**
   * Private so that instances come only from bind, which supplies the root twice: once as rootView
   * and once as errorContainer.
   */
  private LayoutErrorBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView errorBrowserOpen, @NonNull ConstraintLayout errorContainer,
      @NonNull TextView errorDescription, @NonNull TextView errorDescriptionNews,
      @NonNull ImageView errorImage, @NonNull AppCompatButton errorRetry,
      @NonNull TextView errorTitle) {
    this.rootView = rootView;
    this.errorBrowserOpen = errorBrowserOpen;
    this.errorContainer = errorContainer;
    this.errorDescription = errorDescription;
    this.errorDescriptionNews = errorDescriptionNews;
    this.errorImage = errorImage;
    this.errorRetry = errorRetry;
    this.errorTitle = errorTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent requires a non-null parent; the root is inflated unattached and added by
   * hand.
   */
  @NonNull
  public static LayoutErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks six child ids beneath the root; the root's own type is checked by a cast partway
   * through the sequence.
   */
  @NonNull
  public static LayoutErrorBinding bind(@NonNull View rootView) {
    // Records the id of the current lookup for the error message after the block.
    int id;
    missingId: {
      id = R.id.error_browser_open;
      TextView errorBrowserOpen = ViewBindings.findChildViewById(rootView, id);
      if (errorBrowserOpen == null) {
        break missingId;
      }

      // The root view itself is the error container
      ConstraintLayout errorContainer = (ConstraintLayout) rootView;

      // The root has already been cast at this point, so a root that is not a ConstraintLayout
      // fails with ClassCastException before any id after error_browser_open is checked.
      id = R.id.error_description;
      TextView errorDescription = ViewBindings.findChildViewById(rootView, id);
      if (errorDescription == null) {
        break missingId;
      }

      id = R.id.error_description_news;
      TextView errorDescriptionNews = ViewBindings.findChildViewById(rootView, id);
      if (errorDescriptionNews == null) {
        break missingId;
      }

      id = R.id.error_image;
      ImageView errorImage = ViewBindings.findChildViewById(rootView, id);
      if (errorImage == null) {
        break missingId;
      }

      id = R.id.error_retry;
      AppCompatButton errorRetry = ViewBindings.findChildViewById(rootView, id);
      if (errorRetry == null) {
        break missingId;
      }

      id = R.id.error_title;
      TextView errorTitle = ViewBindings.findChildViewById(rootView, id);
      if (errorTitle == null) {
        break missingId;
      }

      // errorContainer and the first argument are the same view, cast twice.
      return new LayoutErrorBinding((ConstraintLayout) rootView, errorBrowserOpen, errorContainer,
          errorDescription, errorDescriptionNews, errorImage, errorRetry, errorTitle);
    }
    // Names the first absent child; the root itself can never be reported here, because it is not
    // looked up by id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the startup error screen to typed fields: a ConstraintLayout root holding a title, two
 * description texts, an image, a retry button and a browser-open text. inflate builds the view
 * tree and hands it to bind. bind looks up each required child by ID in a fixed order and either
 * returns a binding holding all of them or throws an exception naming the first ID it could not
 * find. The root itself doubles as errorContainer, so only six lookups are made.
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

public final class LayoutStartupErrorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView errorBrowserOpen;

  /**
   * Refers to the same object as rootView, not to a separate child view.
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

  private LayoutStartupErrorBinding(@NonNull ConstraintLayout rootView,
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
  public static LayoutStartupErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutStartupErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params from it. Attaching is done by hand
    // below, and only when asked, which means parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.layout_startup_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutStartupErrorBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block, skipping the return and landing on the
    // throw. Because id is reassigned just before each lookup, it always holds the ID that failed.
    missingId: {
      id = R.id.error_browser_open;
      TextView errorBrowserOpen = ViewBindings.findChildViewById(rootView, id);
      if (errorBrowserOpen == null) {
        break missingId;
      }

      // This is taken from the root by a cast instead of a lookup, so it cannot fail the null
      // check. A root that is not a ConstraintLayout throws ClassCastException.
      ConstraintLayout errorContainer = (ConstraintLayout) rootView;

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

      return new LayoutStartupErrorBinding((ConstraintLayout) rootView, errorBrowserOpen,
          errorContainer, errorDescription, errorDescriptionNews, errorImage, errorRetry,
          errorTitle);
    }
    // Example: if error_image is absent, the first three lookups succeed and id is still
    // R.id.error_image at the break. The message therefore ends with that ID's full resource name,
    // of the form package:id/error_image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the notification-info layout, whose ConstraintLayout root doubles as the infoContainer
 * field. The description, image, settings button and title are required children. inflate builds
 * layout_notification_info and passes its root to bind. bind casts the root first, then looks up
 * each child in order, throwing NullPointerException naming the first absent id.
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

public final class LayoutNotificationInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView; changes made through either reference affect the whole layout.
   */
  @NonNull
  public final ConstraintLayout infoContainer;

  @NonNull
  public final TextView infoDescription;

  @NonNull
  public final ImageView infoImage;

  @NonNull
  public final AppCompatButton infoSettingsButton;

  @NonNull
  public final TextView infoTitle;

  /**
   * Private so that only bind creates instances; it receives the root both as rootView and as
   * infoContainer.
   */
  private LayoutNotificationInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout infoContainer, @NonNull TextView infoDescription,
      @NonNull ImageView infoImage, @NonNull AppCompatButton infoSettingsButton,
      @NonNull TextView infoTitle) {
    this.rootView = rootView;
    this.infoContainer = infoContainer;
    this.infoDescription = infoDescription;
    this.infoImage = infoImage;
    this.infoSettingsButton = infoSettingsButton;
    this.infoTitle = infoTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNotificationInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent requires a non-null parent, because addView is called on it after the
   * root is inflated unattached.
   */
  @NonNull
  public static LayoutNotificationInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_notification_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root cast happens before any lookup, so a root of the wrong type fails with
   * ClassCastException even when children are missing.
   */
  @NonNull
  public static LayoutNotificationInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root view itself is the info container
      ConstraintLayout infoContainer = (ConstraintLayout) rootView;

      // The first assignment to id comes before any break, so the exception below always has a set
      // id to report.
      id = R.id.info_description;
      TextView infoDescription = ViewBindings.findChildViewById(rootView, id);
      if (infoDescription == null) {
        break missingId;
      }

      id = R.id.info_image;
      ImageView infoImage = ViewBindings.findChildViewById(rootView, id);
      if (infoImage == null) {
        break missingId;
      }

      id = R.id.info_settings_button;
      AppCompatButton infoSettingsButton = ViewBindings.findChildViewById(rootView, id);
      if (infoSettingsButton == null) {
        break missingId;
      }

      id = R.id.info_title;
      TextView infoTitle = ViewBindings.findChildViewById(rootView, id);
      if (infoTitle == null) {
        break missingId;
      }

      return new LayoutNotificationInfoBinding((ConstraintLayout) rootView, infoContainer,
          infoDescription, infoImage, infoSettingsButton, infoTitle);
    }
    // Names the first absent child; the root cast can fail, but not through this path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

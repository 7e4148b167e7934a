/*
 * Binds a settings row made of a check image and a label inside a ConstraintLayout root. inflate
 * builds the tree and passes it to bind. bind looks up the image, then the text, and returns a
 * binding only if both exist; otherwise it throws, naming the ID that was absent.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.rcs.gazzettaflash.R;

public final class ListItemArchiveSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView itemCheckArchiveSettings;

  @NonNull
  public final TextView itemTextArchiveSettings;

  private ListItemArchiveSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView itemCheckArchiveSettings, @NonNull TextView itemTextArchiveSettings) {
    this.rootView = rootView;
    this.itemCheckArchiveSettings = itemCheckArchiveSettings;
    this.itemTextArchiveSettings = itemTextArchiveSettings;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemArchiveSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemArchiveSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root the parent's layout params.
    // The add below runs only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_archive_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemArchiveSettingsBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block skips the return, so reaching the throw always means a lookup
    // came back null, with id still set to that lookup's ID.
    missingId: {
      id = R.id.item_check_archive_settings;
      ImageView itemCheckArchiveSettings = ViewBindings.findChildViewById(rootView, id);
      if (itemCheckArchiveSettings == null) {
        break missingId;
      }

      id = R.id.item_text_archive_settings;
      TextView itemTextArchiveSettings = ViewBindings.findChildViewById(rootView, id);
      if (itemTextArchiveSettings == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root of any other type throws ClassCastException.
      return new ListItemArchiveSettingsBinding((ConstraintLayout) rootView,
          itemCheckArchiveSettings, itemTextArchiveSettings);
    }
    // Example: if only item_text_archive_settings is missing, the image lookup passes, id is left
    // at the text's ID, and that ID's resource name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

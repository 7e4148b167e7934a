/*
 * Binds a settings row under a ConstraintLayout root. The row has a username text, a user image,
 * three profile status image views, a RelativeLayout image container and an inner ConstraintLayout
 * container. Both inflate overloads inflate list_item_setting_user_data and pass the root to bind.
 * bind searches the seven ids in field order and throws a NullPointerException naming the first
 * one absent. Otherwise it constructs the binding with every field set.
 */
package it.rcs.gazzettaflash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import it.rcs.gazzettaflash.R;

public final class ListItemSettingUserDataBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final RelativeLayout imageStartContainer;

  /**
   * Two of the three status views are ShapeableImageViews and one is an AppCompatImageView, so
   * their fields differ in type.
   */
  @NonNull
  public final ShapeableImageView rcsProfileStatus;

  @NonNull
  public final AppCompatImageView rcsProfileStatusCheck;

  @NonNull
  public final ShapeableImageView rcsProfileStatusExtra;

  @NonNull
  public final ImageView userImage;

  @NonNull
  public final TextView username;

  /**
   * Private, and bind supplies all seven views after checking each one.
   */
  private ListItemSettingUserDataBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull RelativeLayout imageStartContainer,
      @NonNull ShapeableImageView rcsProfileStatus,
      @NonNull AppCompatImageView rcsProfileStatusCheck,
      @NonNull ShapeableImageView rcsProfileStatusExtra, @NonNull ImageView userImage,
      @NonNull TextView username) {
    this.rootView = rootView;
    this.container = container;
    this.imageStartContainer = imageStartContainer;
    this.rcsProfileStatus = rcsProfileStatus;
    this.rcsProfileStatusCheck = rcsProfileStatusCheck;
    this.rcsProfileStatusExtra = rcsProfileStatusExtra;
    this.userImage = userImage;
    this.username = username;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSettingUserDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSettingUserDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params, and with attachToParent true it must be non-null.
    View root = inflater.inflate(R.layout.list_item_setting_user_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSettingUserDataBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    // The first null breaks to the error path, and later ids are not searched.
    missingId: {
      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.image_start_container;
      RelativeLayout imageStartContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageStartContainer == null) {
        break missingId;
      }

      // These three ids are written in camel case in the layout, so the field names match them
      // exactly.
      id = R.id.rcsProfileStatus;
      ShapeableImageView rcsProfileStatus = ViewBindings.findChildViewById(rootView, id);
      if (rcsProfileStatus == null) {
        break missingId;
      }

      id = R.id.rcsProfileStatusCheck;
      AppCompatImageView rcsProfileStatusCheck = ViewBindings.findChildViewById(rootView, id);
      if (rcsProfileStatusCheck == null) {
        break missingId;
      }

      id = R.id.rcsProfileStatusExtra;
      ShapeableImageView rcsProfileStatusExtra = ViewBindings.findChildViewById(rootView, id);
      if (rcsProfileStatusExtra == null) {
        break missingId;
      }

      id = R.id.user_image;
      ImageView userImage = ViewBindings.findChildViewById(rootView, id);
      if (userImage == null) {
        break missingId;
      }

      id = R.id.username;
      TextView username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout, and any other type throws ClassCastException.
      return new ListItemSettingUserDataBinding((ConstraintLayout) rootView, container,
          imageStartContainer, rcsProfileStatus, rcsProfileStatusCheck, rcsProfileStatusExtra,
          userImage, username);
    }
    // For a missing username, the message ends in id/username.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

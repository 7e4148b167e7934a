/*
 * Binds the list_item_topic_single layout and exposes a separator, a button container, a
 * MaterialSwitch and a title as non-null fields. Each inflate overload inflates the layout and
 * calls bind. bind finds the four children in order and builds an instance only when it finds them
 * all. A missing child ends the process with an exception naming its resource ID.
 */
package it.rcs.gazzettaflash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.materialswitch.MaterialSwitch;

import it.rcs.gazzettaflash.R;

public final class ListItemTopicSingleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a plain View, so only View methods apply without a cast.
   */
  @NonNull
  public final View imageSeparator;

  @NonNull
  public final FrameLayout topicButtonContainer;

  @NonNull
  public final MaterialSwitch topicSwitchState;

  @NonNull
  public final TextView topicTitle;

  private ListItemTopicSingleBinding(@NonNull ConstraintLayout rootView,
      @NonNull View imageSeparator, @NonNull FrameLayout topicButtonContainer,
      @NonNull MaterialSwitch topicSwitchState, @NonNull TextView topicTitle) {
    this.rootView = rootView;
    this.imageSeparator = imageSeparator;
    this.topicButtonContainer = topicButtonContainer;
    this.topicSwitchState = topicSwitchState;
    this.topicTitle = topicTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemTopicSingleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemTopicSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params without the view being attached; attachment happens below
    // only on request, and a null parent is then not allowed.
    View root = inflater.inflate(R.layout.list_item_topic_single, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemTopicSingleBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search and breaking out leaves it unchanged. If the separator exists
    // but the container does not, the error names topic_button_container and the switch and title
    // are not looked up.
    missingId: {
      id = R.id.image_separator;
      View imageSeparator = ViewBindings.findChildViewById(rootView, id);
      if (imageSeparator == null) {
        break missingId;
      }

      id = R.id.topic_button_container;
      FrameLayout topicButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (topicButtonContainer == null) {
        break missingId;
      }

      id = R.id.topic_switch_state;
      // The search looks through the root's children and their subtrees, not the root itself.
      MaterialSwitch topicSwitchState = ViewBindings.findChildViewById(rootView, id);
      if (topicSwitchState == null) {
        break missingId;
      }

      id = R.id.topic_title;
      TextView topicTitle = ViewBindings.findChildViewById(rootView, id);
      if (topicTitle == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after all lookups
      // have succeeded.
      return new ListItemTopicSingleBinding((ConstraintLayout) rootView, imageSeparator,
          topicButtonContainer, topicSwitchState, topicTitle);
    }
    // The int ID becomes a package:type/entry name, so the message ends in something like
    // id/topic_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

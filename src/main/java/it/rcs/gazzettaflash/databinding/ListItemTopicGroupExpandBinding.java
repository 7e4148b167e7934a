/*
 * Binds the list_item_topic_group_expand layout and exposes its button container, MaterialSwitch
 * and title as non-null typed fields. The inflate overloads build the view tree and pass it to
 * bind. bind looks up each child in a fixed order and creates an instance only when all three
 * exist.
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

public final class ListItemTopicGroupExpandBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout topicButtonContainer;

  @NonNull
  public final MaterialSwitch topicSwitchState;

  @NonNull
  public final TextView topicTitle;

  private ListItemTopicGroupExpandBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout topicButtonContainer, @NonNull MaterialSwitch topicSwitchState,
      @NonNull TextView topicTitle) {
    this.rootView = rootView;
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
  public static ListItemTopicGroupExpandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemTopicGroupExpandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params during inflation, but the view is attached only when
    // attachToParent is true; that case needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_topic_group_expand, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemTopicGroupExpandBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run container, then switch, then title. The id left after a break names the
    // first one absent, and later views are never searched.
    missingId: {
      id = R.id.topic_button_container;
      FrameLayout topicButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (topicButtonContainer == null) {
        break missingId;
      }

      id = R.id.topic_switch_state;
      // The search covers the root's descendants, not the root itself, and the result is typed by
      // the assignment.
      MaterialSwitch topicSwitchState = ViewBindings.findChildViewById(rootView, id);
      if (topicSwitchState == null) {
        break missingId;
      }

      id = R.id.topic_title;
      TextView topicTitle = ViewBindings.findChildViewById(rootView, id);
      if (topicTitle == null) {
        break missingId;
      }

      // The root is cast only once all children are found, so a root that is not a
      // ConstraintLayout fails with ClassCastException rather than the missing-view error.
      return new ListItemTopicGroupExpandBinding((ConstraintLayout) rootView,
          topicButtonContainer, topicSwitchState, topicTitle);
    }
    // The resource name, for example one ending in id/topic_switch_state, turns the bare ID int
    // into a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

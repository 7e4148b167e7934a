/*
 * Binds the list_item_topic_main layout, giving typed access to a title, a description and a
 * MaterialSwitch. The inflate overloads create the views and delegate to bind. bind finds the
 * three children in order and returns an instance only when all three exist, otherwise it throws
 * naming the absent one.
 */
package it.rcs.gazzettaflash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.materialswitch.MaterialSwitch;

import it.rcs.gazzettaflash.R;

public final class ListItemTopicMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView topicDescription;

  @NonNull
  public final MaterialSwitch topicSwitchState;

  @NonNull
  public final TextView topicTitle;

  private ListItemTopicMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView topicDescription, @NonNull MaterialSwitch topicSwitchState,
      @NonNull TextView topicTitle) {
    this.rootView = rootView;
    this.topicDescription = topicDescription;
    this.topicSwitchState = topicSwitchState;
    this.topicTitle = topicTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemTopicMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemTopicMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; the view is attached manually when attachToParent
    // is true, and a null parent is then not allowed.
    View root = inflater.inflate(R.layout.list_item_topic_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemTopicMainBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error code. id always holds
    // the ID searched last, so it names the view that was missing.
    missingId: {
      id = R.id.topic_description;
      TextView topicDescription = ViewBindings.findChildViewById(rootView, id);
      if (topicDescription == null) {
        break missingId;
      }

      id = R.id.topic_switch_state;
      // The search goes through the root's descendants; the root itself is never matched.
      MaterialSwitch topicSwitchState = ViewBindings.findChildViewById(rootView, id);
      if (topicSwitchState == null) {
        break missingId;
      }

      id = R.id.topic_title;
      TextView topicTitle = ViewBindings.findChildViewById(rootView, id);
      if (topicTitle == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens after every lookup, so a wrong root type throws
      // ClassCastException instead of the missing-view error.
      return new ListItemTopicMainBinding((ConstraintLayout) rootView, topicDescription,
          topicSwitchState, topicTitle);
    }
    // A missing description, for instance, gives a message ending in id/topic_description.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the list_item_topic_group_header layout: a header row with logo, title, separator and
 * MaterialSwitch, plus an ExpandableLayout holding a RecyclerView. The inflate overloads produce
 * the view tree and bind resolves all eight references at once, so code using an instance can
 * touch any field without null checks. bind either returns a complete instance or throws for the
 * first required child it cannot find.
 */
package it.rcs.gazzettaflash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.materialswitch.MaterialSwitch;

import it.rcs.gazzettaflash.R;

import net.cachapa.expandablelayout.ExpandableLayout;

public final class ListItemTopicGroupHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View imageSeparator;

  @NonNull
  public final ImageView imageTopicLogo;

  @NonNull
  public final ExpandableLayout layoutExpandableList;

  @NonNull
  public final RecyclerView listTopic;

  @NonNull
  public final FrameLayout topicButtonContainer;

  /**
   * Refers to the same object as rootView, since bind assigns it from the root by a cast.
   */
  @NonNull
  public final ConstraintLayout topicGroupContainer;

  @NonNull
  public final MaterialSwitch topicGroupSwitchState;

  @NonNull
  public final TextView topicTitle;

  private ListItemTopicGroupHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull View imageSeparator, @NonNull ImageView imageTopicLogo,
      @NonNull ExpandableLayout layoutExpandableList, @NonNull RecyclerView listTopic,
      @NonNull FrameLayout topicButtonContainer, @NonNull ConstraintLayout topicGroupContainer,
      @NonNull MaterialSwitch topicGroupSwitchState, @NonNull TextView topicTitle) {
    this.rootView = rootView;
    this.imageSeparator = imageSeparator;
    this.imageTopicLogo = imageTopicLogo;
    this.layoutExpandableList = layoutExpandableList;
    this.listTopic = listTopic;
    this.topicButtonContainer = topicButtonContainer;
    this.topicGroupContainer = topicGroupContainer;
    this.topicGroupSwitchState = topicGroupSwitchState;
    this.topicTitle = topicTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemTopicGroupHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemTopicGroupHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent gives the root matching layout params without attaching it; it is
    // added only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.list_item_topic_group_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemTopicGroupHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run separator, logo, expandable layout, list, button container, switch, title.
    // Because id is set before each search, a break leaves it on the first absent view; if the
    // logo is missing, the switch and title are never searched.
    missingId: {
      id = R.id.image_separator;
      View imageSeparator = ViewBindings.findChildViewById(rootView, id);
      if (imageSeparator == null) {
        break missingId;
      }

      id = R.id.image_topic_logo;
      ImageView imageTopicLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageTopicLogo == null) {
        break missingId;
      }

      id = R.id.layout_expandable_list;
      ExpandableLayout layoutExpandableList = ViewBindings.findChildViewById(rootView, id);
      if (layoutExpandableList == null) {
        break missingId;
      }

      id = R.id.list_topic;
      RecyclerView listTopic = ViewBindings.findChildViewById(rootView, id);
      if (listTopic == null) {
        break missingId;
      }

      id = R.id.topic_button_container;
      FrameLayout topicButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (topicButtonContainer == null) {
        break missingId;
      }

      // No ID is involved here: the root itself becomes topicGroupContainer. A root of another
      // type throws ClassCastException, but only after the five earlier lookups succeed.
      ConstraintLayout topicGroupContainer = (ConstraintLayout) rootView;

      id = R.id.topic_group_switch_state;
      MaterialSwitch topicGroupSwitchState = ViewBindings.findChildViewById(rootView, id);
      if (topicGroupSwitchState == null) {
        break missingId;
      }

      id = R.id.topic_title;
      TextView topicTitle = ViewBindings.findChildViewById(rootView, id);
      if (topicTitle == null) {
        break missingId;
      }

      // rootView and topicGroupContainer receive the same object through two casts.
      return new ListItemTopicGroupHeaderBinding((ConstraintLayout) rootView, imageSeparator,
          imageTopicLogo, layoutExpandableList, listTopic, topicButtonContainer,
          topicGroupContainer, topicGroupSwitchState, topicTitle);
    }
    // getResourceName maps the int back to a package:type/entry name, so a missing list gives a
    // message ending in id/list_topic.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

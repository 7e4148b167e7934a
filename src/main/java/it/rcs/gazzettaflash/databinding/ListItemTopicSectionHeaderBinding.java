/*
 * Binds the list_item_topic_section_header layout: a title row with counter text, a state image
 * and a button container, over an ExpandableLayout that holds a RecyclerView. The inflate
 * overloads create the tree, and bind resolves every reference in one pass. Callers then get a
 * fully populated, unchanging set of non-null fields, or an exception naming the first child that
 * is missing.
 */
package it.rcs.gazzettaflash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.rcs.gazzettaflash.R;

import net.cachapa.expandablelayout.ExpandableLayout;

public final class ListItemTopicSectionHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ExpandableLayout layoutExpandableList;

  @NonNull
  public final ConstraintLayout layoutTitle;

  @NonNull
  public final RecyclerView listTopic;

  @NonNull
  public final TextView textTopicCounter;

  @NonNull
  public final AppCompatImageView topicButtonState;

  /**
   * Aliases rootView; bind casts the root instead of looking up a child with its own ID.
   */
  @NonNull
  public final ConstraintLayout topicGroupContainer;

  @NonNull
  public final FrameLayout topicSectionButtonContainer;

  @NonNull
  public final TextView topicTitle;

  private ListItemTopicSectionHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ExpandableLayout layoutExpandableList, @NonNull ConstraintLayout layoutTitle,
      @NonNull RecyclerView listTopic, @NonNull TextView textTopicCounter,
      @NonNull AppCompatImageView topicButtonState, @NonNull ConstraintLayout topicGroupContainer,
      @NonNull FrameLayout topicSectionButtonContainer, @NonNull TextView topicTitle) {
    this.rootView = rootView;
    this.layoutExpandableList = layoutExpandableList;
    this.layoutTitle = layoutTitle;
    this.listTopic = listTopic;
    this.textTopicCounter = textTopicCounter;
    this.topicButtonState = topicButtonState;
    this.topicGroupContainer = topicGroupContainer;
    this.topicSectionButtonContainer = topicSectionButtonContainer;
    this.topicTitle = topicTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemTopicSectionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemTopicSectionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent gives correct layout params without attaching the view; it is
    // added only when attachToParent is true, and a null parent is then not allowed.
    View root = inflater.inflate(R.layout.list_item_topic_section_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemTopicSectionHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Seven children are searched in the order expandable layout, title row, list, counter, state
    // image, section button container, title. The id left when the block breaks names the first
    // one not found, and the rest are skipped.
    missingId: {
      id = R.id.layout_expandable_list;
      ExpandableLayout layoutExpandableList = ViewBindings.findChildViewById(rootView, id);
      if (layoutExpandableList == null) {
        break missingId;
      }

      id = R.id.layout_title;
      // layoutTitle is a ConstraintLayout found by ID, separate from the root even though it has
      // the same type.
      ConstraintLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }

      id = R.id.list_topic;
      RecyclerView listTopic = ViewBindings.findChildViewById(rootView, id);
      if (listTopic == null) {
        break missingId;
      }

      id = R.id.text_topic_counter;
      TextView textTopicCounter = ViewBindings.findChildViewById(rootView, id);
      if (textTopicCounter == null) {
        break missingId;
      }

      id = R.id.topic_button_state;
      AppCompatImageView topicButtonState = ViewBindings.findChildViewById(rootView, id);
      if (topicButtonState == null) {
        break missingId;
      }

      // Not a lookup, so it can never break to the error path; a root that is not a
      // ConstraintLayout throws ClassCastException here, after the first five views are found.
      ConstraintLayout topicGroupContainer = (ConstraintLayout) rootView;

      id = R.id.topic_section_button_container;
      FrameLayout topicSectionButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (topicSectionButtonContainer == null) {
        break missingId;
      }

      id = R.id.topic_title;
      TextView topicTitle = ViewBindings.findChildViewById(rootView, id);
      if (topicTitle == null) {
        break missingId;
      }

      return new ListItemTopicSectionHeaderBinding((ConstraintLayout) rootView,
          layoutExpandableList, layoutTitle, listTopic, textTopicCounter, topicButtonState,
          topicGroupContainer, topicSectionButtonContainer, topicTitle);
    }
    // For a missing counter the message ends in id/text_topic_counter, since getResourceName
    // returns package:type/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the views of the feedback screen layout to typed fields: a toolbar with a back button and
 * title, plus a question text and a rating bar. The inflate overloads build the view tree and pass
 * its root to bind. Bind checks nine ids in order and stops at the first missing one. The included
 * progress layout is exposed as its own nested binding, built during that same pass.
 */
package it.rcs.gazzettaflash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.rcs.gazzettaflash.R;

public final class ActivityFeedbackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final TextView feedbackQuestion;

  /**
   * Typed as LinearLayout here, so the view with this id must be a LinearLayout or subclass,
   * otherwise the assignment in bind throws a ClassCastException.
   */
  @NonNull
  public final LinearLayout iconsContainerStart;

  /**
   * Nested binding for the included progress view, created in bind from the view with id
   * progress_layout.
   */
  @NonNull
  public final LayoutProgressBarBinding progressLayout;

  @NonNull
  public final AppCompatRatingBar ratingBar;

  @NonNull
  public final LinearLayoutCompat titleContainer;

  @NonNull
  public final AppCompatTextView titleSetting;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final View toolbarSeparator;

  /**
   * Private so instances are only made by bind after every lookup has returned a view.
   */
  private ActivityFeedbackBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView backButton, @NonNull TextView feedbackQuestion,
      @NonNull LinearLayout iconsContainerStart, @NonNull LayoutProgressBarBinding progressLayout,
      @NonNull AppCompatRatingBar ratingBar, @NonNull LinearLayoutCompat titleContainer,
      @NonNull AppCompatTextView titleSetting, @NonNull ConstraintLayout toolbar,
      @NonNull View toolbarSeparator) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.feedbackQuestion = feedbackQuestion;
    this.iconsContainerStart = iconsContainerStart;
    this.progressLayout = progressLayout;
    this.ratingBar = ratingBar;
    this.titleContainer = titleContainer;
    this.titleSetting = titleSetting;
    this.toolbar = toolbar;
    this.toolbarSeparator = toolbarSeparator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the parent only supplies layout parameters and attaching is done
    // below, so attachToParent true with a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it holds the id of the view that was missing.
    int id;
    missingId: {
      id = R.id.back_button;
      AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.feedback_question;
      TextView feedbackQuestion = ViewBindings.findChildViewById(rootView, id);
      if (feedbackQuestion == null) {
        break missingId;
      }

      id = R.id.icons_container_start;
      LinearLayout iconsContainerStart = ViewBindings.findChildViewById(rootView, id);
      if (iconsContainerStart == null) {
        break missingId;
      }

      id = R.id.progress_layout;
      View progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }
      // Built before rating_bar and the later ids are looked up, so it is created even if a later
      // lookup then fails and no binding is returned.
      LayoutProgressBarBinding binding_progressLayout = LayoutProgressBarBinding.bind(progressLayout);

      id = R.id.rating_bar;
      AppCompatRatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.title_container;
      LinearLayoutCompat titleContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }

      id = R.id.title_setting;
      AppCompatTextView titleSetting = ViewBindings.findChildViewById(rootView, id);
      if (titleSetting == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_separator;
      View toolbarSeparator = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSeparator == null) {
        break missingId;
      }

      // The cast requires the given root to be a ConstraintLayout; any other type throws
      // ClassCastException here.
      return new ActivityFeedbackBinding((ConstraintLayout) rootView, backButton, feedbackQuestion,
          iconsContainerStart, binding_progressLayout, ratingBar, titleContainer, titleSetting,
          toolbar, toolbarSeparator);
    }
    // For example, a layout without toolbar_separator passes the first eight checks, leaves id
    // equal to R.id.toolbar_separator, and the message ends with package:id/toolbar_separator.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

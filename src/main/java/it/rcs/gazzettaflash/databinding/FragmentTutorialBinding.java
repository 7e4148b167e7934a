/*
 * Holds typed references to the views of the tutorial layout, rooted at a ConstraintLayout, built
 * either by inflating fragment_tutorial or by binding an existing root. Both inflate overloads end
 * in bind, which requires five children and throws NullPointerException naming the first one that
 * is absent. The arrow image is looked up without any check, so it is the only field that can be
 * null.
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

import com.google.android.material.tabs.TabLayout;

import it.rcs.gazzettaflash.R;

public final class FragmentTutorialBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton tutorialActionButton;

  /**
   * Null whenever the layout in use has no tutorial_arrow_image; callers must test it before use.
   */
  @Nullable
  public final ImageView tutorialArrowImage;

  @NonNull
  public final ImageView tutorialCloseImage;

  @NonNull
  public final TextView tutorialLabelText;

  @NonNull
  public final TabLayout tutorialTablayout;

  @NonNull
  public final ConstraintLayout tutorialViewMainContainer;

  /**
   * Private so that only bind creates instances; it accepts a null arrow image and stores the
   * other references unchecked.
   */
  private FragmentTutorialBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton tutorialActionButton, @Nullable ImageView tutorialArrowImage,
      @NonNull ImageView tutorialCloseImage, @NonNull TextView tutorialLabelText,
      @NonNull TabLayout tutorialTablayout,
      @NonNull ConstraintLayout tutorialViewMainContainer) {
    this.rootView = rootView;
    this.tutorialActionButton = tutorialActionButton;
    this.tutorialArrowImage = tutorialArrowImage;
    this.tutorialCloseImage = tutorialCloseImage;
    this.tutorialLabelText = tutorialLabelText;
    this.tutorialTablayout = tutorialTablayout;
    this.tutorialViewMainContainer = tutorialViewMainContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so the root's layout params come from parent, then adds the
   * root by hand only when asked; a true attachToParent requires a non-null parent.
   */
  @NonNull
  public static FragmentTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the required children in order and returns a binding only if each is found; a root
   * that is not a ConstraintLayout fails with ClassCastException at the constructor call, after
   * every lookup has passed.
   */
  @NonNull
  public static FragmentTutorialBinding bind(@NonNull View rootView) {
    // Records the last required id looked up so that the exception after the block can name it.
    int id;
    missingId: {
      id = R.id.tutorial_action_button;
      AppCompatButton tutorialActionButton = ViewBindings.findChildViewById(rootView, id);
      if (tutorialActionButton == null) {
        break missingId;
      }

      // Optional view: may be absent in some layout variants
      ImageView tutorialArrowImage = ViewBindings.findChildViewById(rootView, R.id.tutorial_arrow_image);

      // The optional lookup does not assign id, so an error message can never name
      // tutorial_arrow_image.
      id = R.id.tutorial_close_image;
      ImageView tutorialCloseImage = ViewBindings.findChildViewById(rootView, id);
      if (tutorialCloseImage == null) {
        break missingId;
      }

      id = R.id.tutorial_label_text;
      TextView tutorialLabelText = ViewBindings.findChildViewById(rootView, id);
      if (tutorialLabelText == null) {
        break missingId;
      }

      id = R.id.tutorial_tablayout;
      TabLayout tutorialTablayout = ViewBindings.findChildViewById(rootView, id);
      if (tutorialTablayout == null) {
        break missingId;
      }

      id = R.id.tutorial__view__main_container;
      ConstraintLayout tutorialViewMainContainer = ViewBindings.findChildViewById(rootView, id);
      if (tutorialViewMainContainer == null) {
        break missingId;
      }

      return new FragmentTutorialBinding((ConstraintLayout) rootView, tutorialActionButton,
          tutorialArrowImage, tutorialCloseImage, tutorialLabelText, tutorialTablayout,
          tutorialViewMainContainer);
    }
    // Reached only through a break; the name comes from the resources of the root's context.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Maps the newsletters settings layout to typed fields: toolbar parts, a RecyclerView for the
 * list, a no-results text and a ProgressBar. inflate builds the tree from
 * R.layout.activity_newsletters_settings and passes the root to bind. bind checks nine ids in
 * order and throws a NullPointerException naming the first one that is missing. Unlike the
 * progress views in the other bindings here, the progress indicator is a plain ProgressBar field,
 * not a nested binding.
 */
package it.rcs.gazzettaflash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.rcs.gazzettaflash.R;

public final class ActivityNewslettersSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final LinearLayout iconsContainerStart;

  /**
   * This class sets no adapter or layout manager on the list; it only hands over the view.
   */
  @NonNull
  public final RecyclerView listNewslettersSettings;

  @NonNull
  public final AppCompatTextView newsletterSettingNoResults;

  /**
   * Found directly by id as a ProgressBar widget, so there is no nested binding to go through.
   */
  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final LinearLayoutCompat titleContainer;

  @NonNull
  public final AppCompatTextView titleNewslettersSettings;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final View toolbarSeparator;

  /**
   * Called only from bind. Several adjacent parameters share a type, such as the two
   * AppCompatTextView fields, so their order must match the call in bind.
   */
  private ActivityNewslettersSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView backButton, @NonNull LinearLayout iconsContainerStart,
      @NonNull RecyclerView listNewslettersSettings,
      @NonNull AppCompatTextView newsletterSettingNoResults, @NonNull ProgressBar progress,
      @NonNull LinearLayoutCompat titleContainer,
      @NonNull AppCompatTextView titleNewslettersSettings, @NonNull ConstraintLayout toolbar,
      @NonNull View toolbarSeparator) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.iconsContainerStart = iconsContainerStart;
    this.listNewslettersSettings = listNewslettersSettings;
    this.newsletterSettingNoResults = newsletterSettingNoResults;
    this.progress = progress;
    this.titleContainer = titleContainer;
    this.titleNewslettersSettings = titleNewslettersSettings;
    this.toolbar = toolbar;
    this.toolbarSeparator = toolbarSeparator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewslettersSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root gets no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewslettersSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the root detached while parent still provides layout parameters; addView
    // below attaches it only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_newsletters_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewslettersSettingsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If progress is absent after list_newsletters_settings and newsletter_setting_no_results were
    // found, the break leaves id equal to R.id.progress. The throw after the block then names that
    // id.
    missingId: {
      id = R.id.back_button;
      AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.icons_container_start;
      LinearLayout iconsContainerStart = ViewBindings.findChildViewById(rootView, id);
      if (iconsContainerStart == null) {
        break missingId;
      }

      id = R.id.list_newsletters_settings;
      RecyclerView listNewslettersSettings = ViewBindings.findChildViewById(rootView, id);
      if (listNewslettersSettings == null) {
        break missingId;
      }

      id = R.id.newsletter_setting_no_results;
      AppCompatTextView newsletterSettingNoResults = ViewBindings.findChildViewById(rootView, id);
      if (newsletterSettingNoResults == null) {
        break missingId;
      }

      id = R.id.progress;
      // The lookup's result is cast to ProgressBar, so a view of another class with this id fails
      // with ClassCastException instead of a null.
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.title_container;
      LinearLayoutCompat titleContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }

      id = R.id.title_newsletters_settings;
      AppCompatTextView titleNewslettersSettings = ViewBindings.findChildViewById(rootView, id);
      if (titleNewslettersSettings == null) {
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

      // Reached only when all nine lookups succeeded; the root is cast to ConstraintLayout here,
      // not before.
      return new ActivityNewslettersSettingsBinding((ConstraintLayout) rootView, backButton,
          iconsContainerStart, listNewslettersSettings, newsletterSettingNoResults, progress,
          titleContainer, titleNewslettersSettings, toolbar, toolbarSeparator);
    }
    // getResourceName gives a name of the form package:id/progress, which makes the message
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

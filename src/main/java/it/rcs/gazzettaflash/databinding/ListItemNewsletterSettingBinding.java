/*
 * Binds the list_item_newsletter_setting layout to typed fields: two AppCompatTextViews and a
 * MaterialSwitch under a ConstraintLayout root. inflate builds the views from the layout and then
 * calls bind. bind checks that each child exists before the constructor runs, so callers can use
 * the fields without null checks.
 */
package it.rcs.gazzettaflash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.materialswitch.MaterialSwitch;

import it.rcs.gazzettaflash.R;

/**
 * The binding keeps only references to the views and holds no state of its own, so it lives
 * exactly as long as the view tree it was bound to.
 */
public final class ListItemNewsletterSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView newsletterSettingItemDescription;

  @NonNull
  public final MaterialSwitch newsletterSettingItemSwitch;

  @NonNull
  public final AppCompatTextView newsletterSettingItemTitle;

  private ListItemNewsletterSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView newsletterSettingItemDescription,
      @NonNull MaterialSwitch newsletterSettingItemSwitch,
      @NonNull AppCompatTextView newsletterSettingItemTitle) {
    this.rootView = rootView;
    this.newsletterSettingItemDescription = newsletterSettingItemDescription;
    this.newsletterSettingItemSwitch = newsletterSettingItemSwitch;
    this.newsletterSettingItemTitle = newsletterSettingItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemNewsletterSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the caller must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemNewsletterSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; the manual addView that follows keeps the same result when
    // attachToParent is true, and throws on a null parent.
    View root = inflater.inflate(R.layout.list_item_newsletter_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemNewsletterSettingBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds its resource id.
    int id;
    missingId: {
      id = R.id.newsletter_setting_item_description;
      // findChildViewById returns a generic view type, so a view of another class under this id
      // fails with ClassCastException at this assignment rather than returning null.
      AppCompatTextView newsletterSettingItemDescription = ViewBindings.findChildViewById(rootView, id);
      if (newsletterSettingItemDescription == null) {
        break missingId;
      }

      id = R.id.newsletter_setting_item_switch;
      MaterialSwitch newsletterSettingItemSwitch = ViewBindings.findChildViewById(rootView, id);
      if (newsletterSettingItemSwitch == null) {
        break missingId;
      }

      id = R.id.newsletter_setting_item_title;
      AppCompatTextView newsletterSettingItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (newsletterSettingItemTitle == null) {
        break missingId;
      }

      // Casting the root requires bind to receive the layout's top view, not a descendant.
      return new ListItemNewsletterSettingBinding((ConstraintLayout) rootView,
          newsletterSettingItemDescription, newsletterSettingItemSwitch, newsletterSettingItemTitle);
    }
    // getResourceName turns the stored int id into its full name in the form package:id/name, so a
    // missing switch yields a message ending in id/newsletter_setting_item_switch.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

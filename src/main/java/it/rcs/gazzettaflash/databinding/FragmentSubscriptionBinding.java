/*
 * Wraps the subscription screen's view tree, rooted at a NestedScrollView, in an object holding a
 * typed reference to each of fifteen named child views plus a nested progress-bar binding. Callers
 * either inflate the fragment_subscription layout through one of the two inflate overloads or pass
 * an existing root to bind. Both routes end in bind, which looks up every child by id and calls
 * the private constructor only once all are found. The fields are final, so the object reflects
 * the hierarchy it was built from and has to be rebuilt whenever that hierarchy is inflated again.
 */
package it.rcs.gazzettaflash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;

import it.rcs.gazzettaflash.R;
import it.rcs.gazzettaflash.views.ShowcaseCatalogCheckbox;

public final class FragmentSubscriptionBinding implements ViewBinding {
  /**
   * Root of the hierarchy and the value getRoot returns; bind casts whatever view it receives to
   * NestedScrollView, so the layout's top element must be of that type.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ShowcaseCatalogCheckbox checkboxCatalogAnnual;

  @NonNull
  public final ShowcaseCatalogCheckbox checkboxCatalogMonthly;

  @NonNull
  public final TextView contactInfoText;

  @NonNull
  public final TextView contactText;

  @NonNull
  public final MaterialCardView contentCardView;

  @NonNull
  public final LinearLayout descriptionContainer;

  @NonNull
  public final ImageView iconQuestionImage;

  @NonNull
  public final ImageView imageCatalogDivider;

  @NonNull
  public final LinearLayout layoutCatalogs;

  /**
   * Holds a binding rather than a raw view; the ProgressBar itself is reached through this
   * binding's own fields.
   */
  @NonNull
  public final LayoutProgressBarBinding progressLayout;

  @NonNull
  public final RecyclerView recyclerCatalogProducts;

  @NonNull
  public final View separator;

  @NonNull
  public final TextView subscriptionRecoveryText;

  @NonNull
  public final TextView subscriptionTermsText;

  @NonNull
  public final TabLayout tabLayoutCatalogs;

  @NonNull
  public final TextView textCatalogsSubtitle;

  /**
   * Private so that instances come only from bind, which has already checked every child for
   * presence; the constructor only stores references and does no checks of its own.
   */
  private FragmentSubscriptionBinding(@NonNull NestedScrollView rootView,
      @NonNull ShowcaseCatalogCheckbox checkboxCatalogAnnual,
      @NonNull ShowcaseCatalogCheckbox checkboxCatalogMonthly, @NonNull TextView contactInfoText,
      @NonNull TextView contactText, @NonNull MaterialCardView contentCardView,
      @NonNull LinearLayout descriptionContainer, @NonNull ImageView iconQuestionImage,
      @NonNull ImageView imageCatalogDivider, @NonNull LinearLayout layoutCatalogs,
      @NonNull LayoutProgressBarBinding progressLayout,
      @NonNull RecyclerView recyclerCatalogProducts, @NonNull View separator,
      @NonNull TextView subscriptionRecoveryText, @NonNull TextView subscriptionTermsText,
      @NonNull TabLayout tabLayoutCatalogs, @NonNull TextView textCatalogsSubtitle) {
    this.rootView = rootView;
    this.checkboxCatalogAnnual = checkboxCatalogAnnual;
    this.checkboxCatalogMonthly = checkboxCatalogMonthly;
    this.contactInfoText = contactInfoText;
    this.contactText = contactText;
    this.contentCardView = contentCardView;
    this.descriptionContainer = descriptionContainer;
    this.iconQuestionImage = iconQuestionImage;
    this.imageCatalogDivider = imageCatalogDivider;
    this.layoutCatalogs = layoutCatalogs;
    this.progressLayout = progressLayout;
    this.recyclerCatalogProducts = recyclerCatalogProducts;
    this.separator = separator;
    this.subscriptionRecoveryText = subscriptionRecoveryText;
    this.subscriptionTermsText = subscriptionTermsText;
    this.tabLayoutCatalogs = tabLayoutCatalogs;
    this.textCatalogsSubtitle = textCatalogsSubtitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so root-level layout attributes that depend on a parent's LayoutParams are
   * not resolved; use the three-argument overload when the target container is known.
   */
  @NonNull
  public static FragmentSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Gives parent to the inflater with attachToRoot false, so the root's layout params are
   * generated from parent while the root is still returned on its own; attachment is then done by
   * hand only when requested. A true attachToParent requires a non-null parent, since addView is
   * called on it.
   */
  @NonNull
  public static FragmentSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind always receives the layout's own root, never the parent, whether or not the root was
    // attached.
    return bind(root);
  }

  /**
   * Searches beneath rootView for each required child in the order written and returns a binding
   * only when all are present; otherwise it throws NullPointerException naming the first absent
   * id. It inflates nothing, so it can wrap a view inflated elsewhere, provided that view's type
   * matches the casts below.
   */
  @NonNull
  public static FragmentSubscriptionBinding bind(@NonNull View rootView) {
    // Always holds the id of the most recent lookup; it is read after the labeled block so that
    // the error message names the view that failed.
    int id;
    // Every break leaves this block and skips the return, falling through to the exception; the
    // block is only left normally by returning a binding.
    missingId: {
      id = R.id.checkbox_catalog_annual;
      ShowcaseCatalogCheckbox checkboxCatalogAnnual = ViewBindings.findChildViewById(rootView, id);
      if (checkboxCatalogAnnual == null) {
        break missingId;
      }

      // Example: if the annual checkbox is present but checkbox_catalog_monthly is not, this break
      // fires with id set to R.id.checkbox_catalog_monthly, and the message ends with that id's
      // resource name, of the form package:id/checkbox_catalog_monthly.
      id = R.id.checkbox_catalog_monthly;
      ShowcaseCatalogCheckbox checkboxCatalogMonthly = ViewBindings.findChildViewById(rootView, id);
      if (checkboxCatalogMonthly == null) {
        break missingId;
      }

      id = R.id.contact_info_text;
      TextView contactInfoText = ViewBindings.findChildViewById(rootView, id);
      if (contactInfoText == null) {
        break missingId;
      }

      id = R.id.contact_text;
      TextView contactText = ViewBindings.findChildViewById(rootView, id);
      if (contactText == null) {
        break missingId;
      }

      id = R.id.content_card_view;
      MaterialCardView contentCardView = ViewBindings.findChildViewById(rootView, id);
      if (contentCardView == null) {
        break missingId;
      }

      id = R.id.description_container;
      LinearLayout descriptionContainer = ViewBindings.findChildViewById(rootView, id);
      if (descriptionContainer == null) {
        break missingId;
      }

      id = R.id.icon_question_image;
      ImageView iconQuestionImage = ViewBindings.findChildViewById(rootView, id);
      if (iconQuestionImage == null) {
        break missingId;
      }

      id = R.id.image_catalog_divider;
      ImageView imageCatalogDivider = ViewBindings.findChildViewById(rootView, id);
      if (imageCatalogDivider == null) {
        break missingId;
      }

      id = R.id.layout_catalogs;
      LinearLayout layoutCatalogs = ViewBindings.findChildViewById(rootView, id);
      if (layoutCatalogs == null) {
        break missingId;
      }

      id = R.id.progress_layout;
      // Whatever view carries this id is handed to LayoutProgressBarBinding.bind, which casts it
      // to ProgressBar, so it must be the progress bar itself; a view of another type fails with
      // ClassCastException instead of the missing-id error.
      View progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }
      LayoutProgressBarBinding binding_progressLayout = LayoutProgressBarBinding.bind(progressLayout);

      id = R.id.recycler_catalog_products;
      RecyclerView recyclerCatalogProducts = ViewBindings.findChildViewById(rootView, id);
      if (recyclerCatalogProducts == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.subscription_recovery_text;
      TextView subscriptionRecoveryText = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionRecoveryText == null) {
        break missingId;
      }

      id = R.id.subscription_terms_text;
      TextView subscriptionTermsText = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionTermsText == null) {
        break missingId;
      }

      id = R.id.tab_layout_catalogs;
      TabLayout tabLayoutCatalogs = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutCatalogs == null) {
        break missingId;
      }

      id = R.id.text_catalogs_subtitle;
      TextView textCatalogsSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textCatalogsSubtitle == null) {
        break missingId;
      }

      // The root's type is first checked here, so a root that is not a NestedScrollView throws
      // ClassCastException only after all sixteen lookups have succeeded.
      return new FragmentSubscriptionBinding((NestedScrollView) rootView, checkboxCatalogAnnual,
          checkboxCatalogMonthly, contactInfoText, contactText, contentCardView,
          descriptionContainer, iconQuestionImage, imageCatalogDivider, layoutCatalogs,
          binding_progressLayout, recyclerCatalogProducts, separator, subscriptionRecoveryText,
          subscriptionTermsText, tabLayoutCatalogs, textCatalogsSubtitle);
    }
    // getResourceName turns the numeric id into a readable name and throws
    // Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

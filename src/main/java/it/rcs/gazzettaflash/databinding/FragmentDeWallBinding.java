/*
 * Holds typed references to the views of the fragment_de_wall layout so callers reach them without
 * repeated findViewById calls. Either inflate overload builds the view tree from the layout
 * resource and passes its root to bind. bind looks up every child by id and hands them all to the
 * private constructor. Every view except deWallLoginSeparatorRestore is required: the first one
 * bind cannot find stops the lookup and raises a NullPointerException naming its resource.
 * Instances cannot change after construction, and the root is kept as a plain View rather than
 * cast to a layout class.
 */
package it.rcs.gazzettaflash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.rcs.gazzettaflash.R;

/**
 * Instances come only from bind, since the constructor is private. Every public field is final and
 * set once there, so a binding always refers to the tree it was bound to.
 */
public final class FragmentDeWallBinding implements ViewBinding {
  /**
   * Typed as View because bind does not cast the root. getRoot hands it back unchanged.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout cardsContainer;

  @NonNull
  public final ConstraintLayout deWallBottomLayout;

  @NonNull
  public final TextView deWallCatalogAnnualBtn;

  @NonNull
  public final CardView deWallCatalogAnnualCard;

  @NonNull
  public final TextView deWallCatalogAnnualName;

  @NonNull
  public final TextView deWallCatalogAnnualPrice;

  @NonNull
  public final TextView deWallCatalogMonthlyBtn;

  @NonNull
  public final CardView deWallCatalogMonthlyCard;

  @NonNull
  public final TextView deWallCatalogMonthlyName;

  @NonNull
  public final TextView deWallCatalogMonthlyPrice;

  @NonNull
  public final ImageView deWallClose;

  /**
   * A ConstraintLayout Group applies a visibility change to every view it references, so toggling
   * it shows or hides a set of views at once rather than one field at a time.
   */
  @NonNull
  public final Group deWallContentGroup;

  @NonNull
  public final TextView deWallDisclaimer;

  @NonNull
  public final TextView deWallExtraBtn;

  @NonNull
  public final TextView deWallExtraDisclaimer;

  @NonNull
  public final TextView deWallExtraIntro;

  @NonNull
  public final TextView deWallIntro;

  @NonNull
  public final TextView deWallLoginBtn;

  /**
   * The only nullable field. bind looks it up without requiring it, so it is null when the bound
   * tree has no view with that id, and callers must check it before use.
   */
  @Nullable
  public final ConstraintLayout deWallLoginSeparatorRestore;

  @NonNull
  public final TextView deWallLoginText;

  @NonNull
  public final ProgressBar deWallProgress;

  @NonNull
  public final View deWallRestoreLine;

  @NonNull
  public final TextView deWallRestoreSubscription;

  @NonNull
  public final ScrollView deWallScrollview;

  @NonNull
  public final TextView deWallSubtitle;

  @NonNull
  public final TextView deWallTitle;

  @NonNull
  public final ImageView deWallWarningLogo;

  @NonNull
  public final Group extraGroup;

  @NonNull
  public final TextView separatorBottomLayout;

  @NonNull
  public final ImageView separatorDisclaimer;

  @NonNull
  public final View separatorDisclaimerLogo;

  @NonNull
  public final TextView termAndConditions;

  /**
   * Takes one argument per field, in declaration order. Adding or reordering a view means changing
   * the field list, this parameter list and the call inside bind together.
   */
  private FragmentDeWallBinding(@NonNull View rootView, @NonNull LinearLayout cardsContainer,
      @NonNull ConstraintLayout deWallBottomLayout, @NonNull TextView deWallCatalogAnnualBtn,
      @NonNull CardView deWallCatalogAnnualCard, @NonNull TextView deWallCatalogAnnualName,
      @NonNull TextView deWallCatalogAnnualPrice, @NonNull TextView deWallCatalogMonthlyBtn,
      @NonNull CardView deWallCatalogMonthlyCard, @NonNull TextView deWallCatalogMonthlyName,
      @NonNull TextView deWallCatalogMonthlyPrice, @NonNull ImageView deWallClose,
      @NonNull Group deWallContentGroup, @NonNull TextView deWallDisclaimer,
      @NonNull TextView deWallExtraBtn, @NonNull TextView deWallExtraDisclaimer,
      @NonNull TextView deWallExtraIntro, @NonNull TextView deWallIntro,
      @NonNull TextView deWallLoginBtn, @Nullable ConstraintLayout deWallLoginSeparatorRestore,
      @NonNull TextView deWallLoginText, @NonNull ProgressBar deWallProgress,
      @NonNull View deWallRestoreLine, @NonNull TextView deWallRestoreSubscription,
      @NonNull ScrollView deWallScrollview, @NonNull TextView deWallSubtitle,
      @NonNull TextView deWallTitle, @NonNull ImageView deWallWarningLogo,
      @NonNull Group extraGroup, @NonNull TextView separatorBottomLayout,
      @NonNull ImageView separatorDisclaimer, @NonNull View separatorDisclaimerLogo,
      @NonNull TextView termAndConditions) {
    this.rootView = rootView;
    this.cardsContainer = cardsContainer;
    this.deWallBottomLayout = deWallBottomLayout;
    this.deWallCatalogAnnualBtn = deWallCatalogAnnualBtn;
    this.deWallCatalogAnnualCard = deWallCatalogAnnualCard;
    this.deWallCatalogAnnualName = deWallCatalogAnnualName;
    this.deWallCatalogAnnualPrice = deWallCatalogAnnualPrice;
    this.deWallCatalogMonthlyBtn = deWallCatalogMonthlyBtn;
    this.deWallCatalogMonthlyCard = deWallCatalogMonthlyCard;
    this.deWallCatalogMonthlyName = deWallCatalogMonthlyName;
    this.deWallCatalogMonthlyPrice = deWallCatalogMonthlyPrice;
    this.deWallClose = deWallClose;
    this.deWallContentGroup = deWallContentGroup;
    this.deWallDisclaimer = deWallDisclaimer;
    this.deWallExtraBtn = deWallExtraBtn;
    this.deWallExtraDisclaimer = deWallExtraDisclaimer;
    this.deWallExtraIntro = deWallExtraIntro;
    this.deWallIntro = deWallIntro;
    this.deWallLoginBtn = deWallLoginBtn;
    this.deWallLoginSeparatorRestore = deWallLoginSeparatorRestore;
    this.deWallLoginText = deWallLoginText;
    this.deWallProgress = deWallProgress;
    this.deWallRestoreLine = deWallRestoreLine;
    this.deWallRestoreSubscription = deWallRestoreSubscription;
    this.deWallScrollview = deWallScrollview;
    this.deWallSubtitle = deWallSubtitle;
    this.deWallTitle = deWallTitle;
    this.deWallWarningLogo = deWallWarningLogo;
    this.extraGroup = extraGroup;
    this.separatorBottomLayout = separatorBottomLayout;
    this.separatorDisclaimer = separatorDisclaimer;
    this.separatorDisclaimerLogo = separatorDisclaimerLogo;
    this.termAndConditions = termAndConditions;
  }

  /**
   * Meets the ViewBinding contract by returning the root given to bind. On the inflate path, that
   * root is the freshly inflated layout root.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params from a container.
   * Use the three-argument overload when a parent is known.
   */
  @NonNull
  public static FragmentDeWallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent to the inflater lets it build layout params for the root from that parent.
   * Passing false keeps the inflater from attaching the view and returning the parent instead of
   * the root. When attachToParent is true, parent must be non-null because addView is then called
   * on it.
   */
  @NonNull
  public static FragmentDeWallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_de_wall, parent, false);
    // Attaching happens here, after inflation and before bind. The returned binding's root is
    // therefore the inflated view whether or not it was added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeWallBinding bind(@NonNull View rootView) {
    // Holds the id of the view being looked up. Each step assigns it before searching, so when a
    // lookup fails and the block is left, it names the first missing view.
    int id;
    // Labeled block used as a structured jump. Any break skips the constructor call and falls
    // through to the error path after the block; success returns from inside it.
    missingId: {
      id = R.id.cards_container;
      // findChildViewById returns null when the id is not found under rootView. Its generic result
      // is cast to the variable's type, so a view of another class carrying this id would fail
      // here with ClassCastException.
      LinearLayout cardsContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardsContainer == null) {
        break missingId;
      }

      // Checks run in field order. For example, if cards_container is found but
      // de_wall_bottom_layout is not, id still equals R.id.de_wall_bottom_layout at the break, and
      // the exception names that view.
      id = R.id.de_wall_bottom_layout;
      ConstraintLayout deWallBottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (deWallBottomLayout == null) {
        break missingId;
      }

      id = R.id.de_wall_catalog_annual_btn;
      TextView deWallCatalogAnnualBtn = ViewBindings.findChildViewById(rootView, id);
      if (deWallCatalogAnnualBtn == null) {
        break missingId;
      }

      id = R.id.de_wall_catalog_annual_card;
      CardView deWallCatalogAnnualCard = ViewBindings.findChildViewById(rootView, id);
      if (deWallCatalogAnnualCard == null) {
        break missingId;
      }

      id = R.id.de_wall_catalog_annual_name;
      TextView deWallCatalogAnnualName = ViewBindings.findChildViewById(rootView, id);
      if (deWallCatalogAnnualName == null) {
        break missingId;
      }

      id = R.id.de_wall_catalog_annual_price;
      TextView deWallCatalogAnnualPrice = ViewBindings.findChildViewById(rootView, id);
      if (deWallCatalogAnnualPrice == null) {
        break missingId;
      }

      id = R.id.de_wall_catalog_monthly_btn;
      TextView deWallCatalogMonthlyBtn = ViewBindings.findChildViewById(rootView, id);
      if (deWallCatalogMonthlyBtn == null) {
        break missingId;
      }

      id = R.id.de_wall_catalog_monthly_card;
      CardView deWallCatalogMonthlyCard = ViewBindings.findChildViewById(rootView, id);
      if (deWallCatalogMonthlyCard == null) {
        break missingId;
      }

      id = R.id.de_wall_catalog_monthly_name;
      TextView deWallCatalogMonthlyName = ViewBindings.findChildViewById(rootView, id);
      if (deWallCatalogMonthlyName == null) {
        break missingId;
      }

      id = R.id.de_wall_catalog_monthly_price;
      TextView deWallCatalogMonthlyPrice = ViewBindings.findChildViewById(rootView, id);
      if (deWallCatalogMonthlyPrice == null) {
        break missingId;
      }

      id = R.id.de_wall_close;
      ImageView deWallClose = ViewBindings.findChildViewById(rootView, id);
      if (deWallClose == null) {
        break missingId;
      }

      id = R.id.de_wall_content_group;
      Group deWallContentGroup = ViewBindings.findChildViewById(rootView, id);
      if (deWallContentGroup == null) {
        break missingId;
      }

      id = R.id.de_wall_disclaimer;
      TextView deWallDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (deWallDisclaimer == null) {
        break missingId;
      }

      id = R.id.de_wall_extra_btn;
      TextView deWallExtraBtn = ViewBindings.findChildViewById(rootView, id);
      if (deWallExtraBtn == null) {
        break missingId;
      }

      id = R.id.de_wall_extra_disclaimer;
      TextView deWallExtraDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (deWallExtraDisclaimer == null) {
        break missingId;
      }

      id = R.id.de_wall_extra_intro;
      TextView deWallExtraIntro = ViewBindings.findChildViewById(rootView, id);
      if (deWallExtraIntro == null) {
        break missingId;
      }

      id = R.id.de_wall_intro;
      TextView deWallIntro = ViewBindings.findChildViewById(rootView, id);
      if (deWallIntro == null) {
        break missingId;
      }

      id = R.id.de_wall_login_btn;
      TextView deWallLoginBtn = ViewBindings.findChildViewById(rootView, id);
      if (deWallLoginBtn == null) {
        break missingId;
      }

      // Looked up without assigning id and without a null check. Its absence neither stops binding
      // nor changes which id is reported if a later required view is missing.
      ConstraintLayout deWallLoginSeparatorRestore = ViewBindings.findChildViewById(rootView, R.id.de_wall_login_separator_restore);

      id = R.id.de_wall_login_text;
      TextView deWallLoginText = ViewBindings.findChildViewById(rootView, id);
      if (deWallLoginText == null) {
        break missingId;
      }

      id = R.id.de_wall_progress;
      ProgressBar deWallProgress = ViewBindings.findChildViewById(rootView, id);
      if (deWallProgress == null) {
        break missingId;
      }

      id = R.id.de_wall_restore_line;
      View deWallRestoreLine = ViewBindings.findChildViewById(rootView, id);
      if (deWallRestoreLine == null) {
        break missingId;
      }

      id = R.id.de_wall_restore_subscription;
      TextView deWallRestoreSubscription = ViewBindings.findChildViewById(rootView, id);
      if (deWallRestoreSubscription == null) {
        break missingId;
      }

      id = R.id.de_wall_scrollview;
      ScrollView deWallScrollview = ViewBindings.findChildViewById(rootView, id);
      if (deWallScrollview == null) {
        break missingId;
      }

      id = R.id.de_wall_subtitle;
      TextView deWallSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (deWallSubtitle == null) {
        break missingId;
      }

      id = R.id.de_wall_title;
      TextView deWallTitle = ViewBindings.findChildViewById(rootView, id);
      if (deWallTitle == null) {
        break missingId;
      }

      id = R.id.de_wall_warning_logo;
      ImageView deWallWarningLogo = ViewBindings.findChildViewById(rootView, id);
      if (deWallWarningLogo == null) {
        break missingId;
      }

      id = R.id.extra_group;
      Group extraGroup = ViewBindings.findChildViewById(rootView, id);
      if (extraGroup == null) {
        break missingId;
      }

      id = R.id.separator_bottom_layout;
      TextView separatorBottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (separatorBottomLayout == null) {
        break missingId;
      }

      id = R.id.separator_disclaimer;
      ImageView separatorDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (separatorDisclaimer == null) {
        break missingId;
      }

      id = R.id.separator_disclaimer_logo;
      View separatorDisclaimerLogo = ViewBindings.findChildViewById(rootView, id);
      if (separatorDisclaimerLogo == null) {
        break missingId;
      }

      id = R.id.term_and_conditions;
      TextView termAndConditions = ViewBindings.findChildViewById(rootView, id);
      if (termAndConditions == null) {
        break missingId;
      }

      // Reached only when every required lookup succeeded. The argument order must match the
      // constructor's parameter order exactly: many arguments share the TextView type, so a swap
      // would still compile.
      return new FragmentDeWallBinding(rootView, cardsContainer, deWallBottomLayout,
          deWallCatalogAnnualBtn, deWallCatalogAnnualCard, deWallCatalogAnnualName,
          deWallCatalogAnnualPrice, deWallCatalogMonthlyBtn, deWallCatalogMonthlyCard,
          deWallCatalogMonthlyName, deWallCatalogMonthlyPrice, deWallClose, deWallContentGroup,
          deWallDisclaimer, deWallExtraBtn, deWallExtraDisclaimer, deWallExtraIntro, deWallIntro,
          deWallLoginBtn, deWallLoginSeparatorRestore, deWallLoginText, deWallProgress,
          deWallRestoreLine, deWallRestoreSubscription, deWallScrollview, deWallSubtitle,
          deWallTitle, deWallWarningLogo, extraGroup, separatorBottomLayout, separatorDisclaimer,
          separatorDisclaimerLogo, termAndConditions);
    }
    // getResourceName turns the numeric id into its full package, type and entry name, so the
    // message identifies the view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    // Signals a required view that the bound tree did not provide. Nothing is returned in that
    // case.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed, non-null references to the views of the fragment_base layout, including a nested
 * LayoutErrorBinding for the included error layout. Callers get an instance in one of two ways:
 * they call inflate, which builds the layout and hands its root to bind, or they call bind on a
 * view tree that already exists. bind resolves 29 child ids one after another, stopping at the
 * first id it cannot find, and only when all are present does it call the private constructor. The
 * object holds no state beyond these final references, so it can be read freely once it is built.
 */
package it.rcs.gazzettaflash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;

import it.rcs.gazzettaflash.R;

/**
 * Every public field is final and checked for null in bind before it is set, so a caller can use
 * any of them without a null check.
 */
public final class FragmentBaseBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the ViewBinding contract to
   * return a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView editorFontSizeClose;

  @NonNull
  public final ImageView editorFontSizeDecrement;

  @NonNull
  public final ImageView editorFontSizeIncrement;

  @NonNull
  public final TextView editorFontSizeValue;

  @NonNull
  public final ConstraintLayout editorFontSizeView;

  @NonNull
  public final LinearLayout iconsContainerEnd;

  @NonNull
  public final LinearLayout iconsContainerStart;

  @NonNull
  public final LinearLayout logoContainer;

  @NonNull
  public final AppCompatImageView rcsBack;

  @NonNull
  public final ConstraintLayout rcsComments;

  @NonNull
  public final AppCompatTextView rcsCommentsBadge;

  @NonNull
  public final ImageView rcsCommentsImage;

  @NonNull
  public final ImageView rcsFontSize;

  @NonNull
  public final FrameLayout rcsFragmentBaseContainer;

  /**
   * Unlike the other fields, this holds a child binding rather than a view, so the error layout's
   * own views are reached as rcsLayoutError.<field>.
   */
  @NonNull
  public final LayoutErrorBinding rcsLayoutError;

  @NonNull
  public final TextView rcsLeftButton;

  @NonNull
  public final MaterialButton rcsLeftButtonSubscribe;

  @NonNull
  public final AppCompatImageView rcsLogo;

  @NonNull
  public final AppCompatImageView rcsMiniLogo;

  @NonNull
  public final View rcsOverline;

  @NonNull
  public final ShapeableImageView rcsProfileStatus;

  @NonNull
  public final AppCompatImageView rcsProfileStatusCheck;

  @NonNull
  public final ShapeableImageView rcsProfileStatusExtra;

  @NonNull
  public final ImageView rcsRightButton;

  @NonNull
  public final RelativeLayout rcsRightButtonContainer;

  @NonNull
  public final ImageView rcsShare;

  @NonNull
  public final AppCompatTextView rcsTitle;

  @NonNull
  public final ConstraintLayout rcsToolbar;

  @NonNull
  public final LinearLayoutCompat titleContainer;

  /**
   * Private so that instances come only from bind, which has already checked every argument; the
   * arguments keep the same order as the fields.
   */
  private FragmentBaseBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView editorFontSizeClose, @NonNull ImageView editorFontSizeDecrement,
      @NonNull ImageView editorFontSizeIncrement, @NonNull TextView editorFontSizeValue,
      @NonNull ConstraintLayout editorFontSizeView, @NonNull LinearLayout iconsContainerEnd,
      @NonNull LinearLayout iconsContainerStart, @NonNull LinearLayout logoContainer,
      @NonNull AppCompatImageView rcsBack, @NonNull ConstraintLayout rcsComments,
      @NonNull AppCompatTextView rcsCommentsBadge, @NonNull ImageView rcsCommentsImage,
      @NonNull ImageView rcsFontSize, @NonNull FrameLayout rcsFragmentBaseContainer,
      @NonNull LayoutErrorBinding rcsLayoutError, @NonNull TextView rcsLeftButton,
      @NonNull MaterialButton rcsLeftButtonSubscribe, @NonNull AppCompatImageView rcsLogo,
      @NonNull AppCompatImageView rcsMiniLogo, @NonNull View rcsOverline,
      @NonNull ShapeableImageView rcsProfileStatus,
      @NonNull AppCompatImageView rcsProfileStatusCheck,
      @NonNull ShapeableImageView rcsProfileStatusExtra, @NonNull ImageView rcsRightButton,
      @NonNull RelativeLayout rcsRightButtonContainer, @NonNull ImageView rcsShare,
      @NonNull AppCompatTextView rcsTitle, @NonNull ConstraintLayout rcsToolbar,
      @NonNull LinearLayoutCompat titleContainer) {
    this.rootView = rootView;
    this.editorFontSizeClose = editorFontSizeClose;
    this.editorFontSizeDecrement = editorFontSizeDecrement;
    this.editorFontSizeIncrement = editorFontSizeIncrement;
    this.editorFontSizeValue = editorFontSizeValue;
    this.editorFontSizeView = editorFontSizeView;
    this.iconsContainerEnd = iconsContainerEnd;
    this.iconsContainerStart = iconsContainerStart;
    this.logoContainer = logoContainer;
    this.rcsBack = rcsBack;
    this.rcsComments = rcsComments;
    this.rcsCommentsBadge = rcsCommentsBadge;
    this.rcsCommentsImage = rcsCommentsImage;
    this.rcsFontSize = rcsFontSize;
    this.rcsFragmentBaseContainer = rcsFragmentBaseContainer;
    this.rcsLayoutError = rcsLayoutError;
    this.rcsLeftButton = rcsLeftButton;
    this.rcsLeftButtonSubscribe = rcsLeftButtonSubscribe;
    this.rcsLogo = rcsLogo;
    this.rcsMiniLogo = rcsMiniLogo;
    this.rcsOverline = rcsOverline;
    this.rcsProfileStatus = rcsProfileStatus;
    this.rcsProfileStatusCheck = rcsProfileStatusCheck;
    this.rcsProfileStatusExtra = rcsProfileStatusExtra;
    this.rcsRightButton = rcsRightButton;
    this.rcsRightButtonContainer = rcsRightButtonContainer;
    this.rcsShare = rcsShare;
    this.rcsTitle = rcsTitle;
    this.rcsToolbar = rcsToolbar;
    this.titleContainer = titleContainer;
  }

  /**
   * Returns the same view that was passed to bind, cast to ConstraintLayout there.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating without a parent, so the root gets no layout params from a container
   * until it is added to one.
   */
  @NonNull
  public static FragmentBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; with a null parent and attachToParent
   * true, parent.addView throws NullPointerException.
   */
  @NonNull
  public static FragmentBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed to the inflater, so the inflater never attaches the root itself; a
    // non-null parent is used only to build the root's layout params, and attaching is done just
    // below.
    View root = inflater.inflate(R.layout.fragment_base, parent, false);
    if (attachToParent) {
      // The root is added before bind runs, so if bind then throws for a missing id, the view
      // stays attached to parent.
      parent.addView(root);
    }
    // Any failure to find a required view here surfaces from inflate as the NullPointerException
    // thrown by bind.
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout and must contain every id below; otherwise this throws
   * ClassCastException or NullPointerException and returns nothing.
   */
  @NonNull
  public static FragmentBaseBinding bind(@NonNull View rootView) {
    // Looks up each required view in order; the first missing id is reported below.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id that
    // failed, which the code after the block turns into the error message.
    missingId: {
      id = R.id.editor_font_size_close;
      // findChildViewById returns null when no view under rootView has the id, and each null check
      // feeds that case into the break.
      ImageView editorFontSizeClose = ViewBindings.findChildViewById(rootView, id);
      if (editorFontSizeClose == null) {
        break missingId;
      }

      id = R.id.editor_font_size_decrement;
      ImageView editorFontSizeDecrement = ViewBindings.findChildViewById(rootView, id);
      if (editorFontSizeDecrement == null) {
        break missingId;
      }

      id = R.id.editor_font_size_increment;
      ImageView editorFontSizeIncrement = ViewBindings.findChildViewById(rootView, id);
      if (editorFontSizeIncrement == null) {
        break missingId;
      }

      id = R.id.editor_font_size_value;
      TextView editorFontSizeValue = ViewBindings.findChildViewById(rootView, id);
      if (editorFontSizeValue == null) {
        break missingId;
      }

      id = R.id.editor_font_size_view;
      ConstraintLayout editorFontSizeView = ViewBindings.findChildViewById(rootView, id);
      if (editorFontSizeView == null) {
        break missingId;
      }

      id = R.id.icons_container_end;
      LinearLayout iconsContainerEnd = ViewBindings.findChildViewById(rootView, id);
      if (iconsContainerEnd == null) {
        break missingId;
      }

      id = R.id.icons_container_start;
      LinearLayout iconsContainerStart = ViewBindings.findChildViewById(rootView, id);
      if (iconsContainerStart == null) {
        break missingId;
      }

      id = R.id.logo_container;
      LinearLayout logoContainer = ViewBindings.findChildViewById(rootView, id);
      if (logoContainer == null) {
        break missingId;
      }

      id = R.id.rcsBack;
      AppCompatImageView rcsBack = ViewBindings.findChildViewById(rootView, id);
      if (rcsBack == null) {
        break missingId;
      }

      id = R.id.rcsComments;
      ConstraintLayout rcsComments = ViewBindings.findChildViewById(rootView, id);
      if (rcsComments == null) {
        break missingId;
      }

      id = R.id.rcsCommentsBadge;
      AppCompatTextView rcsCommentsBadge = ViewBindings.findChildViewById(rootView, id);
      if (rcsCommentsBadge == null) {
        break missingId;
      }

      id = R.id.rcsCommentsImage;
      ImageView rcsCommentsImage = ViewBindings.findChildViewById(rootView, id);
      if (rcsCommentsImage == null) {
        break missingId;
      }

      id = R.id.rcsFontSize;
      ImageView rcsFontSize = ViewBindings.findChildViewById(rootView, id);
      if (rcsFontSize == null) {
        break missingId;
      }

      id = R.id.rcsFragmentBaseContainer;
      FrameLayout rcsFragmentBaseContainer = ViewBindings.findChildViewById(rootView, id);
      if (rcsFragmentBaseContainer == null) {
        break missingId;
      }

      id = R.id.rcsLayoutError;
      // The included error layout is first found as a plain View so that a missing include is
      // reported with its own id, like any other view.
      View rcsLayoutError = ViewBindings.findChildViewById(rootView, id);
      if (rcsLayoutError == null) {
        break missingId;
      }
      // Binding the include happens right after it is found, so a missing view inside the error
      // layout throws from LayoutErrorBinding.bind before the remaining lookups here run.
      LayoutErrorBinding binding_rcsLayoutError = LayoutErrorBinding.bind(rcsLayoutError);

      id = R.id.rcsLeftButton;
      TextView rcsLeftButton = ViewBindings.findChildViewById(rootView, id);
      if (rcsLeftButton == null) {
        break missingId;
      }

      id = R.id.rcsLeftButtonSubscribe;
      MaterialButton rcsLeftButtonSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (rcsLeftButtonSubscribe == null) {
        break missingId;
      }

      id = R.id.rcsLogo;
      AppCompatImageView rcsLogo = ViewBindings.findChildViewById(rootView, id);
      if (rcsLogo == null) {
        break missingId;
      }

      id = R.id.rcsMiniLogo;
      AppCompatImageView rcsMiniLogo = ViewBindings.findChildViewById(rootView, id);
      if (rcsMiniLogo == null) {
        break missingId;
      }

      id = R.id.rcsOverline;
      View rcsOverline = ViewBindings.findChildViewById(rootView, id);
      if (rcsOverline == null) {
        break missingId;
      }

      id = R.id.rcsProfileStatus;
      ShapeableImageView rcsProfileStatus = ViewBindings.findChildViewById(rootView, id);
      if (rcsProfileStatus == null) {
        break missingId;
      }

      id = R.id.rcsProfileStatusCheck;
      AppCompatImageView rcsProfileStatusCheck = ViewBindings.findChildViewById(rootView, id);
      if (rcsProfileStatusCheck == null) {
        break missingId;
      }

      id = R.id.rcsProfileStatusExtra;
      ShapeableImageView rcsProfileStatusExtra = ViewBindings.findChildViewById(rootView, id);
      if (rcsProfileStatusExtra == null) {
        break missingId;
      }

      id = R.id.rcsRightButton;
      ImageView rcsRightButton = ViewBindings.findChildViewById(rootView, id);
      if (rcsRightButton == null) {
        break missingId;
      }

      id = R.id.rcsRightButtonContainer;
      RelativeLayout rcsRightButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (rcsRightButtonContainer == null) {
        break missingId;
      }

      id = R.id.rcsShare;
      ImageView rcsShare = ViewBindings.findChildViewById(rootView, id);
      if (rcsShare == null) {
        break missingId;
      }

      id = R.id.rcsTitle;
      AppCompatTextView rcsTitle = ViewBindings.findChildViewById(rootView, id);
      if (rcsTitle == null) {
        break missingId;
      }

      id = R.id.rcsToolbar;
      ConstraintLayout rcsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (rcsToolbar == null) {
        break missingId;
      }

      id = R.id.title_container;
      LinearLayoutCompat titleContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }

      // This point is reached only when all 29 lookups succeeded; the cast throws
      // ClassCastException if the root of the layout is not a ConstraintLayout.
      return new FragmentBaseBinding((ConstraintLayout) rootView, editorFontSizeClose,
          editorFontSizeDecrement, editorFontSizeIncrement, editorFontSizeValue,
          editorFontSizeView, iconsContainerEnd, iconsContainerStart, logoContainer, rcsBack,
          rcsComments, rcsCommentsBadge, rcsCommentsImage, rcsFontSize, rcsFragmentBaseContainer,
          binding_rcsLayoutError, rcsLeftButton, rcsLeftButtonSubscribe, rcsLogo, rcsMiniLogo,
          rcsOverline, rcsProfileStatus, rcsProfileStatusCheck, rcsProfileStatusExtra,
          rcsRightButton, rcsRightButtonContainer, rcsShare, rcsTitle, rcsToolbar, titleContainer);
    }
    // Only the first missing id in lookup order is reported; for example, if both rcsCommentsBadge
    // and rcsShare are absent, the block stops at R.id.rcsCommentsBadge and the name of that
    // resource is used, in the package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    // The views already found before the failure are discarded, and no partial binding is ever
    // returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

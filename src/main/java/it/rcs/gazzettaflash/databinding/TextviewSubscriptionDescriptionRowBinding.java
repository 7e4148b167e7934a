/*
 * Binds the textview_subscription_description_row layout, exposing its ConstraintLayout root
 * together with a content TextView and an icon ImageView. The inflate overloads inflate and
 * optionally attach the layout, then pass it to bind. Bind resolves the children in order and
 * throws as soon as one is missing, so a binding object always holds both views.
 */
package it.rcs.gazzettaflash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.rcs.gazzettaflash.R;

public final class TextviewSubscriptionDescriptionRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final ImageView icon;

  private TextviewSubscriptionDescriptionRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView content, @NonNull ImageView icon) {
    this.rootView = rootView;
    this.content = content;
    this.icon = icon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextviewSubscriptionDescriptionRowBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextviewSubscriptionDescriptionRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach false so its params come from the parent without it being
    // added yet. The addView below attaches it only on request, and the returned binding always
    // wraps this root.
    View root = inflater.inflate(R.layout.textview_subscription_description_row, parent, false);
    // The parent is dereferenced without a check, so attachToParent true needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextviewSubscriptionDescriptionRowBinding bind(@NonNull View rootView) {
    // On a missing child, id holds the id that was not found.
    int id;
    // Lookups run content first, then icon. The first one that returns null breaks out of the
    // labeled block, leaving id at that child's id; if both are missing, only content is reported.
    missingId: {
      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.icon;
      // The lookup result is typed by the assignment, so the view found under R.id.icon must be an
      // ImageView or a ClassCastException follows.
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new TextviewSubscriptionDescriptionRowBinding((ConstraintLayout) rootView, content,
          icon);
    }
    // The failing id is turned into its resource name for a readable NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

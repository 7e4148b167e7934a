/*
 * Binds the textview_subscription_description_heading layout, giving typed access to its
 * ConstraintLayout root and a single heading TextView. The inflate overloads inflate the layout,
 * optionally attach it to a parent, and pass the root to bind, which throws if the heading child
 * cannot be found.
 */
package it.rcs.gazzettaflash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.rcs.gazzettaflash.R;

public final class TextviewSubscriptionDescriptionHeadingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView heading;

  private TextviewSubscriptionDescriptionHeadingBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView heading) {
    this.rootView = rootView;
    this.heading = heading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextviewSubscriptionDescriptionHeadingBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextviewSubscriptionDescriptionHeadingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching, so the parent only supplies layout params. The
    // explicit addView below attaches it, and bind still gets the inflated root rather than the
    // parent.
    View root = inflater.inflate(R.layout.textview_subscription_description_heading, parent, false);
    // A true attachToParent with a null parent fails at addView, so callers who attach must pass a
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextviewSubscriptionDescriptionHeadingBinding bind(@NonNull View rootView) {
    // On a missing child, id holds the id that was not found.
    int id;
    // With only one required child, the labeled block has a single exit: a null heading breaks out
    // to the error path with id still set to R.id.heading.
    missingId: {
      id = R.id.heading;
      TextView heading = ViewBindings.findChildViewById(rootView, id);
      if (heading == null) {
        break missingId;
      }

      // The layout root must be a ConstraintLayout or this cast throws ClassCastException.
      return new TextviewSubscriptionDescriptionHeadingBinding((ConstraintLayout) rootView, heading);
    }
    // The resource name of the missing id is put into the message so the failing view can be
    // identified.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the fragment_newsstand layout, exposing a ViewPager2 and a TabLayout under a
 * ConstraintLayout root. inflate delegates to bind, which requires both views and throws a
 * NullPointerException naming the first one not found.
 */
package it.rcs.gazzettaflash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import it.rcs.gazzettaflash.R;

public final class FragmentNewsstandBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nothing here links the pager with nsTabLayout or sets the pager's adapter; the binding only
   * holds references.
   */
  @NonNull
  public final ViewPager2 newsstandContainer;

  @NonNull
  public final TabLayout nsTabLayout;

  private FragmentNewsstandBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewPager2 newsstandContainer, @NonNull TabLayout nsTabLayout) {
    this.rootView = rootView;
    this.newsstandContainer = newsstandContainer;
    this.nsTabLayout = nsTabLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewsstandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewsstandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only. When attachToParent is true, the root is added by
    // addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_newsstand, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewsstandBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.newsstand_container;
      ViewPager2 newsstandContainer = ViewBindings.findChildViewById(rootView, id);
      if (newsstandContainer == null) {
        break missingId;
      }

      id = R.id.ns_tab_layout;
      TabLayout nsTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (nsTabLayout == null) {
        break missingId;
      }

      // The root cast requires the layout's root element to be a ConstraintLayout. The pager and
      // tab layout have already been checked non-null.
      return new FragmentNewsstandBinding((ConstraintLayout) rootView, newsstandContainer,
          nsTabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

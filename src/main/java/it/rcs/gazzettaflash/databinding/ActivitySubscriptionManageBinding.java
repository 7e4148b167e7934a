/*
 * Gives typed access to the views of the activity_subscription_manage layout, so callers use
 * fields instead of searching by id. An instance comes from inflate, which inflates the layout and
 * hands its root to bind, or from calling bind on a root that is already inflated. bind looks up
 * each child by id in a fixed order and wraps the progress_layout child in its own
 * LayoutProgressBarBinding. It builds the object only when every lookup succeeds. All fields are
 * final and set once in the private constructor, so an instance keeps pointing at the tree it was
 * bound to.
 */
package it.rcs.gazzettaflash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.rcs.gazzettaflash.R;

/**
 * Implementing ViewBinding lets generic code reach the tree through getRoot. The layout shows
 * three numbered subscription slots, each with type, state and autoRenew text pairs inside its own
 * group, plus a devices section and a toolbar.
 */
public final class ActivitySubscriptionManageBinding implements ViewBinding {
  /**
   * Set from the view passed to bind, cast to ConstraintLayout; mainContainer holds the same
   * object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each numbered slot pairs a label view with a value view; slots 2 and 3 repeat slot 1's pattern
   * with matching names.
   */
  @NonNull
  public final TextView autoRenew1LabelText;

  @NonNull
  public final TextView autoRenew1Text;

  @NonNull
  public final TextView autoRenew2LabelText;

  @NonNull
  public final TextView autoRenew2Text;

  @NonNull
  public final TextView autoRenew3LabelText;

  @NonNull
  public final TextView autoRenew3Text;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final AppCompatButton deleteDevicesButton;

  /**
   * Container of the devices section; the devices texts and deleteDevicesButton are looked up from
   * the root, not from this group, so bind does not check that they sit inside it.
   */
  @NonNull
  public final ConstraintLayout devicesGroup;

  @NonNull
  public final TextView devicesLabelText;

  @NonNull
  public final TextView devicesMaxText;

  @NonNull
  public final TextView devicesText;

  @NonNull
  public final TextView gplusTitleDescriptionText;

  @NonNull
  public final TextView gplusTitleLabelText;

  @NonNull
  public final LinearLayout iconsContainerStart;

  /**
   * Not found by id: bind assigns the root view itself here, so this field and getRoot return the
   * same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout mainContainer;

  @NonNull
  public final ConstraintLayout manageSubscription;

  @NonNull
  public final TextView manageSubscriptionText;

  /**
   * Holds the nested binding that LayoutProgressBarBinding.bind built on the progress_layout
   * child, not the raw child view.
   */
  @NonNull
  public final LayoutProgressBarBinding progressLayout;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final View separatorGplusView;

  /**
   * Separators exist only for slots 2 and 3; slot 1 has none in this binding.
   */
  @NonNull
  public final View separatorSubscription2;

  @NonNull
  public final View separatorSubscription3;

  @NonNull
  public final View separatorToolbarView;

  @NonNull
  public final TextView state1LabelText;

  @NonNull
  public final TextView state1Text;

  @NonNull
  public final TextView state2LabelText;

  @NonNull
  public final TextView state2Text;

  @NonNull
  public final TextView state3LabelText;

  @NonNull
  public final TextView state3Text;

  /**
   * Containers for the three slots; the texts of each slot are still bound from the root,
   * independent of these groups.
   */
  @NonNull
  public final ConstraintLayout subscription1Group;

  @NonNull
  public final ConstraintLayout subscription2Group;

  @NonNull
  public final ConstraintLayout subscription3Group;

  @NonNull
  public final LinearLayoutCompat titleContainer;

  @NonNull
  public final AppCompatTextView titleSetting;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final TextView type1LabelText;

  @NonNull
  public final TextView type1Text;

  @NonNull
  public final TextView type2LabelText;

  @NonNull
  public final TextView type2Text;

  @NonNull
  public final TextView type3LabelText;

  @NonNull
  public final TextView type3Text;

  /**
   * Private, so instances come only from bind; it stores the references without checks and relies
   * on bind having found every view first.
   */
  private ActivitySubscriptionManageBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView autoRenew1LabelText, @NonNull TextView autoRenew1Text,
      @NonNull TextView autoRenew2LabelText, @NonNull TextView autoRenew2Text,
      @NonNull TextView autoRenew3LabelText, @NonNull TextView autoRenew3Text,
      @NonNull AppCompatImageView backButton, @NonNull AppCompatButton deleteDevicesButton,
      @NonNull ConstraintLayout devicesGroup, @NonNull TextView devicesLabelText,
      @NonNull TextView devicesMaxText, @NonNull TextView devicesText,
      @NonNull TextView gplusTitleDescriptionText, @NonNull TextView gplusTitleLabelText,
      @NonNull LinearLayout iconsContainerStart, @NonNull ConstraintLayout mainContainer,
      @NonNull ConstraintLayout manageSubscription, @NonNull TextView manageSubscriptionText,
      @NonNull LayoutProgressBarBinding progressLayout, @NonNull ScrollView scrollView,
      @NonNull View separatorGplusView, @NonNull View separatorSubscription2,
      @NonNull View separatorSubscription3, @NonNull View separatorToolbarView,
      @NonNull TextView state1LabelText, @NonNull TextView state1Text,
      @NonNull TextView state2LabelText, @NonNull TextView state2Text,
      @NonNull TextView state3LabelText, @NonNull TextView state3Text,
      @NonNull ConstraintLayout subscription1Group, @NonNull ConstraintLayout subscription2Group,
      @NonNull ConstraintLayout subscription3Group, @NonNull LinearLayoutCompat titleContainer,
      @NonNull AppCompatTextView titleSetting, @NonNull ConstraintLayout toolbar,
      @NonNull TextView type1LabelText, @NonNull TextView type1Text,
      @NonNull TextView type2LabelText, @NonNull TextView type2Text,
      @NonNull TextView type3LabelText, @NonNull TextView type3Text) {
    // Every field is final, so these assignments are the only writes for the life of the instance.
    this.rootView = rootView;
    this.autoRenew1LabelText = autoRenew1LabelText;
    this.autoRenew1Text = autoRenew1Text;
    this.autoRenew2LabelText = autoRenew2LabelText;
    this.autoRenew2Text = autoRenew2Text;
    this.autoRenew3LabelText = autoRenew3LabelText;
    this.autoRenew3Text = autoRenew3Text;
    this.backButton = backButton;
    this.deleteDevicesButton = deleteDevicesButton;
    this.devicesGroup = devicesGroup;
    this.devicesLabelText = devicesLabelText;
    this.devicesMaxText = devicesMaxText;
    this.devicesText = devicesText;
    this.gplusTitleDescriptionText = gplusTitleDescriptionText;
    this.gplusTitleLabelText = gplusTitleLabelText;
    this.iconsContainerStart = iconsContainerStart;
    this.mainContainer = mainContainer;
    this.manageSubscription = manageSubscription;
    this.manageSubscriptionText = manageSubscriptionText;
    this.progressLayout = progressLayout;
    this.scrollView = scrollView;
    this.separatorGplusView = separatorGplusView;
    this.separatorSubscription2 = separatorSubscription2;
    this.separatorSubscription3 = separatorSubscription3;
    this.separatorToolbarView = separatorToolbarView;
    this.state1LabelText = state1LabelText;
    this.state1Text = state1Text;
    this.state2LabelText = state2LabelText;
    this.state2Text = state2Text;
    this.state3LabelText = state3LabelText;
    this.state3Text = state3Text;
    this.subscription1Group = subscription1Group;
    this.subscription2Group = subscription2Group;
    this.subscription3Group = subscription3Group;
    this.titleContainer = titleContainer;
    this.titleSetting = titleSetting;
    this.toolbar = toolbar;
    this.type1LabelText = type1LabelText;
    this.type1Text = type1Text;
    this.type2LabelText = type2LabelText;
    this.type2Text = type2Text;
    this.type3LabelText = type3LabelText;
    this.type3Text = type3Text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout that bind received.
    return rootView;
  }

  /**
   * Leaves the root detached and without layout params from any container; same as
   * inflate(inflater, null, false).
   */
  @NonNull
  public static ActivitySubscriptionManageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; with true, parent.addView runs and a
   * null parent throws NullPointerException.
   */
  @NonNull
  public static ActivitySubscriptionManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // without adding the view. The call then returns the layout root rather than parent, which
    // bind needs, and attaching is done by the explicit addView below.
    View root = inflater.inflate(R.layout.activity_subscription_manage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a view is missing the exception is thrown while the root
    // is already a child of parent.
    return bind(root);
  }

  /**
   * rootView must be this layout's ConstraintLayout root. Another root type fails the cast with
   * ClassCastException once the earlier lookups pass, and a child missing from its subtree leads
   * to the NullPointerException at the end.
   */
  @NonNull
  public static ActivitySubscriptionManageBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so that the first missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this labeled block, while full success returns from inside
    // it, so the code after the block runs only on failure. Example: if auto_renew1_text is
    // absent, id still holds R.id.auto_renew1_text at the break, and that name is reported.
    missingId: {
      id = R.id.auto_renew1_label_text;
      // findChildViewById searches the root's descendants at any depth, but not the root itself.
      // It returns null when the id is absent. A view under this id that is not a TextView fails
      // the implicit cast with ClassCastException rather than the missing-view error.
      TextView autoRenew1LabelText = ViewBindings.findChildViewById(rootView, id);
      if (autoRenew1LabelText == null) {
        break missingId;
      }

      id = R.id.auto_renew1_text;
      TextView autoRenew1Text = ViewBindings.findChildViewById(rootView, id);
      if (autoRenew1Text == null) {
        break missingId;
      }

      id = R.id.auto_renew2_label_text;
      TextView autoRenew2LabelText = ViewBindings.findChildViewById(rootView, id);
      if (autoRenew2LabelText == null) {
        break missingId;
      }

      id = R.id.auto_renew2_text;
      TextView autoRenew2Text = ViewBindings.findChildViewById(rootView, id);
      if (autoRenew2Text == null) {
        break missingId;
      }

      id = R.id.auto_renew3_label_text;
      TextView autoRenew3LabelText = ViewBindings.findChildViewById(rootView, id);
      if (autoRenew3LabelText == null) {
        break missingId;
      }

      id = R.id.auto_renew3_text;
      TextView autoRenew3Text = ViewBindings.findChildViewById(rootView, id);
      if (autoRenew3Text == null) {
        break missingId;
      }

      id = R.id.back_button;
      AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.delete_devices_button;
      AppCompatButton deleteDevicesButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteDevicesButton == null) {
        break missingId;
      }

      id = R.id.devices_group;
      ConstraintLayout devicesGroup = ViewBindings.findChildViewById(rootView, id);
      if (devicesGroup == null) {
        break missingId;
      }

      id = R.id.devices_label_text;
      TextView devicesLabelText = ViewBindings.findChildViewById(rootView, id);
      if (devicesLabelText == null) {
        break missingId;
      }

      id = R.id.devices_max_text;
      TextView devicesMaxText = ViewBindings.findChildViewById(rootView, id);
      if (devicesMaxText == null) {
        break missingId;
      }

      id = R.id.devices_text;
      TextView devicesText = ViewBindings.findChildViewById(rootView, id);
      if (devicesText == null) {
        break missingId;
      }

      id = R.id.gplus_title_description_text;
      TextView gplusTitleDescriptionText = ViewBindings.findChildViewById(rootView, id);
      if (gplusTitleDescriptionText == null) {
        break missingId;
      }

      id = R.id.gplus_title_label_text;
      TextView gplusTitleLabelText = ViewBindings.findChildViewById(rootView, id);
      if (gplusTitleLabelText == null) {
        break missingId;
      }

      id = R.id.icons_container_start;
      LinearLayout iconsContainerStart = ViewBindings.findChildViewById(rootView, id);
      if (iconsContainerStart == null) {
        break missingId;
      }

      // The root is outside the child search, so it is cast directly. id is not updated here
      // because no lookup can fail at this step.
      ConstraintLayout mainContainer = (ConstraintLayout) rootView;

      id = R.id.manage_subscription;
      ConstraintLayout manageSubscription = ViewBindings.findChildViewById(rootView, id);
      if (manageSubscription == null) {
        break missingId;
      }

      id = R.id.manage_subscription_text;
      TextView manageSubscriptionText = ViewBindings.findChildViewById(rootView, id);
      if (manageSubscriptionText == null) {
        break missingId;
      }

      // The included layout is first found as a plain View, so this check reports progress_layout
      // only when the include itself is absent.
      id = R.id.progress_layout;
      View progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }
      // The constructor receives this nested binding in the progressLayout position, not the View
      // found above.
      LayoutProgressBarBinding binding_progressLayout = LayoutProgressBarBinding.bind(progressLayout);

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // Separators are typed as plain View, so a view of any class under these ids satisfies the
      // lookup.
      id = R.id.separator_gplus_view;
      View separatorGplusView = ViewBindings.findChildViewById(rootView, id);
      if (separatorGplusView == null) {
        break missingId;
      }

      id = R.id.separator_subscription2;
      View separatorSubscription2 = ViewBindings.findChildViewById(rootView, id);
      if (separatorSubscription2 == null) {
        break missingId;
      }

      id = R.id.separator_subscription3;
      View separatorSubscription3 = ViewBindings.findChildViewById(rootView, id);
      if (separatorSubscription3 == null) {
        break missingId;
      }

      id = R.id.separator_toolbar_view;
      View separatorToolbarView = ViewBindings.findChildViewById(rootView, id);
      if (separatorToolbarView == null) {
        break missingId;
      }

      id = R.id.state1_label_text;
      TextView state1LabelText = ViewBindings.findChildViewById(rootView, id);
      if (state1LabelText == null) {
        break missingId;
      }

      id = R.id.state1_text;
      TextView state1Text = ViewBindings.findChildViewById(rootView, id);
      if (state1Text == null) {
        break missingId;
      }

      id = R.id.state2_label_text;
      TextView state2LabelText = ViewBindings.findChildViewById(rootView, id);
      if (state2LabelText == null) {
        break missingId;
      }

      id = R.id.state2_text;
      TextView state2Text = ViewBindings.findChildViewById(rootView, id);
      if (state2Text == null) {
        break missingId;
      }

      id = R.id.state3_label_text;
      TextView state3LabelText = ViewBindings.findChildViewById(rootView, id);
      if (state3LabelText == null) {
        break missingId;
      }

      id = R.id.state3_text;
      TextView state3Text = ViewBindings.findChildViewById(rootView, id);
      if (state3Text == null) {
        break missingId;
      }

      id = R.id.subscription1_group;
      ConstraintLayout subscription1Group = ViewBindings.findChildViewById(rootView, id);
      if (subscription1Group == null) {
        break missingId;
      }

      id = R.id.subscription2_group;
      ConstraintLayout subscription2Group = ViewBindings.findChildViewById(rootView, id);
      if (subscription2Group == null) {
        break missingId;
      }

      id = R.id.subscription3_group;
      ConstraintLayout subscription3Group = ViewBindings.findChildViewById(rootView, id);
      if (subscription3Group == null) {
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

      // The search covers all depths, so nesting of the toolbar and its title views in the layout
      // does not change these lookups.
      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.type1_label_text;
      TextView type1LabelText = ViewBindings.findChildViewById(rootView, id);
      if (type1LabelText == null) {
        break missingId;
      }

      id = R.id.type1_text;
      TextView type1Text = ViewBindings.findChildViewById(rootView, id);
      if (type1Text == null) {
        break missingId;
      }

      id = R.id.type2_label_text;
      TextView type2LabelText = ViewBindings.findChildViewById(rootView, id);
      if (type2LabelText == null) {
        break missingId;
      }

      id = R.id.type2_text;
      TextView type2Text = ViewBindings.findChildViewById(rootView, id);
      if (type2Text == null) {
        break missingId;
      }

      id = R.id.type3_label_text;
      TextView type3LabelText = ViewBindings.findChildViewById(rootView, id);
      if (type3LabelText == null) {
        break missingId;
      }

      id = R.id.type3_text;
      TextView type3Text = ViewBindings.findChildViewById(rootView, id);
      if (type3Text == null) {
        break missingId;
      }

      // Reached only when all lookups succeed. The arguments follow the constructor's parameter
      // order, and the root is passed both as rootView and as mainContainer.
      return new ActivitySubscriptionManageBinding((ConstraintLayout) rootView, autoRenew1LabelText,
          autoRenew1Text, autoRenew2LabelText, autoRenew2Text, autoRenew3LabelText, autoRenew3Text,
          backButton, deleteDevicesButton, devicesGroup, devicesLabelText, devicesMaxText,
          devicesText, gplusTitleDescriptionText, gplusTitleLabelText, iconsContainerStart,
          mainContainer, manageSubscription, manageSubscriptionText, binding_progressLayout,
          scrollView, separatorGplusView, separatorSubscription2, separatorSubscription3,
          separatorToolbarView, state1LabelText, state1Text, state2LabelText, state2Text,
          state3LabelText, state3Text, subscription1Group, subscription2Group, subscription3Group,
          titleContainer, titleSetting, toolbar, type1LabelText, type1Text, type2LabelText,
          type2Text, type3LabelText, type3Text);
    }
    // Reached only through a break, so id holds the first lookup that returned null;
    // getResourceName turns it into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view is named, even if several are absent, because the lookups stop
    // at the first null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

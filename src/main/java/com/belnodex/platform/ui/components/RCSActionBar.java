/*
 * Custom action bar that inflates a title and two button containers, colours them from the theme,
 * and turns left and right lists of ActionBarItem into image buttons. Each setter stores the list
 * and caps it to its visible count, three by default, by changing visibility and overflow flags on
 * the items themselves. It then adds one ImageButton per visible item to the matching container.
 * Title text and colour are read and written through the inflated layout's main_title view.
 */
package com.belnodex.platform.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnodex.platform.AppResources;
import com.belnodex.platform.ui.theme.ThemeConfig;

import java.util.ArrayList;
import java.util.List;

public class RCSActionBar extends RelativeLayout {

    /**
     * Inflated content. It must be assigned before any title or container method runs, because all
     * of them look up views inside it.
     */
    RelativeLayout layout;
    List<ActionBarItem> leftMenuItems;
    List<ActionBarItem> rightMenuItems;

    /**
     * Caps applied by limitLeftItems and limitRightItems; items beyond them are hidden.
     */
    int leftVisibleCount = 3;
    int rightVisibleCount = 3;

    public RCSActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();

    }

    // Marks the items beyond the visible count as hidden
    private List<ActionBarItem> limitLeftItems(List<ActionBarItem> leftMenuItems) {
        // Lists at or under the cap are returned untouched and keep whatever visibility flags the
        // caller set. Example with five items and a cap of three: items 1 and 2 become visible,
        // item 3 becomes visible and is marked overflow, and items 4 and 5 are hidden. The loop
        // counts from 1, so get(i - 1) is the item at position i.
        if (leftMenuItems != null && !leftMenuItems.isEmpty() && leftMenuItems.size() > leftVisibleCount) {
            for (int i = 1; i <= leftMenuItems.size(); i++) {
                if (i > leftVisibleCount) {
                    leftMenuItems.get(i - 1).setVisible(false);
                } else {
                    if (i == leftVisibleCount) {
                        leftMenuItems.get(i - 1).setOverflow(true);
                        leftMenuItems.get(i - 1).setVisible(true);
                    } else
                        leftMenuItems.get(i - 1).setVisible(true);
                }
            }
        }
        return leftMenuItems;
    }

    private void initViews() {
        leftMenuItems = new ArrayList<ActionBarItem>();
        rightMenuItems = new ArrayList<ActionBarItem>();

        // Inflated with no parent and attached later by attachLayout, so the field holds the
        // layout's own root view.
        layout = (RelativeLayout) inflate(getContext(), AppResources.LayoutRes.rcs_action_bar, null);

        int backgroundColor = ThemeConfig.getInstance().getColor("ui.navigationbar.background.color");
        int textColor = ThemeConfig.getInstance().getColor("ui.navigationbar.text.color");

        setBackgroundColor(backgroundColor);
        // setTitleTextColor searches layout for the title view, which is why inflation has to come
        // first.
        setTitleTextColor(textColor);

        attachLayout();
    }



    // Adds a button for every visible item of the list
    private void addButtons(ViewGroup container, List<ActionBarItem> menuItems) {
        for (int i = 0; i < menuItems.size(); i++) {

            ActionBarItem item = menuItems.get(i);
            // Only the visible flag is read here. The overflow item gets a button like any other
            // item, using its own drawable or the default ic_drawer.
            if (!item.isVisible()) continue;

            ImageButton image = new ImageButton(getContext());
            if (item.getDrawableId() != null) {
                int drawable_id = item.getDrawableId();
                image.setBackgroundResource(drawable_id);
            } else {
                image.setBackgroundResource(AppResources.DrawableRes.ic_drawer);
            }
            // Buttons are appended to whatever the container already holds.
            container.addView(image);
        }
    }

    // Marks the items beyond the visible count as hidden
    private List<ActionBarItem> limitRightItems(List<ActionBarItem> rightMenuItems) {
        // Same capping as limitLeftItems, item by item.
        if (rightMenuItems != null && !rightMenuItems.isEmpty() && rightMenuItems.size() > rightVisibleCount) {
            for (int i = 1; i <= rightMenuItems.size(); i++) {
                if (i > rightVisibleCount) {
                    rightMenuItems.get(i - 1).setVisible(false);
                } else {
                    if (i == rightVisibleCount) {
                        rightMenuItems.get(i - 1).setOverflow(true);
                    }
                    rightMenuItems.get(i - 1).setVisible(true);
                }
            }
        }
        return rightMenuItems;
    }

    private void attachLayout() {
        addView(layout);
    }

    public String getRCSTitle() {
        TextView title = (TextView) layout.findViewById(AppResources.IdRes.main_title);
        String text = title.getText().toString();
        return text;
    }

    public void setLeftMenuOptionsItem(List<ActionBarItem> leftMenuItems) {
        this.leftMenuItems = leftMenuItems;
        this.leftMenuItems = limitLeftItems(this.leftMenuItems);

        LinearLayout leftContainer = (LinearLayout) layout.findViewById(AppResources.IdRes.left_button_container);
        addButtons(leftContainer, this.leftMenuItems);
    }

    public void setRCSTitle(String title) {
        TextView titleTextView = (TextView) layout.findViewById(AppResources.IdRes.main_title);
        titleTextView.setText(title);
    }

    public void setRightMenuOptionsItem(List<ActionBarItem> rightMenuItems) {
        this.rightMenuItems = rightMenuItems;
        this.rightMenuItems = limitRightItems(this.rightMenuItems);

        LinearLayout rightContainer = (LinearLayout) layout.findViewById(AppResources.IdRes.right_button_container);
        addButtons(rightContainer, this.rightMenuItems);
    }

    public void setTitleTextColor(int color) {
        TextView titleTextView = (TextView) layout.findViewById(AppResources.IdRes.main_title);
        titleTextView.setTextColor(color);
    }


}

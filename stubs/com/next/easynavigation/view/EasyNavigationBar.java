// Stand-in for EasyNavigationBar (com.next.easynavigation.view.EasyNavigationBar): a page area with a
// tab bar under it. build() adds every fragment to the page area through the given FragmentManager and
// shows the first; a tab tap or selectTab() asks the listener (true from onTabSelectEvent keeps the
// current tab), then hides the old fragment and shows the new one. The selected tab's text and icon
// take the selected colour and icon; a tab shows a red count badge while its count is above 0.
// Tabs switch by tapping only: there is no swiping to allow.
package com.next.easynavigation.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

public class EasyNavigationBar extends LinearLayout {

    public interface OnTabClickListener {
        /** Returns true to keep the current tab. */
        boolean onTabSelectEvent(View view, int position);

        boolean onTabReSelectEvent(View view, int position);
    }

    private final FrameLayout pages;
    private final LinearLayout bar;
    private final List<View> tabs = new ArrayList<>();
    private final List<ImageView> icons = new ArrayList<>();
    private final List<TextView> titles = new ArrayList<>();
    private final List<TextView> badges = new ArrayList<>();
    private String[] titleItems;
    private int[] normalIcons;
    private int[] selectIcons;
    private int normalTextColor = 0xFF666666;
    private int selectTextColor = 0xFF2DBDAE;
    private List<Fragment> fragments;
    private FragmentManager fragmentManager;
    private OnTabClickListener listener;
    private int selected;

    public EasyNavigationBar(Context context) {
        this(context, null);
    }

    public EasyNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        pages = new FrameLayout(context);
        pages.setId(View.generateViewId());
        addView(pages, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        bar = new LinearLayout(context);
        bar.setBackgroundColor(Color.WHITE);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public EasyNavigationBar titleItems(String[] titleItems) {
        this.titleItems = titleItems;
        return this;
    }

    public EasyNavigationBar normalIconItems(int[] normalIcons) {
        this.normalIcons = normalIcons;
        return this;
    }

    public EasyNavigationBar selectIconItems(int[] selectIcons) {
        this.selectIcons = selectIcons;
        return this;
    }

    public EasyNavigationBar normalTextColor(int color) {
        normalTextColor = color;
        return this;
    }

    public EasyNavigationBar selectTextColor(int color) {
        selectTextColor = color;
        return this;
    }

    public EasyNavigationBar fragmentList(List<Fragment> fragments) {
        this.fragments = fragments;
        return this;
    }

    public EasyNavigationBar fragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    /**
     * The argument is ignored here, while the library uses it to decide whether the pages can also
     * be changed by swiping.
     */
    public EasyNavigationBar canScroll(boolean canScroll) {
        return this;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.listener = listener;
    }

    public EasyNavigationBar build() {
        float dp = getResources().getDisplayMetrics().density;
        for (int i = 0; i < titleItems.length; i++) {
            FrameLayout tab = new FrameLayout(getContext());
            LinearLayout column = new LinearLayout(getContext());
            column.setOrientation(VERTICAL);
            column.setGravity(Gravity.CENTER);
            column.setPadding(0, (int) (4 * dp), 0, (int) (4 * dp));
            ImageView icon = new ImageView(getContext());
            column.addView(icon, new LayoutParams((int) (24 * dp), (int) (24 * dp)));
            TextView title = new TextView(getContext());
            title.setText(titleItems[i]);
            title.setTextSize(12);
            column.addView(title);
            tab.addView(column, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            TextView badge = new TextView(getContext());
            badge.setTextSize(10);
            badge.setTextColor(Color.WHITE);
            badge.setGravity(Gravity.CENTER);
            badge.setMinWidth((int) (16 * dp));
            badge.setPadding((int) (4 * dp), 0, (int) (4 * dp), 0);
            GradientDrawable red = new GradientDrawable();
            red.setColor(0xFFE53935);
            red.setCornerRadius(8 * dp);
            badge.setBackground(red);
            badge.setVisibility(GONE);
            FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, (int) (16 * dp), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            badgeParams.leftMargin = (int) (20 * dp);
            tab.addView(badge, badgeParams);
            final int position = i;
            tab.setOnClickListener(v -> selectTab(position, false));
            bar.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            tabs.add(tab);
            icons.add(icon);
            titles.add(title);
            badges.add(badge);
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            transaction.add(pages.getId(), fragments.get(i));
            if (i != 0) {
                transaction.hide(fragments.get(i));
            }
        }
        transaction.commitAllowingStateLoss();
        selected = 0;
        paintTabs();
        return this;
    }

    /**
     * smoothScroll is ignored here, while the library uses it to animate the switch to the new
     * page.
     */
    public void selectTab(int position, boolean smoothScroll) {
        View tab = tabs.get(position);
        if (position == selected) {
            if (listener != null) {
                listener.onTabReSelectEvent(tab, position);
            }
            return;
        }
        if (listener != null && listener.onTabSelectEvent(tab, position)) {
            return;
        }
        fragmentManager.beginTransaction().hide(fragments.get(selected)).show(fragments.get(position))
                .commitAllowingStateLoss();
        selected = position;
        paintTabs();
    }

    public List<View> getTabList() {
        return tabs;
    }

    public void setMsgPointCount(int position, int count) {
        TextView badge = badges.get(position);
        badge.setText(count > 99 ? "99+" : String.valueOf(count));
        badge.setVisibility(count > 0 ? VISIBLE : GONE);
    }

    private void paintTabs() {
        for (int i = 0; i < tabs.size(); i++) {
            titles.get(i).setTextColor(i == selected ? selectTextColor : normalTextColor);
            icons.get(i).setImageResource(i == selected ? selectIcons[i] : normalIcons[i]);
        }
    }
}

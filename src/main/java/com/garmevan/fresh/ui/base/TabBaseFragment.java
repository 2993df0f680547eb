package com.garmevan.fresh.ui.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmevan.fresh.ui.viewmodel.AddFoodMessage;

/**
 * A tab of the home screen. isVisible follows the tab's visibility (a ViewPager's user-visible
 * hint, or show/hide), and lazyLoad runs each time the tab becomes visible.
 */
public abstract class TabBaseFragment extends BaseFragment {
    protected boolean isVisible;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Subclasses call lazyLoad after this, so the flag holds the state the tab starts in.
        isVisible = getUserVisibleHint() && !isHidden();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isVisible) {
            lazyLoad();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isVisible = !hidden;
        if (isVisible) {
            lazyLoad();
        }
    }

    protected abstract void lazyLoad();

    /**
     * Cart counts changed; the host forwards every AddFoodMessage to each tab.
     */
    public abstract void onCartChanged(AddFoodMessage message);
}

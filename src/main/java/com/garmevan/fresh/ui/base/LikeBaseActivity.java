package com.garmevan.fresh.ui.base;

import android.view.View;

/**
 * A screen with a cart: add-to-cart animations fly to getCarView, and setMsgPostion shows a count
 * badge.
 */
public abstract class LikeBaseActivity extends BaseActivity {

    public abstract View getCarView();

    public abstract void setMsgPostion(int position, int msgNum);
}

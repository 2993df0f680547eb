package com.garmevan.fresh.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.garmevan.fresh.R;

/**
 * The cart of a screen, with a badge of the cart's item count; add-to-cart animations fly to it.
 */
public class ShoppingCarView extends FoodAddView {

    public ShoppingCarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ((TextView) getChildAt(0)).setText(R.string.widget_shopping_car);
    }
}

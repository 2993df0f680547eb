package com.garmevan.fresh.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garmevan.fresh.R;

/**
 * Add-to-cart button of a food row, with a badge of how many of the food are in the cart. Clicks
 * and the tag are the view's own.
 */
public class FoodAddView extends FrameLayout {
    private TextView numText;

    public FoodAddView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_food_add, this, true);
        numText = (TextView) getChildAt(1);
    }

    /**
     * Shows num on the badge; 0 or less hides it.
     */
    public void setNumText(int num) {
        numText.setText(String.valueOf(num));
        numText.setVisibility(num > 0 ? VISIBLE : GONE);
    }
}

/*
 * Shows a name and a value side by side in one horizontal row, with both texts set together
 * through setTextContent.
 */
package com.garmevan.fresh.ui.home.address.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmevan.fresh.R;

/**
 * One row of a name and its value.
 */
public class TextViewBarView extends LinearLayout {
    private TextView name;
    private TextView value;

    public TextViewBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.view_text_view_bar, this, true);
        // The inflated layout must put the name view first and the value view second; these casts
        // depend on that order.
        name = (TextView) getChildAt(0);
        value = (TextView) getChildAt(1);
    }

    public void setTextContent(String nameText, String valueText) {
        name.setText(nameText);
        value.setText(valueText);
    }
}

package com.garmevan.fresh.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.garmevan.fresh.ui.home.address.widget.TextViewBarView;

/**
 * A label and its value in a row of the seller's package lists.
 */
public class ItemTextTextView extends TextViewBarView {

    public ItemTextTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * Inflates view_title_bar into itself, keeps its four child views and forwards each setter to one
 * of them. Every visibility setter uses GONE, so a hidden item gives up its room in the
 * RelativeLayout.
 */
package com.garmevan.fresh.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.garmevan.fresh.R;

/**
 * Title bar of a screen: back (R.id.title_bar_back) on the left, the title in the middle, and on
 * the right a text action (R.id.title_bar_delete) and an image action (R.id.img_title_bar_delete).
 * The right-hand actions start hidden.
 */
public class TitleBarView extends RelativeLayout {
    private TextView back;
    private TextView title;
    private TextView rightTitle;
    private View rightImage;

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true makes the layout's views children of this bar, which is why
        // findViewById on this view finds them below.
        LayoutInflater.from(context).inflate(R.layout.view_title_bar, this, true);
        back = findViewById(R.id.title_bar_back);
        title = findViewById(R.id.title_bar_title);
        rightTitle = findViewById(R.id.title_bar_delete);
        rightImage = findViewById(R.id.img_title_bar_delete);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setLeftVisible(boolean visible) {
        back.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setLeftOnClick(OnClickListener listener) {
        back.setOnClickListener(listener);
    }

    /**
     * This affects only the text action; the image action has its own setter, so showing both
     * takes two calls.
     */
    public void setRightVisible(boolean visible) {
        rightTitle.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRightTitle(String text) {
        rightTitle.setText(text);
    }

    /**
     * colorId is a colour resource.
     */
    public void setRightTitleColor(int colorId) {
        // A raw ARGB int fails here, because ContextCompat.getColor throws
        // Resources.NotFoundException for an id that is not a resource.
        rightTitle.setTextColor(ContextCompat.getColor(getContext(), colorId));
    }

    public void setRightOnClick(OnClickListener listener) {
        rightTitle.setOnClickListener(listener);
    }

    public void setRightImageViewVisible(boolean visible) {
        rightImage.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRightImageViewOnClick(OnClickListener listener) {
        rightImage.setOnClickListener(listener);
    }
}

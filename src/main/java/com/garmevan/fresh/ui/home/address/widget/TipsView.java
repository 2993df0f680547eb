/*
 * Shows a centred message above a single action button. Callers set both texts, the button's click
 * handler and whether the whole view is shown.
 */
package com.garmevan.fresh.ui.home.address.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmevan.fresh.R;

/**
 * A message with one button (R.id.tv_reload), e.g. for a missing permission or network.
 */
public class TipsView extends LinearLayout {
    private TextView message;
    private TextView button;

    public TipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(R.layout.view_tips, this, true);
        // Both views are looked up by id, so they may sit anywhere inside the inflated layout.
        message = findViewById(R.id.tv_tips_message);
        button = findViewById(R.id.tv_reload);
    }

    public void setTextOnClickListener(OnClickListener listener) {
        button.setOnClickListener(listener);
    }

    public void setLayoutVisibility(boolean visible) {
        // Hiding uses GONE, so the view takes no space in its parent.
        setVisibility(visible ? VISIBLE : GONE);
    }

    public void setTextViewContent(String messageText, String buttonText) {
        message.setText(messageText);
        button.setText(buttonText);
    }
}

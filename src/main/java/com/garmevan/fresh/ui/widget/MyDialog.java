/*
 * Builds a dialog with no title bar from R.layout.view_my_dialog on a transparent window, so only
 * the layout's own background shows. Its four text views are public fields that the caller fills
 * and wires after construction.
 */
package com.garmevan.fresh.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.TextView;

import com.garmevan.fresh.R;

/**
 * Dialog with a title, a message and two buttons; the caller sets their texts and clicks.
 */
public class MyDialog extends Dialog {
    public final TextView center_title;
    public final TextView center_content;
    public final TextView center_cancle;
    public final TextView center_ok;

    public MyDialog(Activity activity) {
        super(activity);
        // This must come before setContentView, because Android refuses window features requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_my_dialog);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        center_title = findViewById(R.id.center_title);
        center_content = findViewById(R.id.center_content);
        center_cancle = findViewById(R.id.center_cancle);
        center_ok = findViewById(R.id.center_ok);
    }
}

/*
 * Two static helpers with no shared state: one styles a price label with spans, the other opens
 * the app's store page through a market: link and falls back to a toast.
 */
package com.garmevan.fresh.ui.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.garmevan.fresh.R;

public class TextUtil {

    /**
     * Shows the price followed by the original price ("¥" + originalPrice), smaller, grey and
     * struck through.
     */
    public static void setTextPrice(TextView textView, String price, String originalPrice) {
        // Example: price "9.9" and originalPrice "12.8" give "9.9 ¥12.8". start is 4, just past
        // the space, and end is 9, so the three spans cover "¥12.8" and leave the separator plain.
        SpannableStringBuilder text = new SpannableStringBuilder(price).append(' ');
        int start = text.length();
        text.append("¥").append(originalPrice);
        int end = text.length();
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge of the range unstyled.
        text.setSpan(new StrikethroughSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new RelativeSizeSpan(0.8f), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(textView.getContext(), R.color.widget_text_grey)),
                start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(text);
    }

    /**
     * Opens this app's page in the app market, so the user can rate it.
     */
    public static void startMarket(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        // On a device with no app for market: links this call throws, and the toast replaces the
        // crash.
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.widget_no_market, Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Builds a consent dialog that has no title and cannot be cancelled. Its text view shows an intro
 * line, then clickable agreement links, then closing text. The constructor runs init once, which
 * inflates the layout and assembles the text by appending pieces in order. Each link span opens
 * WebviewActivity with a URL from WebViewTitleUtil and the app name as the title. Callers attach
 * yes/no button handlers through the two setters after construction, and show makes the window
 * background transparent after the base show.
 */
package com.garmevan.fresh.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garmevan.fresh.R;
import com.garmevan.fresh.ui.home.address.activity.WebviewActivity;
import com.garmevan.fresh.ui.home.util.WebViewTitleUtil;

public class BusinessPrivateTipDialog extends Dialog {

    /**
     * Kept so the link spans can start activities and read resources when tapped.
     */
    private Context context;
    private TextView tvContent;
    private final String tipText = "感谢您信任并使用。我们非常重视您的个人信息和隐私保护，为了更好地保证您的个人权益，在您使用我们产品前，请务必仔细阅读";
    private final String userAgreementName = "《用户服务协议》";
    private final String emptyText = "";
    private final String closingText = " ，并确认了解我们对您的个人信息处理原则。\n点击同意开始使用我们的产品和服务，我们依法尽全力保护您的个人信息。如您不同意可能无法为您提供完成的服务。";

    public BusinessPrivateTipDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        requestWindowFeature(Window.FEATURE_NO_TITLE); //除去title
        setContentView(R.layout.dlg_private_tip);
        // Neither back presses nor outside taps close the dialog, so it stays open until code
        // dismisses it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        tvContent = this.findViewById(R.id.tv_content);
        // Cleared first because every later step only appends.
        tvContent.setText("");
        // LinkMovementMethod is needed for ClickableSpan taps to be delivered; the transparent
        // highlight hides the press color.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setHighlightColor(Color.TRANSPARENT);
        SpannableString ssUserAgreement = new SpannableString(userAgreementName);
        SpannableString ssPrivacyAgreement = new SpannableString(emptyText);
        ClickableSpan csUserAgreement = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, WebviewActivity.class);
                intent.putExtra("url", WebViewTitleUtil.businessAgreementUrl);
                intent.putExtra("title", context.getString(R.string.app_name)+"");
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(context.getResources().getColor(R.color.global_text_one));
                ds.setUnderlineText(true);
            }
        };
        ClickableSpan csPrivacy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, WebviewActivity.class);
                intent.putExtra("url", WebViewTitleUtil.businessPrivacyAgreementUrl);
                intent.putExtra("title", context.getString(R.string.app_name)+"");
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(context.getResources().getColor(R.color.global_text_one));
                ds.setUnderlineText(true);
            }
        };
        // The hard-coded end index 8 equals the length of userAgreementName, so the whole name is
        // clickable; changing the name means updating this bound.
        ssUserAgreement.setSpan(csUserAgreement,0,8, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Here the span end comes from the string's own length rather than a constant.
        ssPrivacyAgreement.setSpan(csPrivacy,0,ssPrivacyAgreement.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Append order sets the visible text: formatted intro with the app name, user agreement
        // link, emptyText, privacy link, closing text.
        tvContent.append(String.format(context.getString(R.string.private_tip_cont), context.getString(R.string.app_name)));
        tvContent.append(ssUserAgreement);
        tvContent.append(emptyText);
        tvContent.append(ssPrivacyAgreement);
        tvContent.append(closingText);
    }

    /**
     * Finds btn_yes in the inflated layout, which exists because the constructor already ran init.
     */
    public void setOnYesClickListener(View.OnClickListener listener) {
        this.findViewById(R.id.btn_yes).setOnClickListener(listener);
    }
    public void setOnNoClickListener(View.OnClickListener listener) {
        this.findViewById(R.id.btn_no).setOnClickListener(listener);
    }

    @Override
    public void show() {
        super.show();
        // Applied after super.show(), replacing the window's default background so only the
        // layout's views are visible.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
}

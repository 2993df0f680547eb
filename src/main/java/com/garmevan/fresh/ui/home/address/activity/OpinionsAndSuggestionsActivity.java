/*
 * Collects a feedback text and up to three pictures, then submits them. The picker returns the
 * chosen paths through onActivityResult, which replaces imagePaths and rebuilds the thumbnails in
 * front of the add button. setSubmit sends the trimmed text either as a plain form or, when
 * imagePaths is non-empty, together with the images. Both callbacks switch to the UI thread before
 * touching the dialog or showing toasts, and a success closes the screen.
 */
package com.garmevan.fresh.ui.home.address.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.garmevan.fresh.R;
import com.garmevan.fresh.home.bean.IsSuccessBean;
import com.garmevan.fresh.ui.base.BaseActivity;
import com.garmevan.fresh.ui.home.address.imagepicker.GlideLoader;
import com.garmevan.fresh.ui.home.address.imagepicker.ImagePicker;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.home.util.UrlPath;
import com.garmevan.fresh.ui.widget.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈：文字加最多三张图片
 */
public class OpinionsAndSuggestionsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Result code matched in onActivityResult to recognise the picker's reply.
     */
    private static final int REQUEST_IMAGE = 1;

    private TitleBarView titleBarView;
    private EditText et_opinion;
    private LinearLayout llt_opinion_img;
    private ImageView img_opinion_add;
    private TextView tv_submit_opinion;
    /**
     * The current selection, handed back to the picker so reopening it starts from the pictures
     * already chosen. Each picker result replaces it rather than adding to it.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();

    public static void setIntent(Context context) {
        context.startActivity(new Intent(context, OpinionsAndSuggestionsActivity.class));
    }

    @Override
    @SuppressLint("WrongConstant")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opinions_and_suggestions);
        getSupportActionBar().hide();
        titleBarView = findViewById(R.id.title_bar_view);
        et_opinion = findViewById(R.id.et_opinion);
        llt_opinion_img = findViewById(R.id.llt_opinion_img);
        img_opinion_add = findViewById(R.id.img_opinion_add);
        tv_submit_opinion = findViewById(R.id.tv_submit_opinion);
        titleBarView.setLeftVisible(true);
        titleBarView.setTitle("意见反馈");
        titleBarView.setLeftOnClick(this);
        img_opinion_add.setOnClickListener(this);
        tv_submit_opinion.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_back:
                finish();
                break;
            case R.id.img_opinion_add:
                // setMaxCount(3) caps the selection, and setImagePaths preselects the earlier
                // choice.
                ImagePicker.getInstance().setTitle("选择图片").showCamera(true).showImage(true).showVideo(false)
                        .setMaxCount(3).setSingleType(true).setImagePaths(imagePaths)
                        .setImageLoader(new GlideLoader()).start(this, REQUEST_IMAGE);
                break;
            case R.id.tv_submit_opinion:
                setSubmit();
                break;
        }
    }

    private void setSubmit() {
        // The text is trimmed first, so input of only spaces counts as empty and is rejected.
        String content = et_opinion.getText().toString().trim();
        if (content.equals("")) {
            MyUtil.setToast(this, "请填写您的意见或建议");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("content", content);
        showLoadingDialog();
        // With pictures the form goes out as multipart, and the reply arrives on an OkHttp thread.
        UrlPath.BaseDataCallBack<IsSuccessBean> callBack = new UrlPath.BaseDataCallBack<IsSuccessBean>() {
            @Override
            public void onSucess(final IsSuccessBean data) {
                // Both branches go through runOnUiThread, so one callback works for either request
                // whatever thread delivers the reply.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        // On failure, or when isSuccess is not 1, the screen stays open with the
                        // text and pictures kept.
                        if (data != null && data.isSuccess == 1) {
                            MyUtil.setSuccessToast(OpinionsAndSuggestionsActivity.this, "感谢您的反馈");
                            finish();
                        }
                    }
                });
            }

            @Override
            public void onFail(final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        MyUtil.setToast(OpinionsAndSuggestionsActivity.this, msg);
                    }
                });
            }
        };
        // The choice between the two requests depends only on whether any picture is selected.
        if (imagePaths.isEmpty()) {
            UrlPath.userFeedback(this, params, callBack);
        } else {
            UrlPath.userFeedbackWithImages(this, imagePaths, params, callBack);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or an empty result leaves the earlier selection and thumbnails
        // unchanged.
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK && data != null) {
            imagePaths = data.getStringArrayListExtra("selectItems");
            // A missing list becomes empty, so the thumbnail loop and the isEmpty check in
            // setSubmit still work, and the next submit goes out as a plain form.
            if (imagePaths == null) {
                imagePaths = new ArrayList<>();
            }
            // The add button stays last in the row; the thumbnails before it are rebuilt.
            llt_opinion_img.removeViews(0, llt_opinion_img.getChildCount() - 1);
            for (String path : imagePaths) {
                ImageView imageView = new ImageView(this);
                // Each thumbnail copies the add button's layout params, so it has the same size.
                imageView.setLayoutParams(new LinearLayout.LayoutParams(img_opinion_add.getLayoutParams()));
                Glide.with(this).load(path).apply(MyUtil.mOptions).into(imageView);
                // Inserting at childCount - 1 places each picture just before the button. The
                // first path goes to index 0 and the button moves to index 1.
                llt_opinion_img.addView(imageView, llt_opinion_img.getChildCount() - 1);
            }
        }
    }
}

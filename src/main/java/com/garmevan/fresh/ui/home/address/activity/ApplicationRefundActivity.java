/*
 * Drives a refund request for one commodity of an order. After the views are bound, initData reads
 * the order number and commodity id and asks fillRefund for the name, image, unit price,
 * refundable quantity and reasons. The minus and plus buttons go through setRefundAmount, which
 * keeps the quantity between 1 and the refundable maximum and asks the server for the matching
 * refund price. Images come from the picker through onActivityResult into imagePaths. Submitting
 * checks the quantity and the chosen reason, then uploads the images with the form and closes the
 * page when the server reports success.
 */
package com.garmevan.fresh.ui.home.address.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.garmevan.fresh.R;
import com.garmevan.fresh.ui.base.BaseActivity;
import com.garmevan.fresh.ui.home.address.addressBean.AmountBean;
import com.garmevan.fresh.ui.home.address.addressBean.FillRefundBean;
import com.garmevan.fresh.ui.home.address.addressBean.SubmitApplicationBean;
import com.garmevan.fresh.ui.home.address.imagepicker.GlideLoader;
import com.garmevan.fresh.ui.home.address.imagepicker.ImagePicker;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.home.util.UrlPath;
import com.garmevan.fresh.ui.widget.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 申请退款：一个订单商品的退款数量、原因和图片。extras "orderNo", "commId"
 */
public class ApplicationRefundActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code passed to the picker, so onActivityResult can tell its result apart from
     * others.
     */
    private static final int REQUEST_IMAGE = 1;

    private TitleBarView titleBarView;
    private ImageView img_refund_commodity;
    private TextView tv_refund_name;
    private TextView tv_refund_unit_price;
    private TextView tv_minus;
    private TextView tv_refund_amount;
    private TextView tv_plus;
    private TextView tv_refund_price;
    private RadioGroup rg_refund_reason;
    private EditText et_refund_desc;
    private LinearLayout llt_refund_img;
    private ImageView img_refund_add;
    private TextView tv_submit_application;
    private String orderNo;
    /**
     * Sent as comm_id with every request through getParams; 0 when the extra is absent.
     */
    private int commId;
    /**
     * Quantity currently proposed; it stays 0 until fillRefund answers.
     */
    private int amount;
    /**
     * Upper bound for the quantity, taken from the server; while it is 0, plus gives 1 > 0 and
     * minus gives -1 < 1, so both buttons do nothing.
     */
    private int maxAmount;
    /**
     * Current picked image paths: handed to the picker as its preselection, uploaded on submit and
     * replaced wholesale by each picker result.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();

    @Override
    @SuppressLint("WrongConstant")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_application_refund);
        getSupportActionBar().hide();
        // init must run first because initData uses the views it binds.
        init();
        initData();
    }

    private void init() {
        titleBarView = findViewById(R.id.title_bar_view);
        img_refund_commodity = findViewById(R.id.img_refund_commodity);
        tv_refund_name = findViewById(R.id.tv_refund_name);
        tv_refund_unit_price = findViewById(R.id.tv_refund_unit_price);
        tv_minus = findViewById(R.id.tv_minus);
        tv_refund_amount = findViewById(R.id.tv_refund_amount);
        tv_plus = findViewById(R.id.tv_plus);
        tv_refund_price = findViewById(R.id.tv_refund_price);
        rg_refund_reason = findViewById(R.id.rg_refund_reason);
        et_refund_desc = findViewById(R.id.et_refund_desc);
        llt_refund_img = findViewById(R.id.llt_refund_img);
        img_refund_add = findViewById(R.id.img_refund_add);
        tv_submit_application = findViewById(R.id.tv_submit_application);
    }

    private void initData() {
        titleBarView.setLeftVisible(true);
        titleBarView.setTitle("申请退款");
        titleBarView.setLeftOnClick(this);
        tv_minus.setOnClickListener(this);
        tv_plus.setOnClickListener(this);
        img_refund_add.setOnClickListener(this);
        tv_submit_application.setOnClickListener(this);
        orderNo = getIntent().getStringExtra("orderNo");
        commId = getIntent().getIntExtra("commId", 0);

        // A null type means only order_no and comm_id are sent, with no req_type.
        Map<String, String> params = getParams(null);
        showLoadingDialog();
        UrlPath.fillRefund(this, params, new UrlPath.BaseDataCallBack<FillRefundBean>() {
            @Override
            public void onSucess(FillRefundBean data) {
                dismissLoadingDialog();
                // With no data the views keep their layout defaults and maxAmount stays 0, so the
                // quantity buttons stay inert.
                if (data == null) {
                    return;
                }
                Glide.with(ApplicationRefundActivity.this).load(data.listImg).apply(MyUtil.mOptions).into(img_refund_commodity);
                tv_refund_name.setText(data.name);
                // The server sends the price as an integer that MyUtil.intConversionDouble turns
                // into the displayed form.
                tv_refund_unit_price.setText("单价¥" + MyUtil.intConversionDouble(data.price));
                // The whole remaining amount is proposed first.
                maxAmount = data.remainAmount;
                amount = maxAmount;
                tv_refund_amount.setText(String.valueOf(amount));
                tv_refund_price.setText("¥" + MyUtil.intConversionDouble(data.refundPrice));
                if (data.reasonList != null) {
                    // RadioGroup gives each added button a generated id, which lets
                    // getCheckedRadioButtonId find the chosen reason on submit.
                    for (String reason : data.reasonList) {
                        RadioButton radioButton = new RadioButton(ApplicationRefundActivity.this);
                        radioButton.setText(reason);
                        rg_refund_reason.addView(radioButton);
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                dismissLoadingDialog();
                MyUtil.setToast(ApplicationRefundActivity.this, msg);
            }
        });
    }

    /**
     * Builds a fresh map on each call so callers can add their own keys; for example
     * getParams("amount") gives order_no, comm_id and req_type=amount.
     */
    private Map<String, String> getParams(String reqType) {
        Map<String, String> params = new HashMap<>();
        params.put("order_no", orderNo);
        params.put("comm_id", String.valueOf(commId));
        if (reqType != null) {
            params.put("req_type", reqType);
        }
        return params;
    }

    //修改退款数量后，取该数量的退款金额
    private void setRefundAmount(int newAmount) {
        // Keeps the quantity within 1..maxAmount: with maxAmount 3 and amount 3, plus asks for 4
        // and is ignored; with amount 1, minus asks for 0 and is ignored.
        if (newAmount < 1 || newAmount > maxAmount) {
            return;
        }
        // The quantity changes on screen at once; only the price waits for the server reply.
        amount = newAmount;
        tv_refund_amount.setText(String.valueOf(amount));
        Map<String, String> params = getParams("amount");
        params.put("amount", String.valueOf(amount));
        UrlPath.setAmount(this, params, new UrlPath.BaseDataCallBack<AmountBean>() {
            @Override
            public void onSucess(AmountBean data) {
                if (data != null) {
                    tv_refund_price.setText("¥" + MyUtil.intConversionDouble(data.refundPrice));
                }
            }

            @Override
            public void onFail(String msg) {
                MyUtil.setToast(ApplicationRefundActivity.this, msg);
            }
        });
    }

    private void setSubmitApplication() {
        // The amount is below 1 when fillRefund failed or reported nothing left to refund.
        if (amount < 1) {
            MyUtil.setToast(this, "没有退款数量");
            return;
        }
        // With no reason checked the id is -1, and findViewById returns null for it, which the
        // next check catches.
        RadioButton reason = findViewById(rg_refund_reason.getCheckedRadioButtonId());
        if (reason == null) {
            MyUtil.setToast(this, "请选择退款原因");
            return;
        }
        Map<String, String> params = getParams(null);
        params.put("amount", String.valueOf(amount));
        params.put("reason", reason.getText().toString());
        // The description may be empty; it is sent as typed, without trimming.
        params.put("desc", et_refund_desc.getText().toString());
        showLoadingDialog();
        UrlPath.setSubmitApplication(this, imagePaths, params, new UrlPath.BaseDataCallBack<SubmitApplicationBean>() {
            @Override
            public void onSucess(final SubmitApplicationBean data) {
                // The upload answers on an OkHttp thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        // On any other result the dialog closes and the page stays open with no
                        // message.
                        if (data != null && data.isSuccess == 1) {
                            MyUtil.setSuccessToast(ApplicationRefundActivity.this, "退款申请已提交");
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
                        MyUtil.setToast(ApplicationRefundActivity.this, msg);
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_back:
                finish();
                break;
            case R.id.tv_minus:
                setRefundAmount(amount - 1);
                break;
            case R.id.tv_plus:
                setRefundAmount(amount + 1);
                break;
            case R.id.img_refund_add:
                // Allows at most 3 images with the camera and no video; the current selection is
                // preselected, and the result returns to onActivityResult under REQUEST_IMAGE.
                ImagePicker.getInstance().setTitle("选择图片").showCamera(true).showImage(true).showVideo(false)
                        .setMaxCount(3).setSingleType(true).setImagePaths(imagePaths)
                        .setImageLoader(new GlideLoader()).start(this, REQUEST_IMAGE);
                break;
            case R.id.tv_submit_application:
                setSubmitApplication();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel or any other request code leaves both the selection and the thumbnails as they
        // were.
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK && data != null) {
            imagePaths = data.getStringArrayListExtra("selectItems");
            if (imagePaths == null) {
                imagePaths = new ArrayList<>();
            }
            // The add button stays last in the row; the thumbnails before it are rebuilt.
            llt_refund_img.removeViews(0, llt_refund_img.getChildCount() - 1);
            for (String path : imagePaths) {
                ImageView imageView = new ImageView(this);
                // Thumbnails copy the add button's layout params so they take its size.
                imageView.setLayoutParams(new LinearLayout.LayoutParams(img_refund_add.getLayoutParams()));
                Glide.with(this).load(path).apply(MyUtil.mOptions).into(imageView);
                // Inserting at count - 1 keeps the button last; after the first thumbnail the
                // count is 2, so the next one goes in at index 1.
                llt_refund_img.addView(imageView, llt_refund_img.getChildCount() - 1);
            }
        }
    }
}

/*
 * Lets a merchant pick front and back ID-card images, preview them, and upload both in one
 * multipart form, then opens the business-license step. Each image view starts the picker with its
 * own request code, 1 for the front and 2 for the back. onActivityResult uses that code to store
 * the result in imgFrontList or imgBackList and preview it. Submitting requires both lists to be
 * filled, so both picks must come first. On success it opens BusinessLicenseActivity, which chains
 * this step to the license upload.
 */
package com.garmevan.fresh.activity.verificationIdentity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garmevan.fresh.R;
import com.garmevan.fresh.activity.BaseActivity;
import com.garmevan.fresh.home.bean.IsSuccessBean;
import com.garmevan.fresh.ui.home.address.imagepicker.GlideLoader;
import com.garmevan.fresh.ui.home.address.imagepicker.ImagePicker;
import com.garmevan.fresh.ui.home.util.MapUtil;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.home.util.SharedPreferencesUtil;
import com.garmevan.fresh.ui.widget.TitleBarView;
import com.garmevan.fresh.util.BusinessUrlPath;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 功能：商家验证身份证
 */
public class VerifyIDCardActivity extends BaseActivity implements View.OnClickListener {
    private TitleBarView titleBarView;
    private SharedPreferencesUtil shared;
    private ImageView img_front_id_card;
    private ImageView img_id_card_back;
    /**
     * Request code for the front image; it must differ from id_card_back so onActivityResult can
     * tell the two results apart.
     */
    private int front_id_card = 1;
    /**
     * Request code for the back image, matched against the result code in onActivityResult.
     */
    private int id_card_back = 2;
    /**
     * Picker result for the front side; null until picked, only element 0 used.
     */
    private ArrayList<String> imgFrontList;
    /**
     * Picker result for the back side; handled the same way as imgFrontList.
     */
    private ArrayList<String> imgBackList;
    private TextView tv_verify_id_card;
    /**
     * Starts this screen from any Context.
     */
    public static void setIntent(Context context){
        context.startActivity(new Intent(context,VerifyIDCardActivity.class));
    }
    @Override
    protected void initFindViewById() {
        // Views bound here are used by initData and initClick, so binding must come first.
        titleBarView = findViewById(R.id.title_bar_view);
        img_front_id_card = findViewById(R.id.img_front_id_card);
        img_id_card_back = findViewById(R.id.img_id_card_back);
        tv_verify_id_card = findViewById(R.id.tv_verify_id_card);
    }

    @Override
    protected void initData() {
        titleBarView.setLeftVisible(true);
        titleBarView.setTitle("验证身份证");
        shared = new SharedPreferencesUtil(this);


        MobclickAgent.onEvent(this, "VerifyIdCardPageShow");
    }

    @Override
    protected void initClick() {
        // All four clickable views route to onClick below.
        titleBarView.setLeftOnClick(this);
        img_front_id_card.setOnClickListener(this);
        img_id_card_back.setOnClickListener(this);
        tv_verify_id_card.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_back:
                finish();
                break;
            case R.id.img_front_id_card:
                // Each side passes its own list and request code, so re-picking the front never
                // overwrites the back.
                setImageView(VerifyIDCardActivity.this, imgFrontList, front_id_card);

                break;
            case R.id.img_id_card_back:
                setImageView(VerifyIDCardActivity.this, imgBackList, id_card_back);
                break;


            case R.id.tv_verify_id_card:
                Map<String, String> mapM = new HashMap<>();
                // The "identity" request type is merged with the merchantCA path into the extra
                // form fields.
                mapM.put("req_type", "identity");

                MultipartBody.Builder builder = new MultipartBody.Builder(); //创建MultipartBody.Builder，用于添加请求的数据
                builder.setType(MultipartBody.FORM); //表单类型
                // The front is checked first: if both are missing, only the front prompt is shown
                // before returning.
                if (imgFrontList != null && imgFrontList.size() > 0) {
                    String path = imgFrontList.get(0);
                    File file = new File(path);
                    // Both parts are sent with a wildcard image media type, unlike the license
                    // upload.
                    RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), file);
                    builder.addFormDataPart("identity_front", file.getName(), fileBody);
                } else {
                    MyUtil.setToast(this,"证面");
                    return;
                }
                // Reached only when the front image exists; a missing back returns after a prompt,
                // with no request sent.
                if (imgBackList != null && imgBackList.size() > 0) {
                    String path2 = imgBackList.get(0);
                    File file2 = new File(path2);
                    RequestBody fileBody2 = RequestBody.create(MediaType.parse("image/*"), file2);
                    builder.addFormDataPart("identity_back", file2.getName(), fileBody2);
                } else {
                    MyUtil.setToast(this,"反面");
                    return;
                }
                // Each returned entry becomes a text field; a null map leaves just the two file
                // parts.
                Map<String, String> map = MapUtil.getMap(this, BusinessUrlPath.merchantCA, mapM);
                if (map != null) {
                    for (String key : map.keySet()) {
                        builder.addFormDataPart(key, map.get(key));
                    }
                }
                //防止重复请求，按钮变灰；
                tv_verify_id_card.setClickable(false);
                tv_verify_id_card.setBackgroundResource(R.drawable.login2_btn_shape);
                // Re-enables the button after 10000 ms regardless of whether the request has
                // finished.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        tv_verify_id_card.setClickable(true);
                        tv_verify_id_card.setBackgroundResource(R.drawable.login_btn_shape);
                    }
                }, 10000);   //10秒

                BusinessUrlPath.setIdCard(VerifyIDCardActivity.this, builder, new BusinessUrlPath.BaseDataCallBack<IsSuccessBean>() {
                    @Override
                    public void onSucess(IsSuccessBean data) {
                        // Moves on only when isSuccess == 1; any other value or a null body leaves
                        // the screen unchanged.
                        if (data != null && data.isSuccess == 1) {
                            MyUtil.setSuccessToast(VerifyIDCardActivity.this,"上传成功");
                            BusinessLicenseActivity.setIntent(VerifyIDCardActivity.this);
                            finish();
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        // Shows the failure text; the button becomes clickable again only when the
                        // timer fires.
                        MyUtil.setToast(VerifyIDCardActivity.this, msg);
                    }
                });
                break;
        }
    }

    /**
     * 获取图片
     * @param context
     * @param imagePaths
     * @param requestCode
     */
    public void setImageView(Context context, ArrayList<String> imagePaths, int requestCode) {

        // Single-item picking keeps each side's list to the one path that submit reads.
        ImagePicker.getInstance().
                setTitle("标题").
                showCamera(true).   //设置是否显示拍照按钮
                showImage(true).    //设置是否展示图片
                showVideo(true).   //设置是否展示视频
                setMaxCount(1).   //设置最大选择图片数目
                setSingleType(true)//设置图片视频不能同时选择
                .setImagePaths(imagePaths)    //保存上一次选择图片的状态
                .setImageLoader(new GlideLoader()).    //设置图片加载器
                start((Activity) context, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both checks run independently; because the codes differ, at most one of them matches a
        // given result.
        if (requestCode == front_id_card && resultCode == RESULT_OK) {
            // Replaces the whole front list with the returned selection.
            imgFrontList = data.getStringArrayListExtra("selectItems");
            if (imgFrontList != null && imgFrontList.size() > 0) {
                Glide.with(this).load(imgFrontList.get(0)).apply(MyUtil.mOptions).into(img_front_id_card);
            }
        }
        if (requestCode == id_card_back && resultCode == RESULT_OK) {
            // Same handling as the front, stored in imgBackList and shown in img_id_card_back.
            imgBackList = data.getStringArrayListExtra("selectItems");
            if (imgBackList != null && imgBackList.size() > 0) {
                Glide.with(this).load(imgBackList.get(0)).apply(MyUtil.mOptions).into(img_id_card_back);

            }
        }
    }

    @Override
    public int getView() {
        // Layout inflated for this screen by BaseActivity.
        return R.layout.activity_verify_id_card;
    }
}

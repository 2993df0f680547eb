/*
 * Lets a merchant pick one business-license image, preview it, and upload it as a multipart form,
 * then opens the address screen. Tapping the image calls setImageView, which starts the picker
 * with REQUEST_SELECT_IMAGES_CODE. onActivityResult stores the returned paths in blList and shows
 * the first one. The submit button reads blList, so an image must be picked before submitting. On
 * a reported success the screen opens BusinessAddAddressActivity and finishes itself.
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
import com.garmevan.fresh.activity.address.BusinessAddAddressActivity;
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
 * 功能：商家营业执照
 */
public class  BusinessLicenseActivity extends BaseActivity implements View.OnClickListener {
    private TitleBarView titleBarView;
    private SharedPreferencesUtil shared;

    /**
     * Request code used both to start the picker and to match its result in onActivityResult, so
     * the two must stay equal.
     */
    private int REQUEST_SELECT_IMAGES_CODE = 1;
    /**
     * Paths returned by the picker; null until the first successful pick, and only index 0 is ever
     * read.
     */
    private ArrayList<String> blList;
    private TextView tv_business_license;
    private ImageView img_business_license ;

    /**
     * Starts this screen from any Context; VerifyIDCardActivity calls it after a successful
     * ID-card upload.
     */
    public static void setIntent(Context context){
        context.startActivity(new Intent(context,BusinessLicenseActivity.class));
    }
    @Override
    protected void initFindViewById() {
        titleBarView = findViewById(R.id.title_bar_view);
        img_business_license = findViewById(R.id.img_business_license);
        tv_business_license = findViewById(R.id.tv_business_license);
    }

    @Override
    protected void initData() {
        titleBarView.setLeftVisible(true);
        titleBarView.setTitle("营业执照");
        shared = new SharedPreferencesUtil(this);

        // Records an analytics event each time the page data is initialised.
        MobclickAgent.onEvent(this, "BusinessLicensePageShow");
    }

    @Override
    protected void initClick() {
        // The back button and both license views share this activity's onClick, which dispatches
        // on view id.
        titleBarView.setLeftOnClick(this);
        img_business_license.setOnClickListener(this);
        tv_business_license.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_back:
                finish();
                break;
            case R.id.img_business_license:
                // Passing the current blList lets the picker reopen with the previous selection
                // marked.
                setImageView(BusinessLicenseActivity.this, blList, REQUEST_SELECT_IMAGES_CODE);
                break;
            case R.id.tv_business_license:
                Map<String, String> mapM = new HashMap<>();
                // The "license" request type is combined with the merchantCA path by
                // MapUtil.getMap below.
                mapM.put("req_type", "license");

                MultipartBody.Builder builder = new MultipartBody.Builder(); //创建MultipartBody.Builder，用于添加请求的数据
                builder.setType(MultipartBody.FORM); //表单类型
                // Only the first selected path is uploaded, as the "license" part with the file's
                // own name.
                if (blList != null && blList.size() > 0) {
                    String path = blList.get(0);
                    File file = new File(path);
                    RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
                    builder.addFormDataPart("license", file.getName(), fileBody);
                } else {
                    // With nothing picked the tap does nothing: no message, no request, and the
                    // button is not disabled.
                    return;
                }
                // Each returned entry becomes a plain text form field next to the file part; a
                // null map sends the file part alone.
                Map<String, String> map = MapUtil.getMap(this, BusinessUrlPath.merchantCA, mapM);
                if (map != null) {
                    for (String key : map.keySet()) {
                        builder.addFormDataPart(key, map.get(key));
                    }
                }
                //防止重复请求，按钮变灰；
                tv_business_license.setClickable(false);
                tv_business_license.setBackgroundResource(R.drawable.login2_btn_shape);
                // The button is re-enabled 10000 ms later whatever the request outcome, so a slow
                // reply can still allow a second submit.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        tv_business_license.setClickable(true);
                        tv_business_license.setBackgroundResource(R.drawable.login_btn_shape);
                    }
                }, 10000);   //10秒

                BusinessUrlPath.businessLicense(BusinessLicenseActivity.this, builder, new BusinessUrlPath.BaseDataCallBack<IsSuccessBean>() {
                    @Override
                    public void onSucess(IsSuccessBean data) {
                        // Only isSuccess == 1 moves on; any other value or a null body leaves the
                        // user here with no message.
                        if (data != null && data.isSuccess == 1) {
                            MyUtil.setSuccessToast(BusinessLicenseActivity.this,"上传成功");
                            MyUtil.setIntent(BusinessLicenseActivity.this,BusinessAddAddressActivity.class);
                            finish();
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        // Shows the failure text passed back by the request helper; the button
                        // stays grey until the 10-second timer fires.
                        MyUtil.setToast(BusinessLicenseActivity.this, msg);
                    }
                });
                break;
        }
    }

    /**
     * 获取图片
     *
     * @param context
     * @param imagePaths
     * @param requestCode
     */
    public void setImageView(Context context, ArrayList<String> imagePaths, int requestCode) {

        // A maximum count of 1 matches the code elsewhere, which only ever reads element 0 of the
        // result list.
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

        // A cancelled pick or another request code leaves blList and the preview unchanged.
        if (requestCode == REQUEST_SELECT_IMAGES_CODE && resultCode == RESULT_OK) {
            // A successful result replaces blList completely with the list stored under
            // "selectItems".
            blList = data.getStringArrayListExtra("selectItems");
            if (blList != null && blList.size() > 0) {
                Glide.with(this).load(blList.get(0)).apply(MyUtil.mOptions).into(img_business_license);

            }
        }
    }

    @Override
    public int getView() {
        // Layout that BaseActivity inflates for this screen.
        return R.layout.activity_business_license;
    }
}

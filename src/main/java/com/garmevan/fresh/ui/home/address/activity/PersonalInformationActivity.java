/*
 * Shows and edits the user's avatar and nickname. Values cached in SharedPreferencesUtil appear
 * first; a successful UserCenter reply then overwrites both the cache and the views, and a second
 * request fills the grid of head images to choose from. Picking an image or saving a nickname
 * sends one field through changeUserInfo. On success it updates the cache, redraws from it and
 * posts a "HeadAndNickName" event for other screens.
 */
package com.garmevan.fresh.ui.home.address.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.garmevan.fresh.R;
import com.garmevan.fresh.home.bean.IsSuccessBean;
import com.garmevan.fresh.ui.base.BaseActivity;
import com.garmevan.fresh.ui.base.adapter.list.ListAdapter;
import com.garmevan.fresh.ui.home.address.addressBean.HeadImgListBean;
import com.garmevan.fresh.ui.home.address.addressBean.HomeEveantBean;
import com.garmevan.fresh.ui.home.address.addressBean.UserCenterBean;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.home.util.SharedPreferencesUtil;
import com.garmevan.fresh.ui.home.util.UrlPath;
import com.garmevan.fresh.ui.widget.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 个人信息：头像（从头像列表中选）和昵称。The seller side opens it too (extra "string" = "business").
 */
public class PersonalInformationActivity extends BaseActivity implements View.OnClickListener {

    private TitleBarView titleBarView;
    private ImageView img_head;
    private GridView gv_head_img;
    private EditText et_nick_name;
    private TextView tv_save_nick_name;
    /**
     * Created in initData before either request is sent, so every callback finds it set.
     */
    private SharedPreferencesUtil shared;
    /**
     * The grid adapter draws from this same list, which is refilled in place when the image list
     * arrives.
     */
    private List<String> headImgList = new ArrayList<>();
    private ListAdapter<String> headImgAdapter;

    public static void setIntent(Context context) {
        context.startActivity(new Intent(context, PersonalInformationActivity.class));
    }

    @Override
    @SuppressLint("WrongConstant")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_information);
        getSupportActionBar().hide();
        titleBarView = findViewById(R.id.title_bar_view);
        img_head = findViewById(R.id.img_head);
        gv_head_img = findViewById(R.id.gv_head_img);
        et_nick_name = findViewById(R.id.et_nick_name);
        tv_save_nick_name = findViewById(R.id.tv_save_nick_name);
        initData();
    }

    private void initData() {
        titleBarView.setLeftVisible(true);
        titleBarView.setTitle("个人信息");
        titleBarView.setLeftOnClick(this);
        tv_save_nick_name.setOnClickListener(this);
        shared = new SharedPreferencesUtil(this);
        showHeadAndNickName(shared.getHeadImg(), shared.getNickName());
        // The cached profile shows at once; the user centre (of the shopper or, opened from the
        // seller side, the seller) then refreshes it.
        UrlPath.UserCenter(this, new HashMap<String, String>(), new UrlPath.BaseDataCallBack<UserCenterBean>() {
            @Override
            public void onSucess(UserCenterBean data) {
                // Only isSuccess == 1 with userInfo present is applied; otherwise, including
                // onFail, the cached values stay on screen.
                if (data != null && data.isSuccess == 1 && data.userInfo != null) {
                    // The cache is written before the views, so later redraws in changeUserInfo
                    // start from the server's values.
                    shared.setHeadImg(data.userInfo.headImg);
                    shared.setNickName(data.userInfo.nickName);
                    showHeadAndNickName(data.userInfo.headImg, data.userInfo.nickName);
                }
            }

            @Override
            public void onFail(String msg) {
            }
        });

        headImgAdapter = new ListAdapter<String>(this, headImgList, R.layout.item_head_img) {
            @Override
            protected void setItem(View view, String item, int position) {
                // Each grid cell loads its image URL and shows the default avatar until the load
                // completes.
                Glide.with(PersonalInformationActivity.this).load(item)
                        .placeholder(R.mipmap.head_portrait_mouse).into((ImageView) view.findViewById(R.id.img_head_item));
            }
        };
        gv_head_img.setAdapter(headImgAdapter);
        gv_head_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String, String> params = new HashMap<>();
                // position indexes headImgList, the list the grid draws, so the tapped cell's URL
                // is sent as head_img.
                params.put("head_img", headImgList.get(position));
                changeUserInfo(params);
            }
        });
        // With no field to change, the change call answers the head image list only.
        UrlPath.userHeadImgList(this, new HashMap<String, String>(), new UrlPath.BaseDataCallBack<HeadImgListBean>() {
            @Override
            public void onSucess(HeadImgListBean data) {
                if (data != null && data.headImgList != null) {
                    // Cleared and refilled rather than replaced, so headImgAdapter keeps the same
                    // list reference.
                    headImgList.clear();
                    headImgList.addAll(data.headImgList);
                    headImgAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFail(String msg) {
                // A failure here shows a toast, unlike the UserCenter request, which fails
                // silently.
                MyUtil.setToast(PersonalInformationActivity.this, msg);
            }
        });
    }

    private void showHeadAndNickName(String headImg, String nickName) {
        Glide.with(this).load(headImg).placeholder(R.mipmap.head_portrait_mouse).into(img_head);
        et_nick_name.setText(nickName);
    }

    /**
     * Sends one changed field (head_img or nick_name); on success the cache is updated and the "me"
     * header redraws from it.
     */
    private void changeUserInfo(final Map<String, String> params) {
        showLoadingDialog();
        UrlPath.changeUserInfo(this, params, new UrlPath.BaseDataCallBack<IsSuccessBean>() {
            @Override
            public void onSucess(IsSuccessBean data) {
                dismissLoadingDialog();
                if (data != null && data.isSuccess == 1) {
                    // Only keys present in params update the cache. For example, a nick_name-only
                    // change leaves the cached avatar as it was.
                    if (params.containsKey("head_img")) {
                        shared.setHeadImg(params.get("head_img"));
                    }
                    if (params.containsKey("nick_name")) {
                        shared.setNickName(params.get("nick_name"));
                    }
                    // Redrawn from the cache rather than from params, so both views show the
                    // stored pair.
                    showHeadAndNickName(shared.getHeadImg(), shared.getNickName());
                    // Subscribers have to match the literal "HeadAndNickName" string to redraw
                    // their own header.
                    EventBus.getDefault().post(new HomeEveantBean("HeadAndNickName", ""));
                    MyUtil.setSuccessToast(PersonalInformationActivity.this, "修改成功");
                }
            }

            @Override
            public void onFail(String msg) {
                // On failure the dialog closes with no message, and the cache and views keep their
                // old values.
                dismissLoadingDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_back:
                finish();
                break;
            case R.id.tv_save_nick_name:
                String nickName = et_nick_name.getText().toString().trim();
                // The trimmed value is both checked and sent, so input of only spaces is rejected
                // and surrounding spaces are never saved.
                if (nickName.equals("")) {
                    MyUtil.setToast(this, "昵称不能为空");
                    return;
                }
                Map<String, String> params = new HashMap<>();
                params.put("nick_name", nickName);
                changeUserInfo(params);
                break;
        }
    }
}

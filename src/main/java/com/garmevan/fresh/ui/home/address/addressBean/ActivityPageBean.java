/*
 * Gson data holders for an activity page reply: a top-level is_success number and an activityInfo
 * object holding text, jump settings and a list of sized images.
 */
package com.garmevan.fresh.ui.home.address.addressBean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ActivityPageBean {

    @SerializedName("is_success")
    public int isSuccess;
    public ActivityInfoBean activityInfo;

    public static class ActivityInfoBean {

        @SerializedName("is_force_login")
        public int isForceLogin;
        public int id;
        @SerializedName("jump_type")
        public int jumpType;
        @SerializedName("jump_url")
        public String jumpUrl;
        public String title;
        @SerializedName("is_attend")
        public int isAttend;
        public String content;
        public List<ImagesBean> images;

        public static class ImagesBean {

            @SerializedName("image_url")
            public String imageUrl;
            @SerializedName("img_width")
            public int imgWidth;
            @SerializedName("img_height")
            public int imgHeight;
        }
    }
}

/*
 * Gson-mapped front-page response. It holds a nested object with a sign string and two URL lists,
 * plus an is_success flag bound by its own field name.
 */
package com.garmevan.fresh.business.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FrontPageBean {

    @SerializedName("front_info")
    public FrontInfoBean frontInfo;
    public int is_success;

    public static class FrontInfoBean {

        public String sign;
        @SerializedName("question_url_list")
        public List<String> questionUrlList;
        @SerializedName("head_imgs")
        public List<String> headImgs;
    }
}

package com.garmevan.fresh.ui.home.address.addressBean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The head images a user may choose (changeuserinfo reply).
 */
public class HeadImgListBean {
    @SerializedName("head_img_list")
    public List<String> headImgList;
}

/*
 * Gson fills share details from JSON; img_url and jump_url map to imageUrl and jumpUrl.
 */
package com.garmevan.fresh.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * description：ShareBean $
 */
public class ShareBean {

    public String content;
    @SerializedName("img_url")
    public String imageUrl;
    @SerializedName("jump_url")
    public String jumpUrl;
    public String title;
}

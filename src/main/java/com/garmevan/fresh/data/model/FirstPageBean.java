/*
 * Gson-mapped home-page response: banners with image size and jump URL, category entries, an
 * on-sale block of description strings and FoodBean goods, an address string and an in_template
 * flag.
 */
package com.garmevan.fresh.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FirstPageBean {


    @SerializedName("banner_list")
    public List<BannerList> banner;
    @SerializedName("category_list")
    public List<CatagroyTopBean> categroyList;
    @SerializedName("on_sale_list")
    public SaleList saleList;
    public String address;
    @SerializedName("in_template")
    public int inTemplate;

    public class SaleList {
        @SerializedName("desc")
        public String[] descList;
        @SerializedName("goods_info")
        public List<FoodBean> foodList;
    }

    public class BannerList {
        public String type;
        /**
         * Width and height are ints stored as sent, with no unit conversion in this class.
         */
        @SerializedName("img_height")
        public int imgHeight;
        @SerializedName("img_url")
        public String imageUrl;
        @SerializedName("img_width")
        public int imgWith;
        @SerializedName("jump_url")
        public String jumpUrl;
    }
}

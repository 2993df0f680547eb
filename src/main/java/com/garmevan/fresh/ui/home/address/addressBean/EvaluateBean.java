package com.garmevan.fresh.ui.home.address.addressBean;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class EvaluateBean {

    @SerializedName("bussiness_info")
    public BussinessInfoBean bussinessInfo;
    @SerializedName("order_score")
    public OrderScoreBean orderScore;
    @SerializedName("order_commodity_list")
    public List<OrderCommodityListBean> orderCommodityList;

    /**
     * default_rating and rating_desc also appear in OrderScoreBean, and each copy is read on its
     * own.
     */
    public static class BussinessInfoBean {

        public String name;
        @SerializedName("head_img")
        public String headImg;
        @SerializedName("delivery_time")
        public String deliveryTime;
        @SerializedName("default_rating")
        public int defaultRating;
        @SerializedName("rating_desc")
        public String ratingDesc;
    }

    public static class OrderScoreBean {

        @SerializedName("default_rating")
        public int defaultRating;
        @SerializedName("rating_desc")
        public String ratingDesc;
    }

    public static class OrderCommodityListBean {

        /**
         * The private fields mImagePaths and text are not written by toString, so they never
         * appear in the string it builds.
         */
        private ArrayList<String> mImagePaths;
        public String specs;
        public String name;
        @SerializedName("list_img")
        public String listImg;
        @SerializedName("commodity_id")
        public int commodityId;
        @SerializedName("default_rating")
        public int defaultRating;
        public int rating;
        public String content;
        private String text;

        public ArrayList<String> getmImagePaths() {
            return mImagePaths;
        }

        public void setmImagePaths(ArrayList<String> mImagePaths) {
            this.mImagePaths = mImagePaths;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        /**
         * Builds a JSON object with only commodity_id, rating and content. For example, id 12,
         * rating 5 and content ok give {"commodity_id":12, "rating":5, "content":"ok"}. The content
         * is written as an escaped JSON string, so quotes, backslashes and line breaks in it keep
         * the JSON whole. A null content comes out as the text null inside the quotes.
         */
        @Override
        public String toString() {
            return "{\"commodity_id\":" + commodityId +", \"rating\":" + rating +", \"content\":" + new Gson().toJson(String.valueOf(content)) + "}";
        }
    }
}

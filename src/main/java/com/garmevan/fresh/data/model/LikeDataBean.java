/*
 * Page of recommended FoodBean items with total pages and current page. The next_page_num value is
 * stored in the field named isLastPage.
 */
package com.garmevan.fresh.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LikeDataBean  {

    @SerializedName("total_page")
    public int totalPage;
    @SerializedName("now_page_num")
    public int pageNum;
    @SerializedName("next_page_num")
    public int isLastPage;
    @SerializedName("recommend_list")
    public List<FoodBean> likeList;

}

/*
 * Paging fields: total pages, current and next page numbers, and an is_last_page int flag.
 */
package com.garmevan.fresh.data.model;

import com.google.gson.annotations.SerializedName;

public class PageInfo {
    @SerializedName("total_page")
    public int totalPage;
    @SerializedName("now_page_num")
    public int nowNum;
    @SerializedName("next_page_num")
    public int nextNum;
    @SerializedName("is_last_page")
    public int lastPage;
}

/*
 * One category entry: a numeric id read from category_id and a display name.
 */
package com.garmevan.fresh.data.model;

import com.google.gson.annotations.SerializedName;

public class CatagoryLeftBean {
    /**
     * category_name : 新品热卖
     * category_id : 1
     */

    @SerializedName("category_id")
    public int cid;
    @SerializedName("category_name")
    public String categoryName;
}

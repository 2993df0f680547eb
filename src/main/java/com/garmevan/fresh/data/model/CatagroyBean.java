/*
 * Gson-mapped category page. It holds a commodity block with PageInfo and FoodBean items,
 * alongside lists of CatagoryLeftBean categories and CatagroyTopBean types.
 */
package com.garmevan.fresh.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CatagroyBean {

    @SerializedName("commodity_info")
    public CommodityInfo commodityInfo;
    @SerializedName("category_info")
    public List<CatagoryLeftBean> leftBeanList;
    @SerializedName("type_info")
    public List<CatagroyTopBean> topBeanList;

    public class CommodityInfo {

        @SerializedName("page_info")
        public PageInfo pageInfo;
        @SerializedName("commodity_list")
        public List<FoodBean> foodBeanList;


    }

}

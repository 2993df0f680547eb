/*
 * Commodity model shared by many responses. Alternate names let one class read items whose keys
 * differ, such as title or name, and price or origin_price. Prices are stored raw and both price
 * getters divide by 100, while the setters take the raw value, so setting 1999 and then getting
 * returns 19.99.
 */
package com.garmevan.fresh.data.model;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class FoodBean {



    /**
     * When one JSON object holds more than one of the listed names, Gson keeps the value of
     * whichever comes last.
     */
    @SerializedName(value = "desc", alternate = {"long_title", "description"})

    private String desc;
    @SerializedName(value = "img_url", alternate = {"list_img", "img"})
    private String picUrl;
    @SerializedName(value = "name", alternate = {"title"})
    private String name;
    @SerializedName(value = "org_price", alternate = {"origin_price", "price"})
    private float priceFood;
    @SerializedName(value = "discount_price", alternate = {"sale_price"})
    private float discountPrice;
    @SerializedName(value = "add_cart_num", alternate = {"cart_num", "select_cnt"})
    private int num;
    @SerializedName(value = "id")
    private String foodId = "";

    private String[] picArrey;

    public String[] getPicArrey() {
        return picArrey;
    }

    public void setPicArrey(String[] picArrey) {
        this.picArrey = picArrey;
    }

    public String getFoodId() {
        return foodId;
    }

    public void setFoodId(String foodId) {
        this.foodId = foodId;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getPriceFood() {
        return priceFood / 100.0F;
    }

    public void setPriceFood(float priceFood) {
        this.priceFood = priceFood;
    }

    public float getDiscountPrice() {
        // Divides through a BigDecimal built from the float's decimal string, so 1999 becomes
        // exactly 19.99 before converting back to float, unlike the plain float division in
        // getPriceFood.
        return new BigDecimal(Float.toString(discountPrice)).divide(new BigDecimal(100)).floatValue();
    }

    public void setDiscountPrice(float discountPrice) {
        this.discountPrice = discountPrice;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}

/*
 * Cart line item: FoodBean's fields plus category, specs, sales, unit, check state, type and cart
 * id, all bound by field name.
 */
package com.garmevan.fresh.data.model;

public class BuyFoodBean extends FoodBean {

    public int category_id;
    public String specs;
    public String month_sale;
    public String on_sale;
    public String unit;
    public int activiySale;
    public int checked;
    public int check;
    public int type;
    public String cart_id;
}

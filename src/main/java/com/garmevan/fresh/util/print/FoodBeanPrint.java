/*
 * Plain holder of one receipt line's name, count and price, with unchecked setters; nothing here
 * multiplies price by count.
 */
package com.garmevan.fresh.util.print;

//小票上的一行商品
public class FoodBeanPrint {
    private String name;
    private int count;
    //元
    private double price;

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public int getCount() { return count; }

    public void setCount(int count) { this.count = count; }

    public double getPrice() { return price; }

    public void setPrice(double price) { this.price = price; }
}

/*
 * Holds an order's time, state, number and price as strings; it offers only setters and no
 * getters.
 */
package com.garmevan.fresh.ui.home.address.addressBean;

//订单模拟数据
public class OrderBean {
    private String time;
    private String state;
    private String number;
    private String price;

    public void setTime(String time) { this.time = time; }

    public void setState(String state) { this.state = state; }

    public void setNumber(String number) { this.number = number; }

    public void setPrice(String price) { this.price = price; }
}

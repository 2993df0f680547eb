/*
 * Mutable holder of one order's receipt data. Every field is a String except the list of
 * FoodBeanPrint lines, so values such as total are kept as text in whatever form the caller gives,
 * and nothing here sums the lines. Each field stays null until set.
 */
package com.garmevan.fresh.util.print;

import java.util.List;

//小票上的订单
public class OrderBeanPrint {
    private String time;
    private String code;
    private String name;
    private String phone;
    private String address;
    private String expectedReach;
    private String remark;
    private String businessPhone;
    private String total;
    private List<FoodBeanPrint> foodList;

    public void setTime(String time) { this.time = time; }

    public String getCode() { return code; }

    public void setCode(String code) { this.code = code; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getPhone() { return phone; }

    public void setPhone(String phone) { this.phone = phone; }

    public String getAddress() { return address; }

    public void setAddress(String address) { this.address = address; }

    public String getExpectedReach() { return expectedReach; }

    public void setExpectedReach(String expectedReach) { this.expectedReach = expectedReach; }

    public String getRemark() { return remark; }

    public void setRemark(String remark) { this.remark = remark; }

    public String getBusinessPhone() { return businessPhone; }

    public void setBusinessPhone(String businessPhone) { this.businessPhone = businessPhone; }

    public void setTotal(String total) { this.total = total; }

    public List<FoodBeanPrint> getFoodList() { return foodList; }

    /**
     * Keeps the caller's list itself, so later changes to that list show through getFoodList.
     */
    public void setFoodList(List<FoodBeanPrint> foodList) { this.foodList = foodList; }
}

package com.garmevan.fresh.ui.viewmodel;

import java.util.Map;

/**
 * EventBus message: the cart now holds carNum items. Either one food's count changed (foodId,
 * foodNum), or, with no foodId, mapFood holds the count of every food in the cart.
 */
public class AddFoodMessage {
    private String foodId;
    private int foodNum;
    private Map<String, Integer> mapFood;
    private int carNum;

    public AddFoodMessage(String foodId, int foodNum, Map<String, Integer> mapFood, int carNum) {
        this.foodId = foodId;
        this.foodNum = foodNum;
        this.mapFood = mapFood;
        this.carNum = carNum;
    }

    public String getFoodId() {
        return foodId;
    }

    public int getFoodNum() {
        return foodNum;
    }

    public Map<String, Integer> getMapFood() {
        return mapFood;
    }

    public int getCarNum() {
        return carNum;
    }
}

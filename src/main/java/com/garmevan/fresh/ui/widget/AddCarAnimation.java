package com.garmevan.fresh.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garmevan.fresh.R;
import com.garmevan.fresh.data.model.FoodBean;
import com.garmevan.fresh.ui.viewmodel.AddFoodMessage;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

/**
 * Tells the screens about new cart counts (an AddFoodMessage on EventBus) and plays the
 * fly-to-cart animation.
 */
public class AddCarAnimation {

    /**
     * The food now has foodNum in the cart, which holds totalNum items.
     */
    public static void sendEventMsgFood(String foodId, int foodNum, int totalNum) {
        EventBus.getDefault().post(new AddFoodMessage(foodId, foodNum, null, totalNum));
    }

    public static void sendEventMsgFood(FoodBean food, int foodNum, int totalNum) {
        sendEventMsgFood(food.getFoodId(), foodNum, totalNum);
    }

    /**
     * Sent by the cart page's own list: the message carries the food id, so the cart reloads
     * (its own edits come through the map form, without one).
     */
    public static void sendEventMsgFoodOrder(FoodBean food, int foodNum, int totalNum) {
        sendEventMsgFood(food.getFoodId(), foodNum, totalNum);
    }

    /**
     * The counts of every food in the cart (food id to count); the cart holds totalNum items.
     */
    public static void sendEventMsgFood(Map<String, Integer> mapFood, int totalNum) {
        EventBus.getDefault().post(new AddFoodMessage(null, 0, mapFood, totalNum));
    }

    /**
     * Flies a dot in an arc from the middle of start to the middle of cartView, over the whole
     * window.
     */
    public static void showAssignView(Activity activity, View start, View cartView) {
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int size = (int) (12 * activity.getResources().getDisplayMetrics().density);
        final View dot = new View(activity);
        dot.setBackgroundResource(R.drawable.widget_badge_red);
        decor.addView(dot, new FrameLayout.LayoutParams(size, size));
        int[] from = new int[2];
        int[] to = new int[2];
        start.getLocationInWindow(from);
        cartView.getLocationInWindow(to);
        final float fromX = from[0] + (start.getWidth() - size) / 2f;
        final float fromY = from[1] + (start.getHeight() - size) / 2f;
        final float toX = to[0] + (cartView.getWidth() - size) / 2f;
        final float toY = to[1] + (cartView.getHeight() - size) / 2f;
        final float lift = Math.abs(toY - fromY) / 3 + size * 4;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(600);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (float) animation.getAnimatedValue();
                dot.setX(fromX + (toX - fromX) * t);
                dot.setY(fromY + (toY - fromY) * t - lift * 4 * t * (1 - t));
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                decor.removeView(dot);
            }
        });
        animator.start();
    }
}

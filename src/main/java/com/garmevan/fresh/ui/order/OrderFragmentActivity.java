/*
 * Hosts one OrderFragmentTab in order_fragment_layout with the action bar hidden, and hands each
 * AddFoodMessage posted on EventBus to that fragment on the main thread. The activity is
 * registered for events from the end of onCreate until onDestroy.
 */
package com.garmevan.fresh.ui.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.garmevan.fresh.R;
import com.garmevan.fresh.ui.base.LikeBaseActivity;
import com.garmevan.fresh.ui.viewmodel.AddFoodMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The shopping cart as its own screen (HomeActivity opens it on the "ORDERCAR" event).
 */
public class OrderFragmentActivity extends LikeBaseActivity {

    private OrderFragmentTab orderFragment;

    public static void starOrderFragment(Context context) {
        context.startActivity(new Intent(context, OrderFragmentActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_order_fragment);
        orderFragment = new OrderFragmentTab();
        getSupportFragmentManager().beginTransaction().add(R.id.order_fragment_layout, orderFragment).commit();
        // Registration comes only after orderFragment is assigned, because onCartChanged
        // dereferences it. The fragment itself ignores messages until its adapter exists.
        EventBus.getDefault().register(this);
    }

    //购物车数量变化，交给购物车页面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCartChanged(AddFoodMessage message) {
        orderFragment.onCartChanged(message);
    }

    @Override
    public View getCarView() {
        return findViewById(R.id.title_bar_view);
    }

    @Override
    public void setMsgPostion(int position, int msgNum) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the register call in onCreate; without it, a finished activity would
        // keep receiving events.
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Shows a read-only list of the goods in an order being filled, under a heading with their count.
 * Both the goods list and the count come from the launching Intent. An inline BaseQuickAdapter
 * binds each row's title, specs, price and amount, and loads the row image through Glide with the
 * shared MyUtil options.
 */
package com.garmevan.fresh.ui.home.address.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garmevan.fresh.R;
import com.garmevan.fresh.ui.base.BaseActivity;
import com.garmevan.fresh.ui.home.adapter.FillOrderBean;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.widget.TitleBarView;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 商品清单 of the order being filled: bundle "data" (List of FillOrderBean.CommListBean) and int
 * "commNum" from OrderDownActivity.
 */
public class ListCommodityActivity extends BaseActivity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_commodity);
        getSupportActionBar().hide();
        TitleBarView titleBarView = findViewById(R.id.title_bar_view);
        titleBarView.setTitle("商品清单");
        titleBarView.setLeftVisible(true);
        titleBarView.setRightVisible(false);
        titleBarView.setLeftOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The unchecked cast is what the SuppressWarnings on onCreate covers. The adapter receives
        // this list as it came out of the Intent.
        List<FillOrderBean.CommListBean> list = (List<FillOrderBean.CommListBean>) getIntent().getSerializableExtra("data");
        TextView tv_commodity_num = findViewById(R.id.tv_commodity_num);
        // The count comes from its own "commNum" extra, not from the list size, so the heading
        // shows whatever the caller passed. With no extra it reads 共0件.
        tv_commodity_num.setText("共" + getIntent().getIntExtra("commNum", 0) + "件");
        RecyclerView rv_commodity_list = findViewById(R.id.rv_commodity_list);
        rv_commodity_list.setLayoutManager(new LinearLayoutManager(this));
        rv_commodity_list.setAdapter(new BaseQuickAdapter<FillOrderBean.CommListBean, BaseViewHolder>(R.layout.item_list_commodity, list) {
            @Override
            protected void convert(@NotNull BaseViewHolder helper, FillOrderBean.CommListBean item) {
                // Prices arrive in cents: 1250 shows as ¥12.5.
                helper.setText(R.id.tv_commodity_title, item.title)
                        .setText(R.id.tv_commodity_specs, item.specs)
                        .setText(R.id.tv_commodity_price, "¥" + item.totalPrice / 100.0)
                        .setText(R.id.tv_commodity_amount, "x" + item.amount);
                ImageView imageView = helper.findView(R.id.img_commodity);
                // Glide is bound to the activity, so pending loads are dropped once the activity
                // is destroyed.
                Glide.with(ListCommodityActivity.this).load(item.listImg).apply(MyUtil.mOptions).into(imageView);
            }
        });
    }
}

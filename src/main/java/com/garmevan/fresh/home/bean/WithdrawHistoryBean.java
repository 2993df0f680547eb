/*
 * Holds the withdrawal history that Gson parses from withdraw_history_list. Each entry has an
 * integer amount, an order number, a status description and a free description.
 */
package com.garmevan.fresh.home.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WithdrawHistoryBean {

    @SerializedName("withdraw_history_list")
    public List<WithdrawHistoryListBean> withdrawHistoryList;

    public static class WithdrawHistoryListBean {
        /**
         * withdraw_price : 100
         * order_no : order_no
         * status_desc : 提现进度的描述
         * desc : 描述
         */

        @SerializedName("withdraw_price")
        public int withdrawPrice;
        @SerializedName("order_no")
        public String orderNo;
        @SerializedName("status_desc")
        public String statusDesc;
        public String desc;
    }
}

/*
 * Holds wallet history that Gson parses from history_list. Each entry has type and time texts, an
 * integer price and balance, and an order number.
 */
package com.garmevan.fresh.home.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WalletHistoryBean {


    @SerializedName("history_list")
    public List<HistoryListBean> historyList;

    public static class HistoryListBean {
        /**
         * type : 订单入账
         * time : 2018年06月13日 上午1:00
         * price : 34400
         * balance : 34400
         * order_no : 2018061301074513608
         */

        public String type;
        public String time;
        public int price;
        public int balance;
        @SerializedName("order_no")
        public String orderNo;
    }
}

/*
 * Describes one page of orders in a delivery package, as Gson parses it: a title and description,
 * the orders, and the paging numbers. Each order carries the customer, status, address, ratings,
 * coordinates and print data. The goods in the print data come as a nested list.
 */
package com.garmevan.fresh.home.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PackageDetailListBean {

    /**
     * title : 本次待配送总单-1（9单）
     * title_desc : 你的配送费用，可以在“钱包”内查看并提现
     */

    public String title;
    public String title_desc;
    @SerializedName("order_list")
    public List<OrderListBean> orderList;
    //分页：下一页、是否最后一页（0 还有下一页）、当前页
    @SerializedName("next_page_num")
    public int nextPageNum;
    @SerializedName("is_last_page")
    public int isLastPage;
    @SerializedName("now_page_num")
    public int nowPageNum;

    public static class OrderListBean {
        /**
         * order_no : 2United21212123
         * order_status : 未配送
         * send_time : 2小时内送达
         * commodity_evaluate : 1
         * delivery_evaluate : 5
         * summary : 新梅恋情美纹老龄皇家贵族园韩领美林美树化妆
         * longitude : 12.345678
         * latitude : 12.345678
         */

        @SerializedName("order_no")
        public String orderNo;
        public String username;
        @SerializedName("head_img")
        public String headImg;
        @SerializedName("order_status")
        public String orderStatus;
        public String address;
        @SerializedName("send_time")
        public String sendTime;
        public String comment;
        public int commodity_evaluate;
        public int delivery_evaluate;
        public String summary;
        /**
         * Coordinates are strings such as "12.345678" and must be parsed before any numeric use.
         */
        public String longitude;
        public String latitude;
        public String remark;
        @SerializedName("print_info")
        public PrintInfoBean printInfo;

        /**
         * Receipt data: receiver name, mobile, and the goods as a list of lists of
         * CommodityListBean.
         */
        public static class PrintInfoBean {
            /**
             * commodity_list : [[{"name":"低跟鞋女2018春潮女鞋性感尖头女士单鞋","specs":"棕色，38码","amount":2,"unit_price":9900,"total_price":19800},{"name":"新梅恋情美纹老龄皇家贵族园韩领美林美树化妆","specs":"黑色，M码","amount":3,"unit_price":12300,"total_price":36900}]]
             */

            @SerializedName("receive_name")
            public String receiveName;
            public String mobile;
            @SerializedName("commodity_list")
            public List<List<CommodityListBean>> commodityList;

            /**
             * Prices are ints. In the sample, total_price equals amount times unit_price (2 × 9900
             * = 19800), but nothing here computes or checks that.
             */
            public static class CommodityListBean {
                /**
                 * name : 低跟鞋女2018春潮女鞋性感尖头女士单鞋
                 * specs : 棕色，38码
                 * amount : 2
                 * unit_price : 9900
                 * total_price : 19800
                 */

                public String name;
                public String specs;
                public int amount;
                @SerializedName("unit_price")
                public int unitPrice;
                @SerializedName("total_price")
                public int totalPrice;
            }
        }
    }
}

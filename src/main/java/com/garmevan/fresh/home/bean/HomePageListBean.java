/*
 * Models the home page list response as Gson parses it: button and authorisation texts plus a list
 * of order packages. Each package has amounts, texts and a nested distribution block that lists
 * order numbers with coordinates. ToBeDeliveredAdater renders one row per OrderPackageListBean.
 */
package com.garmevan.fresh.home.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomePageListBean {//首页列表展示

    /**
     * button_desc : 可以接单
     * auth_desc : 你的认证信息已经通过审核
     * order_package_list : [{"order_package_no":"20180424160946002107","title":"本次待配送单1","order_num":12,"evaluate":1,"income":40000,"expect_income":400,"detail_desc":"低跟鞋女2018春潮女鞋性感尖头女士单鞋真皮细跟包头黑色工作鞋公务电绒面职业","send_time":"20分钟内送达","summary":"新梅恋情美纹老龄皇家贵族园韩领美林美树化妆","cost":10000,"profit":10000,"distribute":{"title":"接口1标题1","desc":"接口1详情展开1","order_distribute":[{"order_no":"2United21212123","latitude":"12.345678","longitude":"12.3456789"},{"order_no":"201806272217372867","latitude":"23.345678","longitude":"21.345678"},{"order_no":"201806280925106251","latitude":"34.345678","longitude":"12.345678"}]},"cal_rule":"1.支持余额提现"}]
     */

    @SerializedName("button_desc")
    public String buttonDesc;
    @SerializedName("auth_desc")
    public String authDesc;
    @SerializedName("order_package_list")
    public List<OrderPackageListBean> orderPackageList;

    /**
     * One order package. ToBeDeliveredAdater divides its int income, cost and profit by 100 for
     * display, so the sample income of 40000 shows as ¥400.0.
     */
    public static class OrderPackageListBean {
        /**
         * order_package_no : 20180424160946002107
         * title : 本次待配送单1
         * order_num : 12
         * evaluate : 1
         * income : 40000
         * expect_income : 400
         * detail_desc : 低跟鞋女2018春潮女鞋性感尖头女士单鞋真皮细跟包头黑色工作鞋公务电绒面职业
         * send_time : 20分钟内送达
         * summary : 新梅恋情美纹老龄皇家贵族园韩领美林美树化妆
         * cost : 10000
         * profit : 10000
         * distribute : {"title":"接口1标题1","desc":"接口1详情展开1","order_distribute":[{"order_no":"2United21212123","latitude":"12.345678","longitude":"12.3456789"},{"order_no":"201806272217372867","latitude":"23.345678","longitude":"21.345678"},{"order_no":"201806280925106251","latitude":"34.345678","longitude":"12.345678"}]}
         * cal_rule : 1.支持余额提现
         */

        @SerializedName("order_package_no")
        public String orderPackageNo;
        public String title;
        @SerializedName("order_num")
        public int orderNum;
        public int evaluate;
        public int income;
        @SerializedName("expect_income")
        public int expectIncome;
        @SerializedName("detail_desc")
        public String detailDesc;
        @SerializedName("send_time")
        public String sendTime;
        public String summary;
        public int cost;
        public int profit;
        /**
         * Nested object holding a title, an expandable description and the package's orders with
         * their positions.
         */
        public DistributeBean distribute;
        @SerializedName("cal_rule")
        public String calRule;


        public static class DistributeBean {
            /**
             * title : 接口1标题1
             * desc : 接口1详情展开1
             * order_distribute : [{"order_no":"2United21212123","latitude":"12.345678","longitude":"12.3456789"},{"order_no":"201806272217372867","latitude":"23.345678","longitude":"21.345678"},{"order_no":"201806280925106251","latitude":"34.345678","longitude":"12.345678"}]
             */

            public String title;
            public String desc;
            @SerializedName("order_distribute")
            public List<OrderDistributeBean> orderDistribute;

            /**
             * Coordinates stay strings as sent, for example "12.345678", so callers must parse
             * them before using them as numbers.
             */
            public static class OrderDistributeBean {
                /**
                 * order_no : 2United21212123
                 * latitude : 12.345678
                 * longitude : 12.3456789
                 */

                @SerializedName("order_no")
                public String orderNo;
                public String latitude;
                public String longitude;
            }
        }
    }
}

/*
 * Holds the wallet screen data as Gson parses it: the balance with its note, button and
 * authorisation texts, the most recent income, and a rules block whose lines come as a list of
 * strings.
 */
package com.garmevan.fresh.home.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

//钱包信息
public class WalletInfoBean {

    /**
     * balance_info : {"desc":"今日订单入账，明日零点前可到账","balance":1000}
     * button_desc : 1.写死
     * auth_desc : 认证信息已经通过审核
     * recent_income_info : {"income":2300,"time":"今日 22:06","desc":"提交入账","order_no":"2United21212123"}
     * desc : {"title":"规则说明","desc":["1.用户每个月提现次数最多3次，单笔提现最低100元，最高10000元","2.用户的收入/成本/利润，只有在用户确认送达之后才能确定结算"]}
     */

    @SerializedName("balance_info")
    public BalanceInfoBean balanceInfo;
    @SerializedName("button_desc")
    public String buttonDesc;
    @SerializedName("auth_desc")
    public String authDesc;
    @SerializedName("recent_income_info")
    public RecentIncomeInfoBean recentIncomeInfo;
    /**
     * Unlike the String desc fields inside the nested beans, desc here is an object, and its own
     * desc field is the list of rule lines.
     */
    public DescBean desc;

    public static class BalanceInfoBean {
        /**
         * desc : 今日订单入账，明日零点前可到账
         * balance : 1000
         */

        public String desc;
        /**
         * The balance stays an int as sent, for example 1000.
         */
        public int balance;
    }

    public static class RecentIncomeInfoBean {
        /**
         * income : 2300
         * time : 今日 22:06
         * desc : 提交入账
         * order_no : 2United21212123
         */

        public int income;
        public String time;
        public String desc;
        @SerializedName("order_no")
        public String orderNo;
    }

    public static class DescBean {
        /**
         * title : 规则说明
         * desc : ["1.用户每个月提现次数最多3次，单笔提现最低100元，最高10000元","2.用户的收入/成本/利润，只有在用户确认送达之后才能确定结算"]
         */

        public String title;
        public List<String> desc;
    }
}

/*
 * Holds one withdrawal's detail as Gson parses it: the status and its description, amount, order
 * number, apply time and process steps. Each process entry has three fixed stages (apply, checked
 * and success) with the same four fields, so the stages are named slots rather than a list.
 */
package com.garmevan.fresh.home.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WithdrawDetailBean {

    /**
     * withdraw_process : [{"apply":{"title":"申请提现","desc":"","time":"审核通过","status":1},"checked":{"title":"资金审核","desc":"","time":"积极审核中","status":2},"success":{"title":"提现成功","desc":"","time":"000","status":3}}]
     * status : 1
     * status_desc : 提现进度的描述
     * withdraw_price : 100
     * order_no : order_no
     * apply_time : 2017-07-01 20:05:30
     */

    public int status;
    @SerializedName("status_desc")
    public String statusDesc;
    @SerializedName("withdraw_price")
    public int withdrawPrice;
    @SerializedName("order_no")
    public String orderNo;
    @SerializedName("apply_time")
    public String applyTime;
    /**
     * withdrawProcess is a list, although the sample holds a single entry that carries all three
     * stages.
     */
    @SerializedName("withdraw_process")
    public List<WithdrawProcessBean> withdrawProcess;

    public static class WithdrawProcessBean {
        /**
         * apply : {"title":"申请提现","desc":"","time":"审核通过","status":1}
         * checked : {"title":"资金审核","desc":"","time":"积极审核中","status":2}
         * success : {"title":"提现成功","desc":"","time":"000","status":3}
         */

        public ApplyBean apply;
        public CheckedBean checked;
        public SuccessBean success;

        /**
         * The three stage classes have identical fields. In the sample, their status values are 1,
         * 2 and 3, and time holds a status text rather than a timestamp.
         */
        public static class ApplyBean {
            /**
             * title : 申请提现
             * desc :
             * time : 审核通过
             * status : 1
             */

            public String title;
            public String desc;
            public String time;
            public int status;
        }

        public static class CheckedBean {
            /**
             * title : 资金审核
             * desc :
             * time : 积极审核中
             * status : 2
             */

            public String title;
            public String desc;
            public String time;
            public int status;
        }

        public static class SuccessBean {
            /**
             * title : 提现成功
             * desc :
             * time : 000
             * status : 3
             */

            public String title;
            public String desc;
            public String time;
            public int status;
        }
    }
}

/*
 * Gson holders for an appoint_time reply, which offers a list of dates and a list of time slots,
 * each with its own is_default flag.
 */
package com.garmevan.fresh.ui.home.address.addressBean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DateAndTimeBean {
    @SerializedName("appoint_time")
    public AppointTimeBean appointTime;

    public static class AppointTimeBean {
        public List<DateBean> date;
        public List<TimeBean> time;

        /**
         * Each flag is read as a JSON number; a true or false value would make Gson fail to parse
         * it.
         */
        public static class DateBean {

            public String name;
            public int value;
            @SerializedName("is_default")
            public int isDefault;
        }

        public static class TimeBean {

            public String name;
            public int start;
            public int end;
            @SerializedName("is_default")
            public int isDefault;
        }
    }
}

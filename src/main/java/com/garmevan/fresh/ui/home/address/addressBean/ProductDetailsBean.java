/*
 * Gson target for a product detail reply: extra pricing and mission texts, the commodity record
 * and a total_num count. Fields inherited from IsSuccessBean are filled from the same JSON object.
 */
package com.garmevan.fresh.ui.home.address.addressBean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductDetailsBean extends IsSuccessBean {

    /**
     * Unannotated, so it is matched under the Gson naming policy, by default the key "extr".
     */
    public ExtrBean extr;
    @SerializedName("commodity_info")
    public CommodityInfoBean commodityInfo;
    @SerializedName("total_num")
    public int totalNum;

    public static class ExtrBean {

        @SerializedName("price_desc")
        public PriceDescBean priceDesc;
        public List<MissionBean> mission;

        public static class PriceDescBean {

            public String name;
            public String value;
        }

        public static class MissionBean {

            public String name;
            public String value;
            public String img;
        }
    }

    public static class CommodityInfoBean {

        public int id;
        public int type;
        public String name;
        public String unit;
        /**
         * Both prices are integers, like the other money fields in these beans.
         */
        @SerializedName("discount_price")
        public int discountPrice;
        public int price;
        @SerializedName("month_sale")
        public int monthSale;
        /**
         * The carousel images arrive as a JSON array, while description_imgs next to it is one
         * string.
         */
        @SerializedName("carousel_imgs")
        public String[] carouselImgs;
        @SerializedName("description_imgs")
        public String descriptionImgs;
        public String description;
        public DeliveryBean delivery;
        public List<DetailsBean> details;

        public static class DeliveryBean {

            public String name;
            public String value;
        }

        public static class DetailsBean {

            public String name;
            public String value;
        }
    }
}

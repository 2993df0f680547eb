/*
 * Entry shared by several responses. Alternate names let Gson read type_name or name, and icon or
 * img_url, into the same fields.
 */
package com.garmevan.fresh.data.model;

import com.google.gson.annotations.SerializedName;

public class CatagroyTopBean {

    @SerializedName(value = "id")
    public int cid;
    @SerializedName(value = "type_name", alternate = {"name"})
    public String catagroyName;
    @SerializedName(value = "icon", alternate = {"img_url"})
    public String picUrl;

}

/*
 * App update info read by Gson. The force flag and version strings start as 0 and empty, so keys
 * missing from the JSON leave them non-null. Fields without annotations are filled only by exact
 * name match or by code.
 */
package com.garmevan.fresh.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UpdateInfo implements Serializable {
    private static final long serialVersionUID = -2282441705584324766L;
    @SerializedName("is_default")
    public int defaultStr;
    @SerializedName("is_force")
    public String forceUpdate = "0";
    @SerializedName("update_client_version")
    public String newVersion = "";
    @SerializedName("version_name")
    public String newVersionName = "";
    @SerializedName("update_url")
    public String appUrl;
    @SerializedName("update_content")
    public String updateInfo;
    public boolean success;
    public String appName;
    public String publicTime;
    public boolean showDialog = false;
    public String newVersionCode;
    public String channel = "";
    public String extra;
    public String attachInfo;

    @Override
    public String toString() {
        // Integer.valueOf parses forceUpdate, so a non-numeric or null is_force makes toString
        // throw NumberFormatException.
        return "UpdateInfo [ newVersionName=" + newVersionName + ", appUrl=" + appUrl +
                ",forceUpdate=" + Integer.valueOf(forceUpdate) + "]";
    }
}

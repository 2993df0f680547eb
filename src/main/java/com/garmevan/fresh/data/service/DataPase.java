package com.garmevan.fresh.data.service;

import com.garmevan.fresh.data.model.BaseDataBean;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Reads the reply envelope {"success":bool,"error_code":int,"error_message":string,"data":...}:
 * fills the bean's success, errorCode and errorMessage and returns the JSON text of data (null
 * when there is none). Throws on a reply that is not such a JSON object.
 */
public class DataPase {

    //用户接口：失败时不返回data
    public static String getDataString(String json, BaseDataBean<?> bean) {
        String data = getBusinessDataString(json, bean);
        return bean.success ? data : null;
    }

    //商家接口：失败时也返回data（auth_desc、button_desc等）
    public static String getBusinessDataString(String json, BaseDataBean<?> bean) {
        JsonObject envelope = JsonParser.parseString(json).getAsJsonObject();
        JsonElement success = envelope.get("success");
        JsonElement errorCode = envelope.get("error_code");
        JsonElement errorMessage = envelope.get("error_message");
        JsonElement data = envelope.get("data");
        bean.success = success != null && !success.isJsonNull() && success.getAsBoolean();
        bean.errorCode = errorCode == null || errorCode.isJsonNull() ? 0 : errorCode.getAsInt();
        bean.errorMessage = errorMessage == null || errorMessage.isJsonNull() ? null : errorMessage.getAsString();
        return data == null || data.isJsonNull() ? null : data.toString();
    }
}

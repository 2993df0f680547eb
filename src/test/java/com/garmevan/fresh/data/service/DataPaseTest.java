/*
 * Feeds JSON reply envelopes (success, error_code, error_message, data) to BusinessBaseDataPase
 * and checks the BaseDataBean each parser returns. On a failed reply, getHomePageListBean still
 * fills dataBean from data, while getIsSuccessBean leaves it null. A reply with no data gives a
 * null dataBean but keeps the code and message.
 */
package com.garmevan.fresh.data.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garmevan.fresh.data.model.BaseDataBean;
import com.garmevan.fresh.home.bean.HomePageListBean;
import com.garmevan.fresh.home.bean.IsSuccessBean;
import com.garmevan.fresh.util.BusinessBaseDataPase;

import org.junit.Test;

/** The reply envelope as BusinessBaseDataPase's parsers read it through DataPase. */
public class DataPaseTest {

    @Test
    public void successHandsOnData() {
        BaseDataBean<IsSuccessBean> bean = BusinessBaseDataPase.getIsSuccessBean(
                "{\"success\":true,\"error_code\":0,\"error_message\":\"\",\"data\":{\"is_success\":1,\"address_id\":7}}");
        assertTrue(bean.success);
        assertEquals(1, bean.dataBean.isSuccess);
        // The snake_case keys is_success and address_id end up in isSuccess and addressId.
        assertEquals(7, bean.dataBean.addressId);
    }

    @Test
    public void failureHandsOnPayloadOnlyToTheBusinessParsers() {
        String reply = "{\"success\":false,\"error_code\":14016,\"error_message\":\"请先认证\","
                + "\"data\":{\"auth_desc\":\"请上传身份证\",\"button_desc\":\"去认证\"}}";
        BaseDataBean<HomePageListBean> business = BusinessBaseDataPase.getHomePageListBean(reply);
        assertFalse(business.success);
        assertEquals(14016, business.errorCode);
        assertEquals("请先认证", business.errorMessage);
        assertEquals("请上传身份证", business.dataBean.authDesc);
        assertEquals("去认证", business.dataBean.buttonDesc);

        // The same failed reply through the other parser keeps the error code but drops the
        // payload.
        BaseDataBean<IsSuccessBean> user = BusinessBaseDataPase.getIsSuccessBean(reply);
        assertEquals(14016, user.errorCode);
        assertNull(user.dataBean);
    }

    @Test
    public void replyWithoutData() {
        BaseDataBean<HomePageListBean> bean = BusinessBaseDataPase.getHomePageListBean(
                "{\"success\":false,\"error_code\":14001,\"error_message\":\"请登录\"}");
        assertFalse(bean.success);
        assertEquals(14001, bean.errorCode);
        assertEquals("请登录", bean.errorMessage);
        assertNull(bean.dataBean);
    }
}

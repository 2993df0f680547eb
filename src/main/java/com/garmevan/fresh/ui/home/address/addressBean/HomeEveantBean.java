/*
 * Event message that pairs a sign with a messenger string. The public constants give the sign and
 * message texts that senders and receivers can compare against.
 */
package com.garmevan.fresh.ui.home.address.addressBean;

public class HomeEveantBean {

    /**
     * 是否登陆成功的标识
     */
    public static final String SIGN_LOGIN = "login";

    /**
     * 登陆成功消息描述
     */
    public static final String MSG_LOGIN_SUC = "sucess";

    /**
     * 登陆失败消息描述
     */
    public static final String MSG_LOGIN_FAIL = "fail";

    /**
     * 标识为跳转购物车
     */
    public static final String ORDERCAR = "ORDERCAR";

    /**
     * 标识为跳转分类
     */
    public static final String CATEGORY = "category";

    public static final String HOMEPAGE = "homePage";

    /**
     * Neither field is checked in the constructor, so any string, null included, is stored.
     */
    private String sign;
    private String messenger;

    /**
     * Both values are fixed at construction, because the class has getters and no setters.
     */
    public HomeEveantBean(String sign, String messenger) {
        this.sign = sign;
        this.messenger = messenger;
    }

    public String getSign() {
        return sign;
    }

    public String getMessenger() {
        return messenger;
    }
}

package com.garmevan.fresh.net.base;

/**
 * A request that got no usable reply: a transport error or a status other than 2xx.
 */
public class HttpException extends Exception {

    //给用户看的错误信息
    public String errMsg;

    public HttpException(String errMsg) {
        super(errMsg);
        this.errMsg = errMsg;
    }
}

package com.garmevan.fresh.net.base;

/**
 * Answer of one request, called on the main thread: the raw reply body, or the failure.
 */
public interface IResponseListener {

    void onResponse(String response);

    void onFail(HttpException httpException);
}

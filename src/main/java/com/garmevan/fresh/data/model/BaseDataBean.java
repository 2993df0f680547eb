/*
 * Generic result wrapper carrying a list or a single item of type T, plus error details.
 */
package com.garmevan.fresh.data.model;

import java.util.List;

public class BaseDataBean<T> {
    public List<T> dataList;
    public T dataBean;
    public int errorCode;
    public String errorMessage;
    public boolean success;
}

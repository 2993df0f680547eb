package com.garmevan.fresh.ui.home.address.addressBean;

/**
 * Gson target of BusinessBaseDataPase; no caller reads its fields yet.
 */
public class HeadImgListBean {
}

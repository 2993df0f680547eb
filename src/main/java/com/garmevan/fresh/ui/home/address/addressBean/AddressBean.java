package com.garmevan.fresh.ui.home.address.addressBean;

/**
 * Element type of MyUtil's address list; nothing reads it.
 */
public class AddressBean {
}

/*
 * Package-private user fields with no accessors; only this package can reach them.
 */
package com.garmevan.fresh.data.model;

public class UserBean {
    String uid;
    String nicname;
    String token;
    String phone;
    String picUrl;
}

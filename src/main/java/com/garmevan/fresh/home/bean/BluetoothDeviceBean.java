/*
 * Name and address of one paired Bluetooth device.
 */
package com.garmevan.fresh.home.bean;

//已配对的蓝牙设备
public class BluetoothDeviceBean {
    private String name;
    private String address;

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getAddress() { return address; }

    public void setAddress(String address) { this.address = address; }
}

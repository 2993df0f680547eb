/*
 * Connects to a paired Bluetooth printer and sends order receipts to it for one Activity at a
 * time. getInstance keeps a single static instance per Activity, and its BluetoothService reports
 * connection changes to mHandler, which keeps conn_flag up to date. Each print method first calls
 * isConnect. That call either asks the user to pair a printer through the system settings or
 * starts a connection to the first paired imaging-class device. Data is only sent once mHandler
 * has recorded the connected state, so the first print request usually just starts the connection
 * and a later one prints. The receipt layout comes from PrintUtilNew.printOrder.
 */
package com.garmevan.fresh.util.print;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.garmevan.fresh.activity.BaseActivity;
import com.garmevan.fresh.home.bean.BluetoothDeviceBean;
import com.garmevan.fresh.home.bean.PackageDetailListBean;
import com.garmevan.fresh.ui.widget.MyDialog;
import com.garmevan.fresh.ui.widget.ToastUtil;
import com.zj.btsdk.BluetoothService;
import com.zj.btsdk.PrintPic;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class PrintUtil {

    private static final int REQUEST_CONNECT_DEVICE   = 1;
    private static final int REQUEST_ENABLE_BT        = 2;

    /**
     * Last string given to onPrintString; it is sent as GBK bytes.
     */
    private String printMsg;


    /**
     * Created once per instance with mHandler as its callback. onDestroy stops it and sets it to
     * null, and after that the other methods must not be called because they dereference it.
     */
    BluetoothService mService = null;
    /**
     * Device most recently passed to mService.connect by isConnect.
     */
    BluetoothDevice con_dev = null;
    private int conn_flag=0;    //连接状态标志   连接成功(1)   未连接(0)  连接失败(-1)

    private Activity activity;
    private static PrintUtil printUtil;
    private OnPrintStatusClickListener onPrintStatusClickListener;

    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ((BaseActivity)activity).dismissLoadingDialog();
            switch (msg.what) {
                // 连接状态变化
                case 1:
                    switch (msg.arg1) {
                        //无连接
                        case 0:
                        //等待连接
                        case 1:
                            Log.d("蓝牙调试", "等待连接.....");
                            break;
                        //连接中
                        case 2:
                            Log.d("蓝牙调试", "正在连接.....");
                            break;
                        //连接成功
                        case 3:
                            // Only state 3 sets conn_flag to 1, and that is the only condition
                            // that lets the print methods send data.
                            ToastUtil.showToastNoRepeat("打印设备已连接，请点击打印");
                            conn_flag = 1;
                            break;
                    }
                    break;
                // 提示丢失连接。
                case 5:
                    Toast.makeText(activity, "蓝牙已断开连接", Toast.LENGTH_SHORT).show();
                    // isConnect connects again on the next print request.
                    conn_flag = 0;
                    break;
                // 连接失败。
                case 6:

                    ToastUtil.showToastNoRepeat("蓝牙未连接");
                    // Since -1 is not 1, the next print call goes through isConnect again, which
                    // starts a new connection attempt.
                    conn_flag =-1;
                    break;
            }
        }
    };

    public PrintUtil(Activity activity){
        this.activity=activity;
        if (mService == null) {
            mService = new BluetoothService(activity, mHandler);
        }
    }

    /**
     * 同一页面沿用同一个实例（同一个蓝牙连接），换了页面则新建
     */
    public static PrintUtil getInstance(Activity activity) {
        // A new instance is built whenever a different Activity asks, so the static field holds
        // only the latest Activity's instance. Going back to an earlier Activity starts again from
        // conn_flag 0.
        if (printUtil == null || printUtil.activity != activity) {
            printUtil = new PrintUtil(activity);
        }
        return printUtil;
    }

    public void setOnPrintStatusClickListener(OnPrintStatusClickListener onPrintStatusClickListener) {
        this.onPrintStatusClickListener = onPrintStatusClickListener;
    }

    /**
     * 打印后回报已打印的订单号
     */
    public interface OnPrintStatusClickListener {
        void OnPrintStatusClickListener(String status);
    }

    /**
     * Sends nothing, with no message, unless the printer is connected and the string is non-empty.
     * Unlike the printDetail methods, it never starts a connection.
     */
    public void onPrintString(String print) {
        this.printMsg=print;
        if(conn_flag==1 && mService.isAvailable()){
            if (printMsg.length() > 0) {
                if (mService != null)
                    mService.sendMessage(printMsg, "GBK");
            }
        }
    }

    public void printDetailNew(PackageDetailListBean.OrderListBean order){
        // isConnect returns false only when no paired imaging-class device exists or the service
        // reports Bluetooth unavailable. In that case the dialog offers the Bluetooth settings
        // screen for pairing, and nothing is printed.
        if (!isConnect(activity)) {
            final MyDialog dialog = new MyDialog(activity);
            dialog.center_title.setText("连接设备");
            dialog.center_content.setText("需要连接打印设备"
                    + "BlueTooth " + "输入PIN码" + "1234");
            dialog.center_cancle.setText("取消");
            dialog.center_ok.setText("确定");
            dialog.center_cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.center_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    openBuletooth(activity);
                }
            });
            dialog.show();
            return;
        }
        // isConnect may have just started connecting and still returned true. Until mHandler sets
        // conn_flag to 1 this check skips printing, so the caller has to ask again after the
        // connected toast.
        if(conn_flag==1 && mService.isAvailable()){
            if(order!=null){
                if (mService != null)
                    PrintUtilNew.printOrder(activity,mService,order);
            }
        }
    }

    public void printDetailAll(List<PackageDetailListBean.OrderListBean> printOrders){

        // Same connection gate as printDetailNew; one check covers the whole list.
        if (!isConnect(activity)) {
            final MyDialog dialog = new MyDialog(activity);
            dialog.center_title.setText("连接设备");
            dialog.center_content.setText("需要连接打印设备"
                    + "BlueTooth " + "输入PIN码" + "1234");
            dialog.center_cancle.setText("取消");
            dialog.center_ok.setText("确定");
            dialog.center_cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.center_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    openBuletooth(activity);
                }
            });
            dialog.show();
            return;
        }
        if(conn_flag==1 && mService.isAvailable()){
            if(printOrders!=null){
                if (mService != null)
                    for(PackageDetailListBean.OrderListBean bean:printOrders){
                        // Each order becomes a full receipt from PrintUtilNew.printOrder, written
                        // in list order.
                        PrintUtilNew.printOrder(activity,mService,bean);
                    }
            }
        }
    }

    /**
     * 每单打印 copies 份；未连接时同 printDetailAll(List)（提示或开始连接），什么都不打。
     * 打印完把每单的订单号报给 OnPrintStatusClickListener
     */
    public void printDetailAll(List<PackageDetailListBean.OrderListBean> printOrders, int copies) {
        // Each pass prints the whole list once, so with copies 2 and orders A, B the output is A,
        // B, A, B.
        for (int i = 0; i < copies; i++) {
            printDetailAll(printOrders);
            // Stops at the first pass that finds no connection, before reporting anything, so
            // order numbers are reported only after every pass ran while connected.
            if (conn_flag != 1 || !mService.isAvailable()) {
                return;
            }
        }
        // A null list or a missing listener reports nothing. With copies of 0 or less the loop is
        // skipped, yet each order number is still reported.
        if (printOrders != null && onPrintStatusClickListener != null) {
            for (PackageDetailListBean.OrderListBean bean : printOrders) {
                onPrintStatusClickListener.OnPrintStatusClickListener(bean.orderNo);
            }
        }
    }

    public void onDestroy() {
        if (mService != null) {
            mService.stop();
        }
        mService = null;
    }

    @SuppressLint("SdCardPath")
    private void printImage()
    {
        PrintPic pg = new PrintPic();
        pg.initCanvas(576);
        pg.initPaint();
        pg.drawImage(0, 0, "/mnt/sdcard/icon.jpg");

        byte[] sendData = pg.printDraw();
        mService.write(sendData);//打印byte流数据
        Log.d("蓝牙调试", ""+sendData.length);
    }

    public boolean isConnect( final Context context) {
        // Only bonded devices of the imaging major class count, and the first one in the returned
        // list is the one connected to.
        List<BluetoothDeviceBean> bluetoothDevices=getPairedDevices();
        if(bluetoothDevices.isEmpty()){
            return false;
        }else{
            // With conn_flag already 1 nothing more is done and true is returned.
            if(mService.isAvailable() == false){
                return false;
            }else if(conn_flag!=1){
                ToastUtil.showToastNoRepeat("连接设备中");
                BluetoothDeviceBean device= bluetoothDevices.get(0);
                con_dev  = mService.getDevByMac(device.getAddress());
                // True is returned without waiting for a result; the connected state reaches
                // conn_flag only through mHandler.
                mService.connect(con_dev);
            }
        }
        return true;
    }

    public void openBuletooth(Context context){
        // Opens the system Bluetooth settings screen, where the user pairs the printer using the
        // PIN shown in the dialog.
        Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
        context.startActivity(intent);

    }

    public static List<BluetoothDeviceBean> getPairedDevices(){
        List<BluetoothDeviceBean> bluetoothDeviceBeanList=new ArrayList<>();
        BluetoothAdapter myBtAdapter=BluetoothAdapter.getDefaultAdapter();
        // getBondedDevices lists paired devices only, not devices that are merely in range.
        Set<BluetoothDevice> pairedDevices =myBtAdapter.getBondedDevices();
        if(pairedDevices.size()>0){
            for(BluetoothDevice devices:pairedDevices){
                // Printers report the imaging major class, so other paired devices such as
                // headsets are left out; an empty result makes isConnect return false.
                if (devices.getBluetoothClass().getMajorDeviceClass() == BluetoothClass.Device.Major.IMAGING) {
                    BluetoothDeviceBean deviceBean=new BluetoothDeviceBean();
                    deviceBean.setName(devices.getName());
                    deviceBean.setAddress(devices.getAddress());
                    bluetoothDeviceBeanList.add(deviceBean);
                }
            }

        }
        return bluetoothDeviceBeanList;
    }


}

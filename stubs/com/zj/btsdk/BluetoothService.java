// Stand-in for the com.zj.btsdk Bluetooth printer SDK's BluetoothService. It reports a printer that is
// always available and connects at once: connect() reports "connecting" (what 1, arg1 2) then
// "connected" (what 1, arg1 3) to the handler. While connected, the bytes sent are appended to the file
// named by the system property fresh.printer.out (default target/printer-out.bin), so a run can read the
// receipt. Which printers are paired is the device's Bluetooth adapter's answer, not this class's.
package com.zj.btsdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class BluetoothService {
    private static final int MESSAGE_STATE_CHANGE = 1;
    private static final int STATE_NONE = 0;
    private static final int STATE_CONNECTING = 2;
    private static final int STATE_CONNECTED = 3;

    private final Handler handler;
    private int state = STATE_NONE;

    public BluetoothService(Context context, Handler handler) {
        this.handler = handler;
    }

    public boolean isAvailable() {
        return true;
    }

    public BluetoothDevice getDevByMac(String mac) {
        return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
    }

    public void connect(BluetoothDevice device) {
        setState(STATE_CONNECTING);
        setState(STATE_CONNECTED);
    }

    /** Drops the connection; the caller is going away, so nothing is reported. */
    public void stop() {
        state = STATE_NONE;
    }

    public void write(byte[] data) {
        if (state != STATE_CONNECTED) {
            return;
        }
        File file = new File(System.getProperty("fresh.printer.out", "target/printer-out.bin"));
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file, true)) {
            out.write(data);
        } catch (IOException e) {
            throw new IllegalStateException("printer output " + file, e);
        }
    }

    public void sendMessage(String message, String charset) {
        try {
            write(message.getBytes(charset));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(charset, e);
        }
    }

    private void setState(int state) {
        this.state = state;
        handler.obtainMessage(MESSAGE_STATE_CHANGE, state, -1).sendToTarget();
    }
}

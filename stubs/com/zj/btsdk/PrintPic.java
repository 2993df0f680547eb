// Stand-in for the com.zj.btsdk printer SDK's PrintPic: draws images on a white canvas of the printer's
// width in dots and turns it into an ESC/POS raster image command (GS v 0), one bit per dot, dark dots set.
package com.zj.btsdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.ByteArrayOutputStream;

public class PrintPic {
    private Bitmap bitmap;
    private Canvas canvas;
    private Paint paint;
    private int length;

    public void initCanvas(int width) {
        bitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        length = 0;
    }

    public void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
    }

    /** Draws the image file at (x, y); the printed length grows to the image's bottom edge. */
    public void drawImage(float x, float y, String path) {
        Bitmap image = BitmapFactory.decodeFile(path);
        if (image == null) {
            return;
        }
        int bottom = (int) Math.ceil(y + image.getHeight());
        if (bottom > bitmap.getHeight()) {
            Bitmap taller = Bitmap.createBitmap(bitmap.getWidth(), bottom, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(taller);
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(bitmap, 0, 0, null);
            bitmap = taller;
        }
        canvas.drawBitmap(image, x, y, paint);
        length = Math.max(length, bottom);
    }

    public byte[] printDraw() {
        int widthBytes = (bitmap.getWidth() + 7) / 8;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{0x1D, 0x76, 0x30, 0x00, (byte) widthBytes, (byte) (widthBytes >> 8),
                (byte) length, (byte) (length >> 8)}, 0, 8);
        for (int y = 0; y < length; y++) {
            for (int b = 0; b < widthBytes; b++) {
                int bits = 0;
                for (int k = 0; k < 8; k++) {
                    int x = b * 8 + k;
                    if (x < bitmap.getWidth()) {
                        int c = bitmap.getPixel(x, y);
                        if (Color.red(c) * 30 + Color.green(c) * 59 + Color.blue(c) * 11 < 128 * 100) {
                            bits |= 0x80 >> k;
                        }
                    }
                }
                out.write(bits);
            }
        }
        return out.toByteArray();
    }
}

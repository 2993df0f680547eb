/*
 * Turns text, two- and three-column rows and bitmaps into ESC/POS commands and writes them through
 * a BluetoothService, laid out for a 384-dot line. Alignment, character size and bold are printer
 * settings that persist until changed, so the order of calls decides how later text looks. The
 * column helpers measure text in dots, place columns with absolute-position commands and return
 * byte arrays that the caller sends with print. printOrder copies an order into OrderBeanPrint and
 * FoodBeanPrint objects, then writes a complete receipt in a fixed sequence.
 */
package com.garmevan.fresh.util.print;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.garmevan.fresh.R;
import com.garmevan.fresh.home.bean.PackageDetailListBean;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.zj.btsdk.BluetoothService;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class PrintUtilNew {

    //标签模式下  标签宽度
    public static final int WIDTH_PIXEL = 384;
    /**
     * Side length of the square that compressPic scales images to, 64 dots narrower than the line.
     */
    public static final int IMAGE_SIZE = 320;
    //左边最大距离
    public static final int LEFT_MAX_SIZE = 240;
    //对齐模式  居左
    public static final int ALIGN_LEFT   = 0;
    //对齐模式 居中
    public static final int ALIGN_CENTER = 1;
    //对齐模式 居右
    public static final int ALIGN_RIGHT = 2;

    //字体 小号
    public static final int FONT_NORMAL = 0;

    //字体 中号
    public static final int FONT_MIDDLE = 1;

    //字体 大号
    public static final int FONT_BIG = 2;

    //字体 加粗中号
    public static final int FONT_MIDDLE_ = 3;

    //字体加粗
    public static final int FONT_BOLD = 0;

    //字体加粗取消
    public static final int FONT_BOLD_CANCEL = 1;

    // 定义流对象
    private OutputStreamWriter mWriter = null;

    private OutputStream mOutputStream = null;

    /**
     * Target of every write. This class adds no buffering of its own, so each command goes to the
     * service as soon as it is built.
     */
    BluetoothService Print=null;

	public PrintUtilNew(BluetoothService print){
		Print=print;
	}
    /**
     * Each line is a separate GBK "\n" write; a count of zero or less sends nothing.
     */
    public void printLine(int lineNum) {
        for (int i = 0; i < lineNum; ++i) {
            printHY("\n");
        }
    }

    public void printLine() {
        printLine(1);
    }

    /**
     * Each count adds two ASCII spaces, 24 dots at normal size, the width of one full-width
     * character.
     */
    public void printTabSpace(int count) {
        for (int i = 0; i < count; i++) {
            printHY("  ");
        }
    }

    /**
     * ESC $ nL nH sets the absolute horizontal print position in dots, low byte first. For
     * example, 276 becomes 0x14, 0x01 because 276 = 1 × 256 + 20.
     */
    public byte[] setLocation(int len){
        byte[] buf=new byte[4];
        buf[0]= 0x1B;
        buf[1]=0x24;
        buf[2]=(byte)(len%256);
        buf[3]=(byte)(len/256);
        return buf;
    }

    /**
     * GS ! n: the high nibble of n widens characters and the low nibble makes them taller. So 0x00
     * is normal, 0x01 double height, 0x11 double width and height, and 0x12 double width with
     * triple height. Any other size value leaves n at 0, which is normal size.
     */
    public void setFontSizeCmd(int size){
        byte[] cmd=new byte[3];
        cmd[0]=0x1D;
        cmd[1]=0x21;
        //设置小号字体
        if(size==FONT_NORMAL){
            cmd[2]=0x00;
        }
        //设置大号字体
        else if(size==FONT_MIDDLE_){
            cmd[2]=0x12;
        }
        //设置中等字体
        else if(size==FONT_MIDDLE){
            cmd[2]=0x01;
        }
        //设置大号字体
        else if(size==FONT_BIG){
            cmd[2]=0x11;
        }
        try{
            Print.write(cmd);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * ESC E n turns emphasis on for n = 1 and off for n = 0. FONT_BOLD is 0 but means on here; it
     * is a separate value range from the size constants. Unknown values leave n at 0, which turns
     * bold off.
     */
    public void setFontBoldCmd(int bold){
        byte[] cmd=new byte[3];
        cmd[0]=0x1B;
        cmd[1]=0x45;
        //设置加粗
        if(bold==FONT_BOLD){
            cmd[2]=0x01;
        }
        //设置不加粗
        else if(bold==FONT_BOLD_CANCEL){
            cmd[2]=0x00;
        }

        try{
            Print.write(cmd);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * ESC a n sets justification for the following lines; unknown values fall back to 0, which is
     * left.
     */
    public void setAlignCmd(int align){
        byte[] cmd=new byte[3];
        cmd[0]=0x1B;
        cmd[1]=0x61;
        //设置居左对齐
        if(align==ALIGN_LEFT){
            cmd[2]=0x00;
        }
        //设置居中对齐
        else if(align==ALIGN_CENTER){
            cmd[2]=0x01;
        }
        //设置右对齐
        else if(align==ALIGN_RIGHT){
            cmd[2]=0x02;
        }
        try{
            Print.write(cmd);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * print and printHY(byte[]) behave the same way: write errors are logged and swallowed, so a
     * failed write does not stop the caller's sequence.
     */
    public void print(byte[] data){
        try{
            Print.write(data);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void printHY(byte[] data){
        try{
            Print.write(data);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Encodes in GBK so Chinese characters reach the printer as two-byte codes, matching
     * PrintUtil.onPrintString. A null msg throws inside the try and is only logged.
     */
    public void printHY(String msg){
        try{
            Print.write(msg.getBytes("GBK"));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Unlike print, this lets write errors reach the caller, which is how printBitmap's
     * IOException arises.
     */
    public void printRawBytes(byte[]data) throws IOException {
        Print.write(data);
    }


    public byte[] getGbk(String stText) throws UnsupportedEncodingException {
        return stText.getBytes("GBK");
    }

    // 全角字符按24像素、半角字符按12像素计算
    private int getStringPixLength(String msg)
    {
        // A full-width character counts as 24 dots and an ASCII one as 12 (32 of them fill the
        // line, as in printDashLine), so "订单编号:" is 4 × 24 + 12 = 108.
        int len = 0;
        for(int i=0;i<msg.length();i++){
            len+=msg.charAt(i)<128?12:24;
        }
        return len;
    }
    /**
     * Start position that right-aligns msg on the 384-dot line; 108 dots of text gives 276.
     */
    public int getOffset(String msg)
    {
        return WIDTH_PIXEL - getStringPixLength(msg);
    }

    /**
     * 两列 右对齐
     * @param key
     * @param value
     * @return
     * @throws UnsupportedEncodingException
     */
    public byte[] printTwoColumn(String key, String value)
            throws UnsupportedEncodingException {
        // The whole fixed-size array is returned, so bytes after the value stay zero and are sent
        // as well. The key and value must fit in 96 GBK bytes alongside the four position bytes,
        // or arraycopy throws.
        byte[] bytes = new byte[100];
        int start = 0;

        // Widths are taken modulo the line width, so a key of exactly 16 full-width characters
        // yields 0. The length check below treats that as too long.
        int keyL=getStringPixLength(key) % WIDTH_PIXEL;
        int valueL=getStringPixLength(value) % WIDTH_PIXEL;

        int location=0;

        // A key wider than 240 dots, or one whose width is an exact multiple of 384, is followed
        // by a line break. The value then sits alone on the next line at its right-aligned offset.
        if (keyL > LEFT_MAX_SIZE||(key.length()!=0&&keyL==0)) {
            key = key + "\n";
            location = 0;
        }else{
            // When the value would start within 25 dots of the key's end, it starts 25 dots after
            // the key instead of flush right. Example: key 120 dots, value 10 full-width characters
            // (240 dots): 384 − 240 − 25 = 119 < 120, so location = 145.
            if(WIDTH_PIXEL-valueL-25<keyL){
                location=keyL+25;
            }else{
                location = 0;
            }
        }

        byte[] text = getGbk(key);
        System.arraycopy(text, 0, bytes, start, text.length);
        start += text.length;
        byte[] b;
        // With location 0 the value goes flush right. Example: "订单编号:" (108 dots) with a 20-digit
        // order number (240 dots) gives 384 − 240 − 25 = 119, which is not below 108, so the
        // number starts at 384 − 240 = 144.
        if(location>0){
            b = setLocation(location);
        }else{
            b = setLocation(getOffset(value));
        }
        System.arraycopy(b, 0, bytes, start, b.length);
        start += b.length;

        text = getGbk(value);
        System.arraycopy(text, 0, bytes, start, text.length);

        return bytes;
    }


    /**
     * 三列--》》左 中 右
     * @return
     * @throws UnsupportedEncodingException
     */
    public byte[] printThreeColumn(String left, String mid, String right) throws UnsupportedEncodingException{
        // Fixed 200-byte result; unused trailing bytes stay zero and are sent along with the row.
        byte[] bytes = new byte[200];
        int start = 0;
        // The zero-length buffer copies nothing, so start stays 0.
        byte[] buffer = new byte[start];
        System.arraycopy(buffer, 0, bytes, 0, buffer.length);
        start += buffer.length;

        int leftSize=getStringPixLength(left) % WIDTH_PIXEL;
        // Combined width of the middle and right columns, used only to decide whether left has
        // room on the same line.
        int rightSize=getStringPixLength(mid)% WIDTH_PIXEL+getStringPixLength(right) % WIDTH_PIXEL;

        int location1=0;


        // left gets its own line when it is wider than 240 dots, is an exact multiple of 384, or
        // would come within 25 dots of where mid and right together begin.
        if (leftSize > LEFT_MAX_SIZE||(left.length()!=0&&leftSize==0)) {
            left = left + "\n";

        }else{
            if(WIDTH_PIXEL-rightSize-25<leftSize){
                left = left + "\n";
            }
        }



        byte[] text0 = getGbk(left);
        System.arraycopy(text0, 0, bytes, start, text0.length);
        start += text0.length;

        // This counts characters, not dots. When mid and right have 12 or more characters
        // together, mid starts 25 dots before their combined width from the right edge; otherwise
        // it starts at 240. For the header "商品", "数量", "小计" the count is 2 + 2 = 4, so 数量 starts
        // at 240 and 小计 at 384 − 48 = 336.
        if((mid.length()+right.length())>=12){
            location1=WIDTH_PIXEL-rightSize-25;
        }else{
            location1=LEFT_MAX_SIZE;
        }

        byte[]b=setLocation(location1);
        System.arraycopy(b, 0, bytes, start, b.length);
        start += b.length;

        text0 = getGbk(mid);
        System.arraycopy(text0, 0, bytes, start, text0.length);
        start += text0.length;

        // right is always right-aligned by its own width, regardless of where mid ended.
        b=setLocation(getOffset(right));
        System.arraycopy(b, 0, bytes, start, b.length);
        start += b.length;

        text0 = getGbk(right);

        System.arraycopy(text0, 0, bytes, start, text0.length);


        return bytes;
    }

    public void printDashLine() {
        // 32 ASCII dashes × 12 dots = 384, one full line at normal size.
        printHY("--------------------------------");
    }


    /**
     * 打印一张图片
     * @param bmp
     * @throws IOException
     */
    public void printBitmap(final Bitmap bmp) throws IOException {
        // The image is stretched to 320 × 320 and thresholded to black and white before it is
        // sent; write errors propagate.
        printRawBytes(draw2PxPoint(compressPic(bmp)));
    }


    // 将图片转换为 ESC/POS 点阵图命令
    private byte[] draw2PxPoint(Bitmap bmp)
    {
        //用来存储转换后的 bitmap 数据
        int size = bmp.getWidth() * bmp.getHeight() / 8 + 1000;
        // Each pixel needs one bit, and the extra 1000 bytes hold the per-stripe commands. For 320
        // × 320 that is 12800 + 1000 bytes, while 14 stripes of 966 bytes plus 8 command bytes use
        // 13532.
        byte[] bitmapBytes = new byte[size];
        int k =0;
        //设置行距为0
        bitmapBytes[k++] = 0x1B;
        bitmapBytes[k++] = 0x33;
        bitmapBytes[k++] = 0x00;

        // ESC a 1 centers each stripe, so the 320-dot image sits in the middle of the 384-dot
        // line.
        bitmapBytes[k++] = 0x1B;
        bitmapBytes[k++] = 0x61;
        bitmapBytes[k++] = 0x01;

        // ESC * m nL nH 点阵图
        // 位图分行打印，每行图片高度为24个点,循环打印图片的每一行
        for(int i=0; i < bmp.getHeight()/24f; i++){
            // Dividing by 24f counts a partial last stripe. A height of 320 gives 13.3, so i runs
            // from 0 to 13, and rows past 319 come back white from px2Byte.
            bitmapBytes[k++] = 0x1B;
            bitmapBytes[k++] = 0x2A;    // ESC *
            bitmapBytes[k++] = 33;    //24位打印
            // ESC * mode 33 is 24-dot double density. nL and nH give the column count low byte
            // first, so 320 becomes 64 and 1.
            bitmapBytes[k++] = (byte) (bmp.getWidth() % 256); //nL
            bitmapBytes[k++] = (byte) (bmp.getWidth() / 256); //nH
            // 每一列的24个点阵,循环打印图片的每一列
            for(int j=0;j<bmp.getWidth();j++){
                // 每一列24个像素点,分为3个字节存储
                for(int m=0;m<3;m++){
                    // 每个字节表示的8个像素点,0表示白色，1表示黑色
                    for(int n=0;n<8;n++){
                        // Byte m of column j covers rows i·24 + m·8 through i·24 + m·8 + 7, top to
                        // bottom.
                        byte b = px2Byte(j, i*24+m*8+n, bmp);
                        // Adding the byte to itself plus the bit doubles it and then adds, which
                        // is a left shift, so the topmost of the 8 pixels ends in the highest bit.
                        // Pixels 1,0,0,0,0,0,0,1 give 0x81.
                        bitmapBytes[k] += bitmapBytes[k] +   b;
                    }
                    k++;
                }
            }
            // 换行
            bitmapBytes[k++] = 10;
        }
        // 恢复默认行距
        bitmapBytes[k++] = 0x1B;
        // ESC 2 restores the default line spacing so text printed after the image is spaced
        // normally.
        bitmapBytes[k++] = 0x32;

        // Trims the over-allocated buffer to the k bytes actually written.
        byte[] bytes = new byte[k];
        System.arraycopy(bitmapBytes, 0, bytes, 0, k);
        return bytes;
    }

    // 二值化
    private  byte px2Byte(int x, int y, Bitmap bit){
        // Coordinates outside the bitmap count as white, which pads the last stripe.
        if (x < bit.getWidth() && y < bit.getHeight()) {
            byte b;
            int pixel = bit.getPixel(x, y);
            int red = (pixel & 0x00ff0000) >> 16; // 取高两位
            int green = (pixel & 0x0000ff00) >> 8; // 取中两位
            int blue = pixel & 0x000000ff; // 取低两位
            int gray = RGB2Gray(red, green, blue);
            // Gray below 128 prints as a black dot. Pure red gives 0.299 × 255 ≈ 76, so it prints
            // black.
            if (gray < 128) {
                b = 1;
            } else {
                b = 0;
            }
            return b;
        }
        return 0;
    }

    private int RGB2Gray(int r, int g, int b) {
        // The weights sum to 1, so white maps to 255 and black to 0, with green counting most.
        return (int)(0.299 * r + 0.587 * g + 0.114 * b); // 灰度转化公式
    }


    private Bitmap compressPic(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height=bitmap.getHeight();



        // Drawing the full source rectangle into this fixed square stretches any image to 320 ×
        // 320 without keeping its aspect ratio.
        Bitmap thumb = Bitmap.createBitmap(IMAGE_SIZE, IMAGE_SIZE, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(thumb);

        // The white fill makes transparent source areas threshold to white; an untouched ARGB_8888
        // pixel is 0, which would print black.
        canvas.drawColor(Color.WHITE);
        // 源图片的区域大小
        Rect src = new Rect(0, 0, width, height);
        // 目标图片的区域大小
        Rect dst = new Rect(0, 0, IMAGE_SIZE, IMAGE_SIZE);

        // 第一个参数为原图  src为原图中的区域
        canvas.drawBitmap(bitmap, src, dst, null);
        return thumb;
    }


    /**
     * Only the first group, commodityList.get(0), is printed; any other groups are ignored.
     */
    public static void printOrder(Activity activity, BluetoothService mService, PackageDetailListBean.OrderListBean order){
        OrderBeanPrint[] orderBeanPrints=new OrderBeanPrint[1];
        if(order!=null){
            orderBeanPrints[0]=new OrderBeanPrint();
            orderBeanPrints[0].setTime(order.sendTime);
            orderBeanPrints[0].setCode(order.orderNo);
            orderBeanPrints[0].setName(order.username);
            orderBeanPrints[0].setPhone(order.printInfo.mobile);
            orderBeanPrints[0].setAddress(order.address);
            // The send time fills both the time field and the expected-arrival field.
            orderBeanPrints[0].setExpectedReach(order.sendTime);
            orderBeanPrints[0].setRemark(order.remark);
            orderBeanPrints[0].setBusinessPhone(MyUtil.phoneNumer);
            // setTotal receives the size of commodityList, the number of groups, as a string.
            orderBeanPrints[0].setTotal(order.printInfo.commodityList.size()+"");
            List<FoodBeanPrint> foodBeanPrints=new ArrayList<>();
            int total=0;
            if(order.printInfo.commodityList.size()>0){
                for(int i=0;i<order.printInfo.commodityList.get(0).size();i++){
                    FoodBeanPrint foodBeanPrint=new FoodBeanPrint();
                    foodBeanPrint.setCount(order.printInfo.commodityList.get(0).get(i).amount);
                    // totalPrice is in cents, so 1250 becomes 12.5.
                    foodBeanPrint.setPrice(order.printInfo.commodityList.get(0).get(i).totalPrice/100d);
                    foodBeanPrint.setName(order.printInfo.commodityList.get(0).get(i).name);
                    // total adds up cents and is printed later as total/100.00, so 3580 prints as
                    // 35.8.
                    total+=order.printInfo.commodityList.get(0).get(i).totalPrice;
                    foodBeanPrints.add(foodBeanPrint);
                }
            }
            orderBeanPrints[0].setFoodList(foodBeanPrints);
            // Any exception from here on ends the receipt at that point with no message. A null
            // phone, or one shorter than 11 characters, is one example.
            try {
                PrintUtilNew printUtilNew=new PrintUtilNew(mService);
                byte[]data;
                // Title settings are centered, double size and bold; they stay in force until the
                // next set call.
                printUtilNew.setAlignCmd(ALIGN_CENTER);
                printUtilNew.setFontSizeCmd(FONT_BIG);
                printUtilNew.setFontBoldCmd(FONT_BOLD);
                printUtilNew.printHY(activity.getString(R.string.app_name));
                printUtilNew.printLine();
                printUtilNew.setAlignCmd(ALIGN_LEFT);
                printUtilNew.printLine();
                printUtilNew.setFontSizeCmd(FONT_NORMAL);
                printUtilNew.setFontBoldCmd(FONT_BOLD_CANCEL);
                // Left-aligned label, with the order number placed flush right on the same line
                // when it fits.
                data=printUtilNew.printTwoColumn("订单编号:",orderBeanPrints[0].getCode());
                printUtilNew.print(data);
                printUtilNew.printLine();

                printUtilNew.printDashLine();
                printUtilNew.printLine();
                printUtilNew.setFontBoldCmd(FONT_BOLD);
                printUtilNew.setFontSizeCmd(FONT_MIDDLE);
                printUtilNew.printHY(orderBeanPrints[0].getName());
                printUtilNew.printLine();
                printUtilNew.setFontSizeCmd(FONT_MIDDLE_);
                printUtilNew.setFontBoldCmd(FONT_BOLD_CANCEL);
                String phone=orderBeanPrints[0].getPhone();
                // Masks the middle digits, so "12345678901" prints as "123****8901". No line feed
                // follows, so the address continues on the same line.
                printUtilNew.printHY(phone.substring(0,3)+"****"+phone.substring(7,11));

                printUtilNew.setFontSizeCmd(FONT_NORMAL);
                printUtilNew.setFontBoldCmd(FONT_BOLD);
                printUtilNew.printHY(orderBeanPrints[0].getAddress());
                printUtilNew.printLine();
                printUtilNew.setFontBoldCmd(FONT_BOLD_CANCEL);
                printUtilNew.printHY("预计到达：");
                printUtilNew.printLine();
                printUtilNew.setFontBoldCmd(FONT_BOLD);
                printUtilNew.printHY(orderBeanPrints[0].getExpectedReach());
                printUtilNew.printLine();
                printUtilNew.printDashLine();
                printUtilNew.printLine();
                printUtilNew.setFontBoldCmd(FONT_BOLD_CANCEL);
                printUtilNew.printHY("备注：");
                printUtilNew.setFontBoldCmd(FONT_BOLD);
                printUtilNew.printHY(orderBeanPrints[0].getRemark());
                printUtilNew.printLine();
                printUtilNew.printDashLine();
                printUtilNew.printLine();
                printUtilNew.setFontBoldCmd(FONT_BOLD_CANCEL);
                // Header row at normal size; the item rows below use the same column positions.
                data=printUtilNew.printThreeColumn("商品","数量","小计");
                printUtilNew.print(data);
                printUtilNew.printLine();
                printUtilNew.setFontBoldCmd(FONT_BOLD);
                List<FoodBeanPrint> foodBeanPrintList=orderBeanPrints[0].getFoodList();
                if(foodBeanPrintList!=null&&foodBeanPrintList.size()>0){
                    for(FoodBeanPrint foodBeanPrint:foodBeanPrintList){
                        // Each item row starts on a fresh line; with an empty list only the header
                        // is printed.
                        printUtilNew.printHY("\n");
                        data=printUtilNew.printThreeColumn(foodBeanPrint.getName(),"x"+foodBeanPrint.getCount(),foodBeanPrint.getPrice()+"");
                        printUtilNew.print(data);
                    }
                }
                printUtilNew.printLine();
                printUtilNew.setAlignCmd(ALIGN_RIGHT);
                // Right alignment puts the amount at the right edge; later lines switch back to
                // center.
                printUtilNew.printHY("订单金额："+total/100.00);
                printUtilNew.printLine();
                printUtilNew.printDashLine();
                printUtilNew.printLine();
                printUtilNew.setAlignCmd(ALIGN_CENTER);
                printUtilNew.printHY("商家电话：" + orderBeanPrints[0].getBusinessPhone());
                printUtilNew.printLine();
                printUtilNew.printDashLine();
                printUtilNew.printLine();
                printUtilNew.setAlignCmd(ALIGN_CENTER);
                printUtilNew.printHY("如果您满意点亮五星好评吧！\n\n");
            } catch (Exception e){
            }
        }
    }

}

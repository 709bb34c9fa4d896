/*
 * Renders text as a square QR code bitmap with ZXing's QRCodeWriter, returning null if encoding
 * fails.
 */
package com.garsavik.social.util;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

public class QRUtils {
    /**
     * 创建二维码
     */
    public static Bitmap createQRCode(String content, int size) {
        QRCodeWriter writer = new QRCodeWriter();
        Map<EncodeHintType, Object> hashMap = new HashMap<EncodeHintType, Object>();
        hashMap.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // Asks for a quiet zone one module wide around the code.
        hashMap.put(EncodeHintType.MARGIN, 1);
        try {
            //把输入的文本转为二维码
            BitMatrix bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, size, size, hashMap);
            // Holds one int per pixel in row-major order, so pixel (x, y) sits at y * size + x; a
            // size of 200 needs 40000 ints.
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    if (bitMatrix.get(x, y)) { //1时填充此颜色
                        // RGB_565 drops the alpha byte, so this zero value shows as black and
                        // 0xffffffff as white.
                        pixels[y * size + x] = 0x00000000;
                    } else {//0时填充此颜色
                        pixels[y * size + x] = 0xffffffff;
                    }
                }
            }
            return Bitmap.createBitmap(pixels, 0, size,
                    size, size, Bitmap.Config.RGB_565);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        // Reached only after a WriterException, so callers must handle null.
        return null;
    }
}

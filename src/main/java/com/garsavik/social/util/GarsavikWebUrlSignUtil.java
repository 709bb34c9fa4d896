/*
 * Encodes and decodes strings as base64 text drawn from its own 64-character table instead of the
 * standard alphabet. encode turns the charset bytes into one bit string via binary, zero-fills it
 * to a whole number of 24-bit groups, and maps each 6-bit slice to a table character, writing '='
 * for slices that lie wholly in the padding. decode reverses this by mapping each non-'='
 * character back to its table index, joining the 6-bit values and cutting them into bytes. Both
 * methods wrap an unsupported charset name in a RuntimeException.
 */
package com.garsavik.social.util;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;

/**
 * 使用自定义码表的 base64 编解码
 */
public class GarsavikWebUrlSignUtil {
    //base64的码表
    private static String base64Table = "rYJeIvibQf3q2U+sghR5m/MB87EDNOtVH1G0jKZCca9noSluPkzL6yAXx4TwdWpF";
    //补位的字符
    private static String add = "=";

    /**
     * @param msg         要编码的字符串
     * @param code        编码字符集
     * @return 返回编码后的字符串  字符集不支持时抛出 RuntimeException
     */
    public static String encode(String msg, String code) {
        StringBuilder builder = new StringBuilder();
        byte[] b = null;
        try {
            /**获取到该字符串的byte数组*/
            b = msg.getBytes(code);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        /**获取到该字符串的二进制输出*/
        String afterB = binary(b, 2);
        //补位 让其可以被24整除
        /**补位的数量*/
        int padCount = 0;
        while (afterB.length() % 24 != 0) {
            afterB += "0";
            padCount++;
        }
        //逢6切割
        for (int i = 0; i <= afterB.length() - 6; i += 6) {
            /**截取成6位*/
            String six = afterB.substring(i, i + 6);
            /**这里用6位二进制转成10进制 然后base64Table的下标就是这个十进制的数字  */
            int index = Integer.parseInt(six, 2);
            // A slice becomes '=' only when it starts inside the padding. One input byte gives 8
            // bits plus 16 pad bits, so slices start at 0, 6, 12 and 18; those at 12 and 18 start
            // at or after 8 and yield '==', while the slice at 6 still holds 2 data bits and maps
            // to a table character.
            if (index == 0 && i >= afterB.length() - padCount) {
                builder.append(add);
            } else {
                builder.append(base64Table.charAt(index));
            }
        }
        return builder.toString();
    }

    public static String decode(String msg, String code) {
        String bit = "";
        //得到原字符的二进制解码串  然后截取成8位  转成byte数组
        for (int i = 0; i < msg.length(); i++) {
            char chat = msg.charAt(i);
            if (chat != '=') {
                String str = Integer.toBinaryString(base64Table.indexOf(chat));
                //保证转出来的字符串是二进制的6位
                while (str.length() != 6) {
                    str = "0" + str;
                }
                bit += str;
            }
        }
        // Drops the bits left over by padding, e.g. two characters give 12 bits, of which 8 form
        // one byte and 4 are discarded.
        bit = bit.substring(0, bit.length() - bit.length() % 8);

        byte[] b = new byte[bit.length() / 8];

        //将二进制截取成8位 转成byte数组
        for (int i = 0; i < bit.length() / 8; i++) {
            String iss = bit.substring(i * 8, 8 + i * 8);
            byte ss = (byte) Integer.parseInt(iss, 2);
            b[i] = ss;
        }
        //由byte数组新建一个字符串
        try {
            return new String(b, code);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 使用BigInteger
     *
     * @param bt   需要转换的数字
     * @param seed 转换的进制
     * @return 长度补齐为8的倍数的字符串
     */
    public static String binary(byte[] bt, int seed) {
        // Reads the bytes as one unsigned number, writes it in the given radix, then left-pads it
        // with '0' to a multiple of 8 characters.
        String st = new BigInteger(1, bt).toString(seed);
        while (st.length() % 8 != 0) {
            st = "0" + st;
        }
        return st;
    }
}

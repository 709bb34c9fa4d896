/*
 * Writes debug logs only while the shared debugMode flag is on, and pretty-prints JSON text for
 * those logs. Nothing is printed until setDebug(true) has been called.
 */
package com.calnotix.android.jssdk.impl;

import android.text.TextUtils;
import android.util.Log;

public class LogUtil {

    /**
     * Static, so one flag covers every caller; it starts false.
     */
    private static boolean debugMode;

    public static void setDebug(boolean debug) {
        debugMode = debug;
    }

    public static void log(String tag, String msg) {
        if (debugMode) {
            Log.d(tag, msg);
        }
    }

    public static void log(String msg) {
        if (debugMode) {
            Log.d("LqJsSdk", msg);
        }
    }

    /**
     * Indents by scanning characters rather than parsing, so the input need not be valid JSON. For
     * {"a":1,"b":[2]} the result puts "a":1, and "b":[ on lines with one tab, 2 on a line with two
     * tabs, ] back at one tab and } at none.
     */
    public static String formatToJson(String json) {
        int level = 0;
        if (TextUtils.isEmpty(json)) {
            return "";
        } else if (!json.startsWith("{") && !json.startsWith("[")) {
            return json;
        } else {
            StringBuilder sb = new StringBuilder();
            char lastChar = '\0';
            for (int i = 0; i < json.length(); i++) {
                char c = json.charAt(i);
                switch (c) {
                    case ',':
                        //前一个字符是转义符时不换行
                        sb.append(',');
                        if (lastChar != '\\') {
                            sb.append('\n');
                            addIndentBlank(sb, level);
                        }
                        break;
                    case '{':
                    case '[':
                        sb.append(c).append('\n');
                        addIndentBlank(sb, ++level);
                        break;
                    case '}':
                    case ']':
                        sb.append('\n');
                        // An unmatched closer drives level below zero, and addIndentBlank then
                        // adds no tabs for it.
                        addIndentBlank(sb, --level);
                        sb.append(c);
                        break;
                    default:
                        sb.append(c);
                        break;
                }
                lastChar = c;
            }
            return sb.toString();
        }
    }

    /**
     * 添加缩进
     *
     * @param sb
     * @param level
     */
    private static void addIndentBlank(StringBuilder sb, int level) {
        for (int i = 0; i < level; i++) {
            sb.append('\t');
        }
    }
}

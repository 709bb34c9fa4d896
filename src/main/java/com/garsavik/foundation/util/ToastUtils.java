/*
 * Shows one centred toast at a time using the custom layout_toast view, from either a string or a
 * string resource. A single static Toast is shared, and each new call cancels the previous one
 * before building its replacement. On API 25 only, the toast's internal handler is swapped through
 * reflection for a wrapper that discards exceptions thrown while its messages are dispatched.
 */
package com.garsavik.foundation.util;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garsavik.foundation.R;

import java.lang.reflect.Field;

public class ToastUtils {

    private static Toast toast = null;
    private static Field sField_TN;
    private static Field sField_TN_Handler;

    static {
        // Looks up the private Toast fields once; if either is missing, the field stays null and
        // the catch in hook absorbs the resulting failure, so the toast still shows without the
        // wrapper.
        try {
            sField_TN = Toast.class.getDeclaredField("mTN");
            sField_TN.setAccessible(true);
            sField_TN_Handler = sField_TN.getType().getDeclaredField("mHandler");
            sField_TN_Handler.setAccessible(true);
        } catch (Exception e) {
        }
    }

    /**
     * 短时间显示Toast
     */
    public static void makeTextShort(Context context, String message){
        showToast(context, message, Toast.LENGTH_SHORT);
    }

    /**
     * 长时间显示Toast
     */
    public static void makeTextLong(Context context,String message){
        showToast(context, message, Toast.LENGTH_LONG);
    }

    /**
     * 自定义显示时长
     */
    public static void makeText(Context context,String message, int duration){
        showToast(context, message, duration);
    }


    /**
     * 短时间显示Toast
     */
    public static void makeTextShort(Context context, int resId){
        showToast(context, resId, Toast.LENGTH_SHORT);
    }

    /**
     * 长时间显示Toast
     */
    public static void makeTextLong(Context context,int resId){
        showToast(context,resId, Toast.LENGTH_LONG);
    }

    /**
     * 自定义显示时长
     */
    public static void makeText(Context context,int resId, int duration){
        showToast(context, resId, duration);
    }


    private static void showToast(Context context, String message, int time) {
        // Null or empty text returns early and leaves any toast already showing in place; the
        // resource overload has no such check.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (toast != null)
            // 立即关闭显示
            // 如果新的消息显示之前，前一条消息尚未关闭,cancel方法可以立即终止前一条消息,露出后面的
            toast.cancel();
        // Built on the application context, so the Toast kept in the static field holds that
        // context rather than the caller's.
        toast = Toast.makeText(context.getApplicationContext(), message, time);

        //居中显示
        toast.setGravity(Gravity.CENTER,0,0);


        // 创建自定义的Toast布局
        LayoutInflater inflate = LayoutInflater.from(context.getApplicationContext());
        View view = inflate.inflate(R.layout.layout_toast, null);
        TextView tv_message = (TextView) view.findViewById(R.id.content);
        tv_message.setText(message);
        // The inflated view replaces the default toast view; layout_toast must contain
        // R.id.content, or setText fails on a null view.
        toast.setView(view);

        // Done before show so that messages the toast handles from show onward pass through the
        // wrapper.
        hook(toast);
        toast.show();
    }

    private static void showToast(Context context, int resId, int time) {
        if (toast != null)
            // 立即关闭显示
            // 如果新的消息显示之前，前一条消息尚未关闭,cancel方法可以立即终止前一条消息,露出后面的
            toast.cancel();
        toast = Toast.makeText(context.getApplicationContext(), resId, time);

        //居中显示
        toast.setGravity(Gravity.CENTER,0,0);


        // 创建自定义的Toast布局
        LayoutInflater inflate = LayoutInflater.from(context.getApplicationContext());
        View view = inflate.inflate(R.layout.layout_toast, null);
        TextView tv_message = (TextView) view.findViewById(R.id.content);
        tv_message.setText(resId);
        toast.setView(view);

        hook(toast);
        toast.show();
    }

    // 仅在 API 25 上替换 Toast 内部 Handler，吞掉分发时的异常
    private static void hook(Toast toast) {
        // On any other API level the method returns at once and the toast keeps its own handler.
        if (Build.VERSION.SDK_INT != 25) return;
        try {
            Object tn = sField_TN.get(toast);
            Handler preHandler = (Handler) sField_TN_Handler.get(tn);
            sField_TN_Handler.set(tn, new SafelyHandlerWrapper(preHandler));
        } catch (Exception e) {
        }
    }

    /**
     * Handler put in place on API 25: dispatchMessage runs the normal routing inside a try block,
     * so any Exception raised while handling a toast message is dropped.
     */
    public static class SafelyHandlerWrapper extends Handler {

        private Handler impl;

        public SafelyHandlerWrapper(Handler impl) {
            this.impl = impl;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                super.dispatchMessage(msg);
            } catch (Exception e) {
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // Delegating keeps the original handler's behaviour; the wrapper adds only the
            // exception guard.
            impl.handleMessage(msg);//需要委托给原Handler执行
        }
    }

}

/*
 * Offers two triggers for one ad. Touches on bound views yield click-type reports, with the same
 * down/up capture as ClickProcessorImpl. The accelerometer yields a shake-type report once the
 * acceleration magnitude exceeds the configured ratio. viewBindClick stores the container,
 * listener and threshold and asks the proxy for a ShakeLayout. When a layout exists, it also binds
 * the layout's icon and registers for sensor samples. After the first trigger, onSensorChanged
 * unregisters itself. destroyInteractive unregisters, cancels vibration, removes the layout and
 * clears the container.
 */
package com.garsavik.sdk.a.union.core.ad.impl.click;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;

import com.garsavik.sdk.a.union.R;
import com.garsavik.sdk.a.union.api.BUnionInteractionLayoutProxy;
import com.garsavik.sdk.a.union.api.ad.BAdErrorCode;
import com.garsavik.sdk.a.union.api.cfg.BUnionLog;
import com.garsavik.sdk.a.union.api.view.BNativeAdContainer;
import com.garsavik.sdk.a.union.api.view.utils.shake.ShakeLayout;
import com.garsavik.sdk.a.union.core.ad.impl.ViewInteractiveProcessor;
import com.garsavik.sdk.a.union.core.http.data.AdInfo;

import java.util.List;

public class ShakeProcessorImpl implements ViewInteractiveProcessor, View.OnTouchListener, SensorEventListener {
    /**
     * Null means unbound or destroyed to onTouch; onSensorChanged does not check it.
     */
    private BNativeAdContainer bNativeAdContainer;

    /**
     * shakeRatio is compared with the acceleration magnitude in the sensor's m/s² units. Readings
     * include gravity, so a still phone gives about 9.8, and the ratio must be above that for a
     * resting device not to trigger.
     */
    private float
            widgetDownX = 0,
            widgetDownY = 0,
            widgetUpX = 0,
            widgetUpY = 0,
            screenDownX = 0,
            screenDownY = 0,
            screenUpX = 0,
            screenUpY = 0,
            shakeRatio;

    private long pressDownTime = 0, pressUpTime = 0;

    private ViewInteractiveProcessor.InteractiveListener interactiveListener;
    private ShakeLayout shakeLayout;

    private SensorManager sensorManager;
    private Vibrator vibrator;
    private Sensor sensor;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        try {
            if (bNativeAdContainer == null) {
                return true;
            }
            // Each up sends a click-type record, not a shake, even when it comes from the shake
            // icon.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    widgetDownX = event.getX();
                    widgetDownY = event.getY();

                    screenDownX = event.getRawX();
                    screenDownY = event.getRawY();

                    pressDownTime = System.currentTimeMillis();

                    BUnionLog.i("down:" + widgetDownX + "：" + widgetDownY + "：" + screenDownX + "：" + screenDownY);
                    break;

                case MotionEvent.ACTION_UP:
                    widgetUpX = event.getX();
                    widgetUpY = event.getY();

                    screenUpX = event.getRawX();
                    screenUpY = event.getRawY();

                    pressUpTime = System.currentTimeMillis();
                    BUnionLog.e("广告点击 up:" + widgetUpX + "：" + widgetUpY + "：" + screenUpX + "：" + screenUpY);
                    //start handle click
                    if (interactiveListener != null) {
                        interactiveListener.onInteractive(bNativeAdContainer, view, new InteractiveInfo(
                                InteractiveInfo.INTERACTION_TYPE_CLICK,
                                widgetDownX, widgetDownY, widgetUpX, widgetUpY,
                                screenDownX, screenDownY, screenUpX, screenUpY,
                                pressDownTime, pressUpTime
                        ));
                    }
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            BUnionLog.i("touch view error" + e.toString());
            if (interactiveListener != null) {
                interactiveListener.onInteractiveError(BAdErrorCode.RENDER_EXCEPTION, "click ad exception");
            }
        }
        return true;
    }

    @Override
    public void viewBindClick(BNativeAdContainer bNativeAdContainer, List<View> clickViewList, AdInfo.AdUnionInteractiveStyle interactiveStyle, BUnionInteractionLayoutProxy interactionProxy, InteractiveListener listener) {
        this.bNativeAdContainer = bNativeAdContainer;
        this.interactiveListener = listener;

        this.shakeRatio = interactiveStyle.getShakeRatio();

        // The proxy must be non-null, and its result must be a ShakeLayout or null for the cast to
        // succeed.
        shakeLayout = (ShakeLayout) interactionProxy.getInteractiveLayout(bNativeAdContainer,
                interactiveStyle.getInteractionStyle());

        //无交互布局或要求全屏可点击时，给所有点击视图绑定点击事件
        boolean shakeAndClickFullScreen = interactionProxy.shakeAndClickFullScreen();
        // With a layout and no full-screen request, only the icon below receives touches.
        if (shakeLayout == null || shakeAndClickFullScreen) {
            for (View view : clickViewList) {
                view.setOnTouchListener(this);
            }
        }

        //交互布局为空时不再处理摇一摇
        if (shakeLayout == null) {
            // Without a layout the sensor is never registered, so only touches on the click views
            // can trigger.
            return;
        }
        //开始设置 label 文本
        shakeLayout.setText("\u8f6c\u52a8\u624b\u673a\u6216\u70b9\u51fb\u56fe\u6807",
                "\u8df3\u8f6c\u8be6\u60c5\u6216\u7b2c\u4e09\u5e94\u7528");
        // The icon is looked up inside the layout by id; if it is missing, the icon gets no touch
        // listener.
        View shakeIconView = shakeLayout.findViewById(R.id.bunion_sdk_ids_shake_icon);
        if (shakeIconView != null) {
            shakeIconView.setOnTouchListener(this);
        }

        //初始化加速度传感器
        Application applicationContext = (Application) bNativeAdContainer.getContext().getApplicationContext();
        sensorManager = (SensorManager) applicationContext.getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // With no accelerometer, the vibrator is never fetched and no shake can fire; touches
        // still work.
        if (sensor == null) {
            //无加速度传感器
            return;
        }
        vibrator = (Vibrator) applicationContext.getSystemService(Context.VIBRATOR_SERVICE);
        // Both arguments are in microseconds: a 50 ms sampling period (about 20 samples a second)
        // and the same maximum report latency.
        sensorManager.registerListener(this, sensor, 50000, 50000);
    }


    @Override
    public void onAccuracyChanged(Sensor arg0, int arg1) {
        // 检测精度发生变化
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        try {
            // 获取传感器数据
            float[] values = event.values;
            // x轴上的加速度
            float x = values[0];
            // y轴上的加速度
            float y = values[1];
            // z轴上的加速度
            float z = values[2];
            // The magnitude combines all three axes; for example x=3, y=4, z=12 gives
            // sqrt(9+16+144)=13.
            double speed = Math.sqrt(x * x + y * y + z * z);
            // These limits only decide what gets logged; they do not affect triggering.
            if (Math.abs(z) > 1 || Math.abs(x) > 5 || Math.abs(y) > 3)
                BUnionLog.i(" shake: x:" + x + "，y:" + y + "，z:" + z + ";  speed = " + speed);
            // The comparison is strict, so with a ratio of 13 the sample above does not trigger.
            if (speed > shakeRatio) {
                // vibrator is set before registration, so it is non-null here; the pulse lasts 60
                // ms.
                vibrator.vibrate(60);
                if (interactiveListener != null) {
                    // The container is passed as both the container and the view, and each axis is
                    // scaled by 100 and truncated, so 12.345 becomes 1234.
                    interactiveListener.onInteractive(bNativeAdContainer, bNativeAdContainer,
                            new InteractiveInfo(InteractiveInfo.INTERACTION_TYPE_SHAKE, (int) (x * 100), (int) (y * 100), (int) (z * 100)));
                }
                //触发后注销监听
                sensorManager.unregisterListener(this, sensor);
            }
        } catch (Exception e) {
            BUnionLog.i("shake view error" + e.toString());
            if (interactiveListener != null) {
                interactiveListener.onInteractiveError(BAdErrorCode.RENDER_EXCEPTION, "click ad exception");
            }
        }
    }

    @Override
    public void destroyInteractive() {
        try {
            if (sensorManager != null) {
                // Unregistering first stops samples that would otherwise use the fields nulled
                // next.
                sensorManager.unregisterListener(this, sensor);
                sensorManager = null;
                sensor = null;
            }
            if (vibrator != null) {
                vibrator.cancel();
                vibrator = null;
            }
            if (shakeLayout != null) {
                shakeLayout.destroyView();
            }
            if (bNativeAdContainer != null) {
                bNativeAdContainer.removeView(shakeLayout);
            }
            interactiveListener = null;
            bNativeAdContainer = null;
        } catch (Exception e) {
            BUnionLog.e("destroy shake processor exception", e);
        }
    }
}

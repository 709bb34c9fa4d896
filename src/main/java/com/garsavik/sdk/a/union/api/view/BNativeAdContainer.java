/*
 * Holds a native ad and reports its first real on-screen size once to a listener. A global layout
 * listener, registered in the constructor, waits for a pass where both measured sides are above
 * zero. On that pass it caches the size, sets renderSucc and removes itself. A listener attached
 * later gets the cached size at once from setViewStatusListener, so callers get the size whether
 * they attach before or after layout.
 */
package com.garsavik.sdk.a.union.api.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.garsavik.sdk.a.union.api.cfg.BUnionLog;

/**
 * <pre>
 *     @des: 原生广告容器
 * </pre>
 */
public class BNativeAdContainer extends FrameLayout {

    //该容器中的view是否渲染成功
    private boolean renderSucc = false;
    /**
     * Cached from the first layout pass with both sides positive, and left at zero until then.
     */
    private int width;
    private int height;
    /**
     * May be null. The size is still cached, and is replayed when a listener is set.
     */
    private ViewStatusListener viewStatusListener;

    public BNativeAdContainer(@NonNull Context context) {
        this(context, null);
    }

    public BNativeAdContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BNativeAdContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //监听 控件 宽高变化
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    //当前宽高
                    int w = getMeasuredWidth();
                    int h = getMeasuredHeight();
                    //如果有宽高且没有渲染成功
                    if ((w > 0) && (h > 0) && !renderSucc) {
                        width = w;
                        height = h;
                        if (viewStatusListener != null) {
                            viewStatusListener.onViewShow(w, h);
                        }
                        // Set even when no listener is attached, so setViewStatusListener can
                        // replay the size later.
                        renderSucc = true;
                        //取消监听
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                } catch (Exception e) {
                    // Errors from the measure reads or the listener callback are logged, not
                    // rethrown, so layout continues.
                    BUnionLog.e("nativeAdContainer onGlobalLayout exception:", e);
                }
            }
        });
    }

    public interface ViewStatusListener {
        void onViewShow(int width, int height);
    }

    public void setViewStatusListener(ViewStatusListener viewStatusListener) {
        this.viewStatusListener = viewStatusListener;
        if (this.viewStatusListener == null) {
            return;
        }
        // Replays the size only once it is cached. Before that, the layout listener delivers it
        // later.
        if (renderSucc) {
            if (width > 0 && height > 0) {
                this.viewStatusListener.onViewShow(width, height);
            }
        }
    }
}

/*
 * Stands in for xUtils 2's ViewUtils (com.lidroid.xutils): inject(Activity) sets the @ContentView
 * layout, assigns each @ViewInject field the view found by its id and binds each @OnItemClick
 * method as the item-click listener of its AdapterViews, all by reflection over the activity's
 * own classes (up to the framework's).
 */
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {

    private ViewUtils() {
    }

    public static void inject(Activity activity) {
        for (Class<?> type = activity.getClass(); isOwn(type); type = type.getSuperclass()) {
            ContentView contentView = type.getAnnotation(ContentView.class);
            if (contentView != null) {
                activity.setContentView(contentView.value());
                break;
            }
        }
        for (Class<?> type = activity.getClass(); isOwn(type); type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                ViewInject viewInject = field.getAnnotation(ViewInject.class);
                if (viewInject == null) {
                    continue;
                }
                View view = activity.findViewById(viewInject.value());
                if (view == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(activity, view);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
            // Only @OnItemClick methods are bound here; xUtils 2 also binds @OnClick and its other
            // event annotations, which this stub leaves without listeners.
            for (final Method method : type.getDeclaredMethods()) {
                OnItemClick onItemClick = method.getAnnotation(OnItemClick.class);
                if (onItemClick == null) {
                    continue;
                }
                method.setAccessible(true);
                for (int id : onItemClick.value()) {
                    View view = activity.findViewById(id);
                    if (view instanceof AdapterView) {
                        ((AdapterView<?>) view).setOnItemClickListener(new ItemClickInvoker(activity, method));
                    }
                }
            }
        }
    }

    private static boolean isOwn(Class<?> type) {
        if (type == null) {
            return false;
        }
        String name = type.getName();
        return !name.startsWith("android.") && !name.startsWith("java.");
    }

    private static class ItemClickInvoker implements AdapterView.OnItemClickListener {
        private final Object target;
        private final Method method;

        ItemClickInvoker(Object target, Method method) {
            this.target = target;
            this.method = method;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                method.invoke(target, parent, view, position, id);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                throw new IllegalStateException(cause);
            }
        }
    }
}

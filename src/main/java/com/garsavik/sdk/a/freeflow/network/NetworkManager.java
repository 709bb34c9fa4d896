/*
 * Delivers connectivity changes to registered observers through reflection. init registers one
 * receiver on the application; each connectivity broadcast is mapped to a NetType by getNetType
 * and handed to post, which calls the methods that registerObserver collected. The observers map
 * is the shared state, guarded by this instance's lock, and post works on a copy of it.
 */
package com.garsavik.sdk.a.freeflow.network;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.garsavik.sdk.a.freeflow.network.features.NetType;
import com.garsavik.sdk.a.freeflow.network.features.annotation.Network;
import com.garsavik.sdk.a.freeflow.network.utils.Constants;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 网络变化监听：观察者中带 @Network 注解、参数为 NetType 的方法在网络变化时被调用，
 * AUTO 的方法收到每次变化，其他的只收到同类型的变化。
 */
public class NetworkManager {
    /**
     * The field is volatile so that the double-checked lock in getInstance never hands out a
     * partly built instance.
     */
    private static volatile NetworkManager instance;
    private final Map<Object, List<Method>> observers = new HashMap<>();
    private Application application;
    private BroadcastReceiver receiver;

    private NetworkManager() {
    }

    public static NetworkManager getInstance() {
        if (instance == null) {
            synchronized (NetworkManager.class) {
                if (instance == null) {
                    instance = new NetworkManager();
                }
            }
        }
        return instance;
    }

    /**
     * Registers the connectivity receiver once; later calls do nothing.
     */
    public void init(Application application) {
        // The guard checks the stored application, so a null argument leaves the manager
        // uninitialised and a later call with a real application still registers the receiver.
        if (this.application != null || application == null) {
            return;
        }
        this.application = application;
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null && Constants.ANDROID_NET_CHANGE_ACTION.equals(intent.getAction())) {
                    post(getNetType(context));
                }
            }
        };
        application.registerReceiver(receiver, new IntentFilter(Constants.ANDROID_NET_CHANGE_ACTION));
    }

    public synchronized void registerObserver(Object observer) {
        // An observer already present, by its equals and hashCode, is ignored, so its methods are
        // never collected or invoked twice.
        if (observer == null || observers.containsKey(observer)) {
            return;
        }
        List<Method> methods = new ArrayList<>();
        // getMethods returns only public methods, inherited ones included. A public @Network
        // method onNet(NetType t) is kept, while a private one or one with two parameters is not.
        for (Method method : observer.getClass().getMethods()) {
            Class<?>[] params = method.getParameterTypes();
            if (method.getAnnotation(Network.class) != null && params.length == 1 && params[0] == NetType.class) {
                methods.add(method);
            }
        }
        // An observer with no matching methods is still stored, with an empty list.
        observers.put(observer, methods);
    }

    public synchronized void unregisterObserver(Object observer) {
        observers.remove(observer);
    }

    private void post(NetType netType) {
        Map<Object, List<Method>> copy;
        synchronized (this) {
            // Calling observers on a copy keeps the lock out of their code, so an observer may
            // unregister itself inside its callback without disturbing the iteration.
            copy = new HashMap<>(observers);
        }
        for (Map.Entry<Object, List<Method>> entry : copy.entrySet()) {
            for (Method method : entry.getValue()) {
                NetType wanted = method.getAnnotation(Network.class).netType();
                if (wanted == NetType.AUTO || wanted == netType) {
                    try {
                        method.invoke(entry.getKey(), netType);
                    } catch (Exception e) {
                        // an observer's failure does not stop the others
                    }
                }
            }
        }
    }

    /**
     * WIFI for Wi-Fi, CMNET for the cmnet APN and CMWAP for other mobile data, DISABLE when offline.
     */
    public static NetType getNetType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetType.DISABLE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetType.WIFI;
        }
        // Mobile data whose extra info reads cmnet in any letter case gives CMNET; any other
        // value, null included, gives CMWAP.
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return "cmnet".equalsIgnoreCase(info.getExtraInfo()) ? NetType.CMNET : NetType.CMWAP;
        }
        // A connection of any other type, such as Ethernet, yields AUTO, and that reaches only
        // methods annotated for AUTO.
        return NetType.AUTO;
    }
}

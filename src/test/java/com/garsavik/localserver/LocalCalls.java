package com.garsavik.localserver;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.garsavik.foundation.config.Config;
import com.garsavik.social.Social;
import com.garsavik.sdk.a.exp.api.common.ExpConstant;
import com.garsavik.social.config.SocialConfig;
import com.garsavik.social.listener.GetVerifyCodeListener;
import com.garsavik.social.listener.LoginListener;
import com.garsavik.social.model.UserBean;
import com.garsavik.social.user.UserManager;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

/**
 * Test helpers: the app's hosts pointed at the local server, a direct call to it, a phone login
 * against it, and running the main looper until a condition (30 s of real time, as a cold JVM may first spend seconds loading and
 * instrumenting a screen).
 */
public final class LocalCalls {

    private LocalCalls() {
    }

    /** Starts the local server and points the app's hosts at it; returns its base URL. */
    public static String pointHostsAtLocalServer() {
        String base = LocalServer.start();
        Config.CONFIG_HOST = base;
        Config.DATA_HOST = base;
        Config.SOCIAL_HOST = base;
        Config.DATA_CENTER_HOST = base;
        SocialConfig.HOST = base;
        ExpConstant.HOST = base;
        return base;
    }

    public static String post(String url, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes("UTF-8"));
        }
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Asks for a code through PhoneManager, reads the code the user centre sent (it answers it,
     * there being no SMS), and logs in with it, or with wrongCode when given; saves the user as
     * the login screen does. Returns the failure message, null on success.
     */
    public static String loginWithPhone(String phone, String wrongCode) throws Exception {
        final boolean[] sent = new boolean[1];
        Social.getPhoneManager().getVerifyCode(phone, new GetVerifyCodeListener() {
            @Override
            public void onGetVerifyCodeSuccess(int code, String message) {
                sent[0] = true;
            }

            @Override
            public void onGetVerifyCodeFailed(int code, String message, int type) {
                fail(message);
            }
        });
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return sent[0];
            }
        });
        String code = wrongCode != null ? wrongCode : JSON.parseObject(
                post(SocialConfig.HOST + SocialConfig.GET_VERIFY_CODE_V3, "{\"phone\":\"" + phone + "\"}")).getString("result");
        final String[] outcome = new String[2];
        UserManager.getInstance().loginWithPhone(phone, code, new LoginListener() {
            @Override
            public void onLoginSuccess(int code, String loginType, String message, UserBean user) {
                UserManager.getInstance().saveUser(user);
                outcome[0] = "ok";
            }

            @Override
            public void onLoginFailed(int code, String loginType, String message) {
                outcome[0] = "failed";
                outcome[1] = message;
            }
        });
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return outcome[0] != null;
            }
        });
        return outcome[1];
    }
}

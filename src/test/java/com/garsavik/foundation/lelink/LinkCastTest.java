package com.garsavik.foundation.lelink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.garsavik.tv.LinkError;
import com.garsavik.tv.LinkSourceSDK;
import com.garsavik.tv.UAPP;

import com.garsavik.tv.entity.ClingDevice;
import com.garsavik.tv.entity.LinkPlayerInfo;
import com.garsavik.tv.link.LinkType;
import com.garsavik.tv.listener.ILelinkServiceInfoParseListener;
import com.garsavik.tv.listener.ILinkListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LinkCastTest {

    private final List<String> events = new ArrayList<>();
    private List<ClingDevice> found;
    private ClingDevice parsed;

    @Before
    public void setUp() {
        UAPP.init(RuntimeEnvironment.getApplication(), LinkType.LB_LINK);
        LinkSourceSDK.getInstance().setLinkListener(new ILinkListener() {
            @Override public void onCompletion() { events.add("completion"); }
            @Override public void onStop() { events.add("stop"); }
            @Override public void onError(LinkError.ERROR_TYPE type, int code, String msg) { events.add(type + " " + msg); }
            @Override public void connectSuccess() { events.add("connected"); }
            @Override public void browseSuccess(List<ClingDevice> devices) { found = devices; }
            @Override public void linkServiceInfoSuccess(ClingDevice device) { parsed = device; }
            @Override public void getHistoryDeviceSuccess(List<ClingDevice> devices) { }
        });
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theFoundTvIsListedAndAClickConnectsPlaysAndStopEndsTheCast() {
        LinkSourceSDK.getInstance().startBrowse();
        idle();
        assertEquals(1, found.size());

        // the device dialog's list: a row click connects, as the player does
        Application app = RuntimeEnvironment.getApplication();
        RecyclerView rv = new RecyclerView(app);
        rv.setLayoutManager(new LinearLayoutManager(app));
        rv.setAdapter(new LinkDeviceAdapter(app, found, false, null,
                device -> LinkSourceSDK.getInstance().startConnect(device)));
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 800);
        TextView row = (TextView) rv.getChildAt(0);
        assertEquals("客厅的电视", row.getText().toString());
        row.performClick();
        idle();
        LinkSourceSDK.getInstance().startPlay(new LinkPlayerInfo.Builder()
                .url("http://127.0.0.1/api/v1/bv/video/12_345.m3u8").title("").build());
        idle();
        LinkSourceSDK.getInstance().stopPlay();
        idle();
        // stop also disconnected the TV, so a new play finds no receiver
        LinkSourceSDK.getInstance().startPlay(new LinkPlayerInfo.Builder().url("http://127.0.0.1/v.mp4").build());
        idle();
        assertEquals("[connected, stop, PLAY_ERROR 接收端不在线]", events.toString());
    }

    @Test
    public void aPinCodeFindsTheTv() {
        LinkSourceSDK.getInstance().startBrowse();
        final List<String> parse = new ArrayList<>();
        LinkSourceSDK.getInstance().addPinCodeToLelink("123456", new ILelinkServiceInfoParseListener() {
            @Override public void serviceParseSuccess() { parse.add("ok"); }
            @Override public void serviceParseError() { parse.add("error"); }
        });
        idle();
        assertEquals("[ok]", parse.toString());
        assertEquals("客厅的电视", parsed.getName());
        assertTrue(parsed.isSupportPlayList());
    }
}

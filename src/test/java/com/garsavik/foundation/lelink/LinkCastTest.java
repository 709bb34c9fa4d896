/*
 * Drives the TV cast flow through LinkManager and LinkSourceSDK under Robolectric: a browse that
 * finds one TV, the device dialog that lists it and lets only a member connect, play and stop, and
 * adding a TV by pin code. setUp registers one LinkListener that writes into the fields below,
 * starts the browse and moves the main looper clock on 5 s, so the found device is in place before
 * each test. After each SDK call the tests idle the main looper so the listener callbacks have run
 * before the next call or assertion.
 */
package com.garsavik.foundation.lelink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.garsavik.beilehu.android.R;
import com.garsavik.social.model.UserBean;
import com.garsavik.social.user.UserManager;
import com.garsavik.tv.LinkSourceSDK;
import com.garsavik.tv.UAPP;
import com.garsavik.tv.entity.ClingDevice;
import com.garsavik.tv.entity.LinkPlayerInfo;
import com.garsavik.tv.link.LinkType;
import com.garsavik.tv.listener.ILelinkServiceInfoParseListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LinkCastTest {

    /**
     * Event strings in the order the listener reports them; the cast test compares the whole list,
     * so a new recorded callback changes its expected value.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * found is set by browseSuccess and parsed by pinServiceInfoSuccess; each stays null until
     * that callback fires.
     */
    private List<ClingDevice> found;
    private ClingDevice parsed;

    @Before
    public void setUp() {
        // Has to run before the listener is set and the browse starts.
        UAPP.init(RuntimeEnvironment.getApplication(), LinkType.LB_LINK);
        LinkManager.getInstance().setLinkListener(new LinkListener() {
            // Start, history and connect-start callbacks are not recorded, so the expected list
            // holds only connect, stop and failure events.
            @Override public void browseSuccess(List<ClingDevice> list) { found = list; }
            @Override public void browseFail(int code, String msg) { events.add("browseFail " + msg); }
            @Override public void connectStart() { }
            @Override public void connectSuccess() { events.add("connected"); }
            @Override public void connectFail(int code, String msg) { events.add("connectFail " + msg); }
            @Override public void getHistorySuccess(List<ClingDevice> list) { }
            @Override public void pinServiceInfoSuccess(ClingDevice device) { parsed = device; }
            @Override public void playStart() { }
            @Override public void playFail(int code, String msg) { events.add("playFail " + msg); }
            @Override public void onCompletion() { events.add("completion"); }
            @Override public void playStop() { events.add("stop"); }
        });
        // as the player does; the first search starts 5 s later
        LinkManager.getInstance().leLinkBrowse();
        // idleFor moves the looper clock forward and runs what falls due within it; plain idle()
        // would leave the delayed search pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theFoundTvIsListedAndAClickConnectsPlaysAndStopEndsTheCast() {
        assertEquals(1, found.size());
        // The manager's device list equals the one reported to browseSuccess.
        assertEquals(found, LinkManager.getInstance().getClingDeviceList());

        // the device dialog lists the TV; a row click connects only for a VIP, others go to pay
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> dialogEvents = new ArrayList<>();
        LinkDeviceDialog dialog = new LinkDeviceDialog(activity, new LinkDeviceDialog.LeLinkDialogListener() {
            @Override public void onBrowse() { }
            @Override public void onConnect(ClingDevice device) { LinkSourceSDK.getInstance().startConnect(device); }
            @Override public void onNeedPay() { dialogEvents.add("needPay"); }
        });
        dialog.show();
        dialog.setLeLinkData(found);
        RecyclerView rv = (RecyclerView) dialog.findViewById(R.id.rv_search_device);
        // Robolectric lays out no views by itself, so the RecyclerView creates its rows only after
        // this explicit measure and 480×800 layout; without it getChildAt(0) returns null.
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 800);
        TextView row = (TextView) rv.getChildAt(0);
        assertEquals("客厅的电视", row.getText().toString());
        row.performClick();
        // No user is logged in yet, so the first click reaches onNeedPay and never onConnect.
        assertEquals("[needPay]", dialogEvents.toString());
        // a member's click connects (a test alone sets the membership)
        UserManager.getInstance().saveUser(JSON.parseObject("{\"ak\":\"a\",\"userInfo\":{\"id\":7},"
                + "\"memberships\":[{\"name\":\"com.garsavik.beilehu.vip\",\"rightType\":\"LIFETIME\"}]}", UserBean.class));
        row.performClick();
        // Logged out at once so the membership does not carry into other tests; the connect has
        // already started and the idle below delivers connectSuccess.
        UserManager.getInstance().loginOut();
        idle();
        LinkSourceSDK.getInstance().startPlay(new LinkPlayerInfo.Builder()
                .url("http://127.0.0.1/api/v1/bv/video/12_345.m3u8").title("").build());
        idle();
        LinkSourceSDK.getInstance().stopPlay();
        idle();
        // stop also disconnected the TV, so a new play finds no receiver
        LinkSourceSDK.getInstance().startPlay(new LinkPlayerInfo.Builder().url("http://127.0.0.1/v.mp4").build());
        // idleFor gives the failed play time to report playFail; the list shows no completion
        // event, so onCompletion never fired during these steps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("[connected, stop, playFail 接收端不在线]", events.toString());
    }

    @Test
    public void theDeviceDialogShownAgainSearchesListsAndOpensHelp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinkDeviceDialog dialog = new LinkDeviceDialog(activity, new LinkDeviceDialog.LeLinkDialogListener() {
            @Override public void onBrowse() { }
            @Override public void onConnect(ClingDevice device) { }
            @Override public void onNeedPay() { }
        });
        // closed while its first search runs, then shown again
        dialog.show();
        // Dismissed while its first search runs; on the second show the refresh button must be
        // clickable again.
        dialog.dismiss();
        dialog.show();
        assertTrue(dialog.findViewById(R.id.image_refresh).isClickable());
        // found still holds the device from setUp's browse.
        dialog.setLeLinkData(found);
        RecyclerView rv = (RecyclerView) dialog.findViewById(R.id.rv_search_device);
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 800);
        assertEquals("客厅的电视", ((TextView) rv.getChildAt(0)).getText().toString());
        dialog.findViewById(R.id.ll_link_help).performClick();
        // Robolectric records the started intent rather than launching it, so the help row's
        // target is read from the activity's shadow.
        assertEquals(LinkHelpActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPinCodeFindsTheTv() {
        final List<String> parse = new ArrayList<>();
        // This callback reports only whether the code parsed; the device itself arrives through
        // pinServiceInfoSuccess, set in setUp.
        LinkSourceSDK.getInstance().addPinCodeToLelink("123456", new ILelinkServiceInfoParseListener() {
            @Override public void serviceParseSuccess() { parse.add("ok"); }
            @Override public void serviceParseError() { parse.add("error"); }
        });
        // One idle runs both the parse callback and the listener callback.
        idle();
        assertEquals("[ok]", parse.toString());
        assertEquals("客厅的电视", parsed.getName());
        assertTrue(parsed.isSupportPlayList());
    }
}

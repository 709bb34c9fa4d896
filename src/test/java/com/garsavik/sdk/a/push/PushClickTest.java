/*
 * Checks how a click on a push notification reaches the app's PushListener. setUp initialises
 * BPushSdk and installs a listener that records each click's offline flag, action URL and push id,
 * along with any error codes. click starts PushClickActivity with the message JSON in the "body"
 * extra and runs only onCreate. The assertions come straight after create without idling the
 * looper, so the listener must be called during onCreate.
 */
package com.garsavik.sdk.a.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.garsavik.foundation.push.PushClickActivity;
import com.garsavik.sdk.a.push.api.PushListener;
import com.garsavik.sdk.a.push.api.PushMessage;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PushClickTest {
    /**
     * Each entry holds the offline flag, the action URL and the push id, in that order.
     */
    private final List<Object[]> clicks = new ArrayList<>();
    private final List<Integer> errors = new ArrayList<>();

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        BPushSdk.init(app, true);
        // Lets any work that init posted to the main looper finish before the listener is set.
        shadowOf(Looper.getMainLooper()).idle();
        BPushSdk.setListener(new PushListener() {
            @Override
            public void onPushClick(Context context, boolean offline, PushMessage message) {
                clicks.add(new Object[]{offline, message.getActionUrl(), message.getBlhPushId()});
            }

            @Override
            public void onError(int code, String msg) {
                errors.add(code);
            }
        });
    }

    private PushClickActivity click(String body) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PushClickActivity.class);
        intent.putExtra("body", body);
        ActivityController<PushClickActivity> controller = Robolectric.buildActivity(PushClickActivity.class, intent);
        // Only create runs; start and resume are not needed for the click to be handled.
        return controller.create().get();
    }

    @Test
    public void notificationClickReachesListenerWithActionUrlAsOffline() {
        PushClickActivity activity = click("{\"extra\":{\"actionUrl\":\"blheg://go?router=home\",\"blhPushId\":\"42\"}}");

        assertEquals(1, clicks.size());
        assertEquals(true, clicks.get(0)[0]);
        assertEquals("blheg://go?router=home", clicks.get(0)[1]);
        assertEquals("42", clicks.get(0)[2]);
        // The activity finishes itself once the click has been handed on.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void messageWithoutExtraStillArrivesOfflineInsteadOfError() {
        // A body with no "extra" object gives no error and a click with a null action URL.
        click("{\"title\":\"hi\"}");

        assertTrue(errors.isEmpty());
        assertEquals(1, clicks.size());
        assertEquals(true, clicks.get(0)[0]);
        assertNull(clicks.get(0)[1]);
    }
}

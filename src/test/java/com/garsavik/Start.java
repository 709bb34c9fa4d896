/*
 * Runs the app under Robolectric against the local backend and prints the screen it ends on. The
 * test points the hosts at the local server, resolves the launcher activity, then alternates
 * running the main looper with starting whatever activity the current one launched, for at most
 * five rounds. `run` advances the looper in steps, and `print` walks the visible views of the
 * final screen and of any showing dialog. The server is stopped last.
 */
package com.garsavik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garsavik.localserver.LocalCalls;
import com.garsavik.localserver.LocalServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (mvn -q test -Dtest=Start): the local backend, then the manifest's launcher
 * activity with the manifest's Application under Robolectric, the main looper run through the
 * splash; prints the screen that shows and its texts.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // Hosts are repointed before any activity is built, so the first requests already go to
        // the local server.
        String base = LocalCalls.pointHostsAtLocalServer();
        Context app = RuntimeEnvironment.getApplication();
        System.out.println("local server: " + base + "  application: " + app.getClass().getName());

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(launch, 0);
        Activity activity = start(launch.setClassName(app, launcher.activityInfo.name));
        // The splash leaves after its video or its timeout; each screen it opens is started in turn.
        for (int i = 0; i < 5; i++) {
            // Each round gives the current screen 6 s of looper time, then takes the next started
            // intent; taking it removes it, so each screen is started once.
            run(Duration.ofSeconds(6));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                break;
            }
            activity = start(next);
        }
        // One more second lets the final screen settle before printing.
        run(Duration.ofSeconds(1));
        System.out.println("screen: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView(), "  ");
        // The latest dialog is returned even after dismissal, hence the isShowing check.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog: " + dialog.getClass().getName());
            print(dialog.getWindow().getDecorView(), "  ");
        }
        LocalServer.stop();
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        System.out.println("start: " + intent.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // The intent is passed so its extras reach the activity; setup drives it through create,
        // start and resume.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper for that long, letting the local server's answers arrive. */
    private static void run(Duration duration) throws InterruptedException {
        // For 6 s this is 60 steps of 100 ms, with about 300 ms of real sleep for background
        // threads.
        for (long ms = 0; ms < duration.toMillis(); ms += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
    }

    private static void print(View view, String indent) {
        // A hidden view drops its whole subtree; the indent never grows, so output is flat.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}

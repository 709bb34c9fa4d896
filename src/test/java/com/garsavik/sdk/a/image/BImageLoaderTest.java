/*
 * Writes a 20×20 red PNG to the activity's cache directory and loads it through BImageLoader into
 * an ImageView, downscaled to 10×10. The test then runs the main looper until the view has a
 * drawable. The load finishes off the test thread, so the check polls instead of asserting at
 * once.
 */
package com.garsavik.sdk.a.image;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BImageLoaderTest {

    @Test
    public void loadsALocalImageIntoTheImageView() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File file = new File(activity.getCacheDir(), "ad.png");
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView imageView = new ImageView(activity);
        activity.setContentView(imageView);

        BImageLoader.with(activity).load(file).override(10, 10).into(imageView);
        // Up to 100 rounds of 50 ms, about 5 s. Each round idles the main looper so a result
        // posted there can be set on the view.
        for (int i = 0; i < 100 && imageView.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertNotNull(imageView.getDrawable());
    }
}

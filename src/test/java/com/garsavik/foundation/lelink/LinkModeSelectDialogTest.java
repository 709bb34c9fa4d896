/*
 * Checks that LinkModeSelectDialog hands the chosen mode to its callback, closes on a choice, and
 * on its next show highlights the stored mode in #49ADF5. With nothing stored under
 * video_link_mode_key, the m3u8 row is highlighted first.
 */
package com.garsavik.foundation.lelink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.graphics.Color;
import android.widget.TextView;

import com.garsavik.beilehu.android.R;
import com.garsavik.foundation.util.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LinkModeSelectDialogTest {

    @Test
    public void theChosenModeIsStoredAndHighlightedNextTime() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // as the player's mode button does
        LinkModeSelectDialog dialog = new LinkModeSelectDialog(activity,
                mode -> SPUtil.setParam(activity, "video_link_mode_key", mode));
        int selected = Color.parseColor("#49ADF5");

        dialog.show();
        TextView mp4 = dialog.findViewById(R.id.link_mode1);
        TextView m3u8 = dialog.findViewById(R.id.link_mode2);
        assertEquals(selected, m3u8.getCurrentTextColor());
        mp4.performClick();
        assertFalse(dialog.isShowing());
        assertEquals("mp4_list", SPUtil.getParam(activity, "video_link_mode_key", ""));

        // The same dialog and views are shown again; the highlight now follows the stored
        // "mp4_list".
        dialog.show();
        assertEquals(selected, mp4.getCurrentTextColor());
        m3u8.performClick();
        assertEquals("m3u8_list", SPUtil.getParam(activity, "video_link_mode_key", ""));
    }
}

/*
 * Opens the link-mode picker for a MovieActivity. The dialog is created once and kept on the
 * activity. Each choice is saved to preferences, reported through BlhTjUtil, and applied with
 * judgeLinkMode.
 */
package com.garsavik.foundation.activity;

import android.view.View;

import com.garsavik.foundation.lelink.LinkModeSelectDialog;
import com.garsavik.foundation.util.SPUtil;
import com.garsavik.foundation.util.tj.BlhTjUtil;

import java.util.HashMap;
import java.util.Map;

class MovieActivityLinkModeClickListener implements View.OnClickListener {
    final MovieActivity movieActivity;

    MovieActivityLinkModeClickListener(MovieActivity movieActivity) {
        this.movieActivity = movieActivity;
    }

    @Override
    public void onClick(View view) {
        if (movieActivity.linkModeSelectDialog == null) {
            // Only the first click builds the dialog; later clicks reuse it together with this
            // callback.
            movieActivity.linkModeSelectDialog = new LinkModeSelectDialog(movieActivity, linkMode -> {
                SPUtil.setParam(movieActivity, "video_link_mode_key", linkMode);
                Map<String, String> tjArgs = new HashMap<>();
                tjArgs.put("type", linkMode);
                BlhTjUtil.tj("bprojection_mode_switch", tjArgs);

                // The mode is saved first so that judgeLinkMode reads the new choice.
                movieActivity.judgeLinkMode();
            });

        }
        movieActivity.linkModeSelectDialog.show();
    }
}

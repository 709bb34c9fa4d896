/*
 * Lists the actions a host such as MineActivity carries out for the mine screen.
 * refreshLoginStatus passes the login state, and getViewOnClickListener supplies one listener
 * shared by all of the screen's clickable views.
 */
package com.garsavik.foundation.activity.mine;

import android.view.View;

public interface MineEventListener {

    void refreshLoginStatus(boolean refresh);

    void openCashier(int source);

    void openLogin(int type);

    void openUserInfo();

    void openEditUserInfo();

    void openFavorite();

    void openPlayRecord();

    void openFuli();

    void openDownload();

    void openUserAddress();

    void openRedeem();

    void openSubscribeBlh();

    void openPrivacy();

    void openMianliu();

    void openContactUs();

    void openSettings();

    View.OnClickListener getViewOnClickListener();
}

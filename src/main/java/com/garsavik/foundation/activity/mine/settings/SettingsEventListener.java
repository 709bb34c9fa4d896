/*
 * Callbacks that a settings screen's host provides: login, profile and address navigation, and a
 * shared click listener.
 */
package com.garsavik.foundation.activity.mine.settings;

import android.view.View;

public interface SettingsEventListener {
    void openLogin(int source);

    void openEditUserInfo();

    void openUserAddress();

    View.OnClickListener getViewOnClickListener();

}

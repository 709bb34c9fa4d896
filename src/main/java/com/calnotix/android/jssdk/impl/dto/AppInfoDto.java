package com.calnotix.android.jssdk.impl.dto;

/**
 * Data of openApp: the package and the title of the app to open.
 */
public class AppInfoDto {

    private String pkg;
    private String title;

    public String getPkg() {
        return pkg;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

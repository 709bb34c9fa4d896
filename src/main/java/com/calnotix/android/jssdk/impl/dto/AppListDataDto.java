/*
 * Holds the list of apps whose install status a page asks about; each entry names an Android
 * package and an iOS URL scheme and carries an installed flag.
 */
package com.calnotix.android.jssdk.impl.dto;

import java.util.List;

public class AppListDataDto {

    private List<AppListDto> appList;

    public List<AppListDto> getAppList() {
        return appList;
    }

    public void setAppList(List<AppListDto> appList) {
        this.appList = appList;
    }


    public static class AppListDto {

        /**
         * Starts false; the getter is isInstalled and the setter setInstalled, so the bean
         * property name is installed.
         */
        private boolean isInstalled;
        private String pkg;
        private String iosUrlSchemes;


        public boolean isInstalled() {
            return isInstalled;
        }

        public void setInstalled(boolean installed) {
            isInstalled = installed;
        }

        public String getPkg() {
            return pkg;
        }

        public void setPkg(String pkg) {
            this.pkg = pkg;
        }

        public String getIosUrlSchemes() {
            return iosUrlSchemes;
        }

        public void setIosUrlSchemes(String iosUrlSchemes) {
            this.iosUrlSchemes = iosUrlSchemes;
        }
    }
}

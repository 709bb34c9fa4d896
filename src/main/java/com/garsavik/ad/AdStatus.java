/*
 * Names the stages an ad moves through and reduces three booleans to the most advanced stage
 * reached.
 */
package com.garsavik.ad;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AdStatus {

    public static final String REQUEST = "REQUEST";
    public static final String LOADED = "LOADED";
    public static final String SHOW = "SHOW";
    public static final String CLICKED = "CLICKED";


    @StringDef({REQUEST, LOADED, SHOW, CLICKED})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    /**
     * Priority runs clicked, then show, then loaded: loaded=true, show=true, clicked=false gives
     * SHOW, and all false gives REQUEST.
     */
    public static @Type
    String getAdStatus(boolean loaded, boolean show, boolean clicked) {
        @Type String status = REQUEST;
        if (clicked) {
            status = CLICKED;
        } else if (show) {
            status = SHOW;
        } else if (loaded) {
            status = LOADED;
        }
        return status;
    }

}

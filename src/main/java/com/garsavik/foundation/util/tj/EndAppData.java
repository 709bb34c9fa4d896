/*
 * Holds one app session's end record: screen name, title, duration in seconds and background time
 * in epoch milliseconds. AutoTrackAppEventManager converts it to and from JSON with fastjson for
 * storage, which uses the no-argument constructor, getters and setters. Equality and hashing cover
 * all four fields.
 */
package com.garsavik.foundation.util.tj;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class EndAppData implements Serializable {
    private static final long serialVersionUID = 665038577701758491L;
    private String screenName;
    private String title;
    private long duration;
    private long lastBackgroundTime;

    public EndAppData() {
    }

    /**
     * AutoTrackAppEventManager passes duration in seconds and lastBackgroundTime in milliseconds.
     */
    public EndAppData(String screenName, String title, long duration, long lastBackgroundTime) {
        this.screenName = screenName;
        this.title = title;
        this.duration = duration;
        this.lastBackgroundTime = lastBackgroundTime;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getLastBackgroundTime() {
        return lastBackgroundTime;
    }

    public void setLastBackgroundTime(long lastBackgroundTime) {
        this.lastBackgroundTime = lastBackgroundTime;
    }

    @Override
    public String toString() {
        // Formats lastBackgroundTime in the device's default time zone for log output.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return "EndAppData{" +
                "screenName='" + screenName + '\'' +
                ", title='" + title + '\'' +
                ", duration=" + duration +
                ", lastBackgroundTime=" + simpleDateFormat.format(new Date(lastBackgroundTime)) +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        EndAppData endAppData = (EndAppData) o;

        if (duration != endAppData.duration) {
            return false;
        }
        if (lastBackgroundTime != endAppData.lastBackgroundTime) {
            return false;
        }
        // Null-safe comparison: two null names are equal, while a null and a non-null name are
        // not.
        if (screenName != null ? !screenName.equals(endAppData.screenName) : endAppData.screenName != null) {
            return false;
        }
        return title != null ? title.equals(endAppData.title) : endAppData.title == null;
    }

    @Override
    public int hashCode() {
        int result = screenName != null ? screenName.hashCode() : 0;
        result = 31 * result + (title != null ? title.hashCode() : 0);
        // Folds a long into an int by XORing its high and low halves: 90 stays 90, while 2^32 + 5
        // gives 1 XOR 5 = 4.
        result = 31 * result + (int) (duration ^ (duration >>> 32));
        result = 31 * result + (int) (lastBackgroundTime ^ (lastBackgroundTime >>> 32));
        return result;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}

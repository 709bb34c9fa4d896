/*
 * Immutable description of a media item to cast, holding its title, id, creator, size, duration,
 * resolution and URL, assembled through the nested Builder. Callers chain setter calls on a
 * Builder and finish with build(), which copies every builder field into a new instance.
 */
package com.garsavik.tv.entity;

public class LinkPlayerInfo {
    /**
     * These initial values never survive construction: the constructor overwrites every field from
     * the builder, so an unset size becomes 0 and unset strings become null.
     */
    private long size = 1000000;
    private String duration = "02:00:00";
    private String resolution = "960x540";
    private final String title;
    private final String id;
    private final String creator;
    private final String url;
    private PlayType playType = PlayType.UrlPath;

    private LinkPlayerInfo(Builder builder) {
        this.title = builder.title;
        this.id = builder.id;
        this.creator = builder.creator;
        this.size = builder.size;
        this.duration = builder.duration;
        this.resolution = builder.resolution;
        this.url = builder.url;
        this.playType = builder.playType;
    }

    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }

    public String getCreator() {
        return creator;
    }

    public long getSize() {
        return size;
    }

    public String getDuration() {
        return duration;
    }

    public String getResolution() {
        return resolution;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns UrlPath for every instance; the stored playType is not consulted.
     */
    public PlayType getPlayType() {
        return PlayType.UrlPath;
    }

    /**
     * Private, so only code inside this class can pass a non-null value to the public
     * Builder.playType method.
     */
    private enum PlayType {
        LocalPath, UrlPath
    }

    public static final class Builder {
        private String title;
        private String id;
        private String creator;
        private long size;
        private String duration;
        private String resolution;
        private String url;
        private PlayType playType;

        public Builder title(String val) {
            title = val;
            return this;
        }

        public Builder id(String val) {
            id = val;
            return this;
        }

        public Builder creator(String val) {
            creator = val;
            return this;
        }

        public Builder size(long val) {
            size = val;
            return this;
        }

        public Builder duration(String val) {
            duration = val;
            return this;
        }

        public Builder resolution(String val) {
            resolution = val;
            return this;
        }

        public Builder url(String val) {
            url = val;
            return this;
        }

        public Builder playType(PlayType val) {
            playType = val;
            return this;
        }

        /**
         * Each call creates a new instance from the builder's current values, so one builder can
         * produce several objects.
         */
        public LinkPlayerInfo build() {
            return new LinkPlayerInfo(this);
        }
    }
}

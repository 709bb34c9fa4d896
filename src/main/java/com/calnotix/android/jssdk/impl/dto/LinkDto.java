/*
 * Pairs a dpid with a link string; the only constructor sets both, and the setters let either
 * change afterwards.
 */
package com.calnotix.android.jssdk.impl.dto;

public class LinkDto {

    private String dpid;
    private String link;

    public LinkDto(String dpid, String link) {
        this.dpid = dpid;
        this.link = link;
    }

    public String getDpid() {
        return dpid;
    }

    public void setDpid(String dpid) {
        this.dpid = dpid;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}

/*
 * Holds the parsed reply of the download-link lookup: a status code ret and, in data, the download
 * link and click id as strings. It is a plain bean, and nothing in it checks data against ret.
 */
package com.garsavik.sdk.a.union.core.ad.download;

/**
 * 下载地址解析返回：ret 为 0 时 data 中是真实下载地址 dstlink 与点击 id clickid
 */
public class DownloadTypeRes {
    private int ret;
    private DataBean data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String dstlink;
        private String clickid;

        public String getDstlink() {
            return dstlink;
        }

        public void setDstlink(String dstlink) {
            this.dstlink = dstlink;
        }

        public String getClickid() {
            return clickid;
        }

        public void setClickid(String clickid) {
            this.clickid = clickid;
        }
    }
}

package com.garsavik.download;

import com.alibaba.fastjson.JSON;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Generated;

/**
 * 下载信息：url 是下载的 key，downloadUrl 为空时用 url 下载；
 * 文件存到 saveDirPath + fileName，category 分组，模型以 JSON 保存
 */
@Entity
public class DownloadEntity {

    @Id
    private String url;

    private String downloadUrl;

    private String saveDirPath;

    private String fileName;

    private String category;

    private String modelJson;

    private long totalSize;

    private long completedSize;

    // 下载状态：1 等待，2 下载中，3 取消，4 出错，5 完成，6 暂停
    private int downloadStatus;

    public DownloadEntity(String url, String downloadUrl, String saveDirPath, String fileName,
                          String category, Object model) {
        this.url = url;
        this.downloadUrl = downloadUrl;
        this.saveDirPath = saveDirPath;
        this.fileName = fileName;
        this.category = category;
        this.modelJson = JSON.toJSONString(model);
    }

    @Generated(hash = 1727166938)
    public DownloadEntity(String url, String downloadUrl, String saveDirPath, String fileName,
            String category, String modelJson, long totalSize, long completedSize,
            int downloadStatus) {
        this.url = url;
        this.downloadUrl = downloadUrl;
        this.saveDirPath = saveDirPath;
        this.fileName = fileName;
        this.category = category;
        this.modelJson = modelJson;
        this.totalSize = totalSize;
        this.completedSize = completedSize;
        this.downloadStatus = downloadStatus;
    }

    @Generated(hash = 1671715506)
    public DownloadEntity() {
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDownloadUrl() {
        return this.downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getSaveDirPath() {
        return this.saveDirPath;
    }

    public void setSaveDirPath(String saveDirPath) {
        this.saveDirPath = saveDirPath;
    }

    public String getFileName() {
        return this.fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getCategory() {
        return this.category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getModelJson() {
        return this.modelJson;
    }

    public void setModelJson(String modelJson) {
        this.modelJson = modelJson;
    }

    public long getTotalSize() {
        return this.totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getCompletedSize() {
        return this.completedSize;
    }

    public void setCompletedSize(long completedSize) {
        this.completedSize = completedSize;
    }

    public int getDownloadStatus() {
        return this.downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }
}

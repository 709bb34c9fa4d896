package com.garsavik.sdk.a.union.api;

/**
 * 类描述 视频回调事件
 */

public interface BUnionVideoListener {

    /**
     * 视频初始化完毕
     */
    void onVideoInit();

    /**
     * 视频下载完成
     */
    void onVideoReady();

    /**
     * 视频播放完成
     */
    void onVideoCompleted();

    /**
     * 视频播放开始
     */
    void onVideoStart();

    /**
     * 视频播放暂停
     */
    void onVideoPause();

    /**
     * 视频释放
     */
    void onVideoDestroy();

    /**
     * 视频播放错误
     */
    void onVideoError(int code, String msg);

    /**
     * @param progress 播放进度
     */
    void onVideoProgress(int progress);
}

/*
 * Carries the options a page sends to start a recording: whether to evaluate, the evaluation topic
 * and type, the duration and the permission prompt mode.
 */
package com.calnotix.android.jssdk.impl.dto;

public class RecordDto {

    /**
     * 是否需要评测
     */
    private String needEstimate;
    /**
     * 评测应用题
     */
    private String topic;
    /**
     * 评测题类型
     */
    private String estimateType;
    /**
     * 录音时长
     */
    private int time;
    /**
     * 录音权限 1 未授权跳系统设置 2 提示麦克风未开启 3 不提示
     */
    private int recordType;

    /**
     * needEstimate is text, not a boolean, so callers compare its string value.
     */
    public String getNeedEstimate() {
        return needEstimate;
    }

    public void setNeedEstimate(String needEstimate) {
        this.needEstimate = needEstimate;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getEstimateType() {
        return estimateType;
    }

    public void setEstimateType(String estimateType) {
        this.estimateType = estimateType;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    /**
     * The field notes name 1, 2 and 3; an unset int reads 0, which none of them covers.
     */
    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }
}

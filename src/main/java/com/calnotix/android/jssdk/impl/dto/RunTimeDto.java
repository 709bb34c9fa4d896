package com.calnotix.android.jssdk.impl.dto;

import java.util.List;

/**
 * Data of getRuntimeInfo: the names of the runtime metrics the page asks for.
 */
public class RunTimeDto {

    private List<String> metrics;

    public List<String> getMetrics() {
        return metrics;
    }

    public void setMetrics(List<String> metrics) {
        this.metrics = metrics;
    }
}

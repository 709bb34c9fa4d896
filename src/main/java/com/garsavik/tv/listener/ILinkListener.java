/*
 * Callbacks for casting events: playback completion and stop, errors, device connection,
 * discovered devices, parsed service info and history devices.
 */
package com.garsavik.tv.listener;

import com.garsavik.tv.LinkError;
import com.garsavik.tv.entity.ClingDevice;

import java.util.List;

public interface ILinkListener {
    void onCompletion();

    void onStop();

    /**
     * Each failure is reported as a category, a numeric code and a text description.
     */
    void onError(LinkError.ERROR_TYPE errorType, int code, String description);

    void connectSuccess();

    void browseSuccess(List<ClingDevice> devices);

    void linkServiceInfoSuccess(ClingDevice device);

    void getHistoryDeviceSuccess(List<ClingDevice> devices);
}

/*
 * Callbacks for each stage of casting: finding devices and history, connecting, resolving a
 * scanned device, and playback start, failure, completion and stop; failures carry a code and
 * message.
 */
package com.garsavik.foundation.lelink;

import com.garsavik.tv.entity.ClingDevice;

import java.util.List;

public interface LinkListener {
        void browseSuccess(List<ClingDevice> list);

        void browseFail(int code ,String msg);

        void connectStart();

        void connectSuccess();

        void connectFail(int code ,String msg);

        void getHistorySuccess(List<ClingDevice> list);

        void pinServiceInfoSuccess(ClingDevice clingDevice);

        void playStart();

        void playFail(int code ,String msg);

        void onCompletion();

        void playStop();

}

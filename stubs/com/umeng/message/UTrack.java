// Stands in for the Umeng push SDK's UTrack (not served by any registry): only the callback type
// the project implements.
package com.umeng.message;

public class UTrack {
    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}

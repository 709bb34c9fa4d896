// Stand-in for the JD ad SDK (com.jd.ad.sdk.nativead.JADNative): only the members this project calls.
package com.jd.ad.sdk.nativead;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.jd.ad.sdk.dl.addata.JADMaterialData;
import com.jd.ad.sdk.dl.event.JADVideoReporter;
import com.jd.ad.sdk.dl.model.JADExtra;
import com.jd.ad.sdk.dl.model.JADSlot;
import com.jd.ad.sdk.dl.model.JdStandIn;

import java.util.ArrayList;
import java.util.List;

public class JADNative {
    private final JADSlot slot;
    private final List<JADMaterialData> dataList = new ArrayList<>();

    public JADNative(JADSlot slot) {
        this.slot = slot;
    }

    public void loadAd(final JADNativeLoadListener l) {
        JdStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (JdStandIn.noFill(slot)) {
                    l.onLoadFailure(JdStandIn.NO_FILL, JdStandIn.NO_FILL_MSG);
                    return;
                }
                dataList.clear();
                dataList.add(new JADMaterialData(slot.getSlotID()));
                l.onLoadSuccess();
            }
        });
    }

    /**
     * closeViews is ignored, so onClose never fires, unlike the JD SDK, which wires those views to
     * close the ad.
     */
    public void registerNativeView(Activity activity, ViewGroup container, List<View> clickViews, List<View> closeViews,
            final JADNativeInteractionListener l) {
        if (clickViews != null) {
            for (View v : clickViews) {
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        l.onClick(view);
                    }
                });
            }
        }
        JdStandIn.whenShown(container, new Runnable() {
            @Override
            public void run() {
                l.onExposure();
            }
        });
    }

    public void destroy() {}
    public List<JADMaterialData> getDataList() { return dataList; }
    public JADExtra getJADExtra() { return new JADExtra(); }
    public JADVideoReporter getJADVideoReporter() { return new JADVideoReporter(); }
}

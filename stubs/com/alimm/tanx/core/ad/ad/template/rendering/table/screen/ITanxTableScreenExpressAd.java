// Stand-in for the Alimama Tanx ad SDK (com.alimm.tanx.core.ad.ad.template.rendering.table.screen.ITanxTableScreenExpressAd): only the members this project calls.
package com.alimm.tanx.core.ad.ad.template.rendering.table.screen;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.alimm.tanx.core.TanxStandIn;
import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.view.TanxAdView;
import com.alimm.tanx.core.request.TanxError;

/**
 * showAd lays a placeholder over the activity's content and reports only show and close, a tap
 * closing rather than counting as a click; onAdClicked, onAdShake and onError never fire, unlike
 * the SDK's ad.
 */
public class ITanxTableScreenExpressAd extends ITanxAd {
    private OnTableScreenAdListener listener;

    public ITanxTableScreenExpressAd(String pid) { super(pid); }

    public void setOnTableScreenAdListener(OnTableScreenAdListener l) { listener = l; }

    /** Shows the placeholder over the activity; a tap on it closes the ad. */
    public void showAd(Activity activity) {
        final ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        final TanxAdView v = new TanxAdView(activity);
        v.addView(TanxStandIn.view(activity, pid));
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                content.removeView(v);
                if (listener != null) listener.onAdClose();
            }
        });
        content.addView(v, new ViewGroup.LayoutParams(-1, -1));
        TanxStandIn.whenShown(v, new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdShow(ITanxTableScreenExpressAd.this);
            }
        });
    }

    public interface OnTableScreenAdListener {
        void onAdShow(ITanxAd ad);
        void onAdClicked(TanxAdView view, ITanxAd ad);
        void onAdClose();
        void onAdShake();
        void onError(TanxError error);
    }
}

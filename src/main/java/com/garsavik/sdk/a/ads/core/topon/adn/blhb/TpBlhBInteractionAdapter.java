/*
 * Interaction adapter that reuses TpBlhInteractionAdapter but creates a BayesInteractionAd. That
 * ad is built from the activity, an empty string, the inherited bkSlotId and this adapter itself.
 */
package com.garsavik.sdk.a.ads.core.topon.adn.blhb;

import android.app.Activity;

import com.garsavik.ad.v2.interaction.agent.xxl.BayesInteractionAd;
import com.garsavik.ad.v2.interaction.agent.xxl.GarsavikInteractionAd;
import com.garsavik.sdk.a.ads.core.topon.adn.blh.TpBlhInteractionAdapter;

public class TpBlhBInteractionAdapter extends TpBlhInteractionAdapter{

    @Override
    protected GarsavikInteractionAd createGarsavikInteractionAd(Activity activity) {
        return new BayesInteractionAd(activity, "", bkSlotId, this);
    }
}

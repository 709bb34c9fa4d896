/*
 * Wraps the common interaction ad with its request mode set to 2 and otherwise passes the
 * activity, ids and listener unchanged to the parent.
 */
package com.garsavik.ad.v2.interaction.agent.xxl;

import android.app.Activity;

import com.garsavik.ad.v2.interaction.agent.view.InteractionViewListener;

public class BayesInteractionAd extends GarsavikInteractionAd {

    public BayesInteractionAd(Activity activity, String platformAppId, String platformCodeId, InteractionViewListener interactionViewListener) {
        super(activity, platformAppId, platformCodeId, interactionViewListener);
        adRequestMode = 2;
    }
}

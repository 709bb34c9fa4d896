/*
 * Declares an ad agent contract with several parts: loading an ad for a Network, destroy, listing
 * the NetworkType values it accepts, and tj* event hooks (Req, Loaded, Imp, Click, Error) that
 * take the network and an int tpType.
 */
package com.garsavik.ad.v2.base;

import com.garsavik.ad.Network;
import com.garsavik.ad.NetworkType;

import java.util.List;

public interface IAdAgent {
    void loadAd(Network network);

    void destroy();

    List<NetworkType> getValidNetworkTypes();

    void tjReq(Network network, int tpType);

    void tjLoaded(Network network, int tpType);

    void tjImp(Network network, int tpType, long imgNumber);

    void tjClick(Network network, int tpType);

    void tjError(Network network, int tpType, int errCode, String errMessage, String source);
}

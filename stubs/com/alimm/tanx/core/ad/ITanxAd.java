// Stand-in for the Alimama Tanx ad SDK (com.alimm.tanx.core.ad.ITanxAd): only the members this project calls.
package com.alimm.tanx.core.ad;

public class ITanxAd {
}

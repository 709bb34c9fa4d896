// Stand-in for the TopOn / AnyThink mediation SDK (com.anythink.core.api.BaseAd): the ad a custom adapter hands back to TopOn.
package com.anythink.core.api;

public class BaseAd {
}

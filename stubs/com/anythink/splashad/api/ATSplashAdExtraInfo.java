// Stand-in for the TopOn / AnyThink mediation SDK (com.anythink.splashad.api.ATSplashAdExtraInfo): only the members this project calls.
package com.anythink.splashad.api;

public class ATSplashAdExtraInfo {
}

// Stand-in for the Lebo (hpplay) Lelink casting SDK, which no registry serves: only the members the project calls.
package com.hpplay.sdk.source.process;

/** The SDK's implementation class; the project only locks on it. */
public class LelinkSourceSDKImp {
}

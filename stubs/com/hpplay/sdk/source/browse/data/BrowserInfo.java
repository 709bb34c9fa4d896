// Stand-in for the Lebo (hpplay) Lelink casting SDK, which no registry serves: only the members the project calls.
package com.hpplay.sdk.source.browse.data;

import java.util.HashMap;
import java.util.Map;

/** How a receiver was found (one entry per protocol), with that protocol's extra fields. */
public class BrowserInfo {
    private final Map<String, String> extras = new HashMap<>();

    public Map<String, String> getExtras() {
        return extras;
    }
}

/*
 * Checks how Network parses one entry of the ad config: which fields are copied, which are
 * clamped, what a missing required key leaves, and that type names and types map both ways.
 */
package com.garsavik.ad;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    @Test
    public void parsesAnEntryOfTheAdConfigAndClampsOutOfRangeValues() throws Exception {
        // Out-of-range values: cbs 6 reads as 0, adplus2 150 as 0, location 9 as 4 and tmo -3 as
        // 0; autoHide and skipDelay are not in the entry and come out 5 and 2.
        Network n = new Network(new JSONObject(
                "{\"p\":\"ksxxl\",\"appid\":\"a1\",\"placementid\":\"p1\",\"duration\":20,"
                        + "\"gvi\":1,\"cbs\":6,\"adplus2\":150,\"location\":9,\"tmo\":-3,\"blp\":40}"));
        assertEquals(NetworkType.NetworkKSXXL, n.networkType);
        assertEquals("p1", n.placementId);
        assertEquals(20, n.duration);
        assertEquals(1, n.gvi);
        assertEquals(0, n.cbs);
        assertEquals(0, n.adPlus2);
        assertEquals(4, n.location);
        assertEquals(0, n.tmo);
        assertEquals(5, n.autoHide);
        assertEquals(2, n.skipDelay);
        assertEquals(40L, n.blp);
    }

    @Test
    public void aMissingRequiredKeyGivesTheUnknownDefaults() throws Exception {
        // No placementid: the type is NetworkUnknown and the given duration 7 is dropped, leaving
        // the default 30000 ms.
        Network n = new Network(new JSONObject("{\"p\":\"tt\",\"appid\":\"a1\",\"duration\":7}"));
        assertEquals(NetworkType.NetworkUnknown, n.networkType);
        assertEquals("", n.placementId);
        assertEquals(30 * 1000, n.duration);
        assertEquals(5, n.interval);
    }

    @Test
    public void typeNamesAndTypesMapBothWays() {
        for (NetworkType type : NetworkType.values()) {
            assertEquals(type, Network.getNetworkType(Network.getNetworkTypeStr(type)));
        }
        // An upper-case name gives NetworkUnknown, and a null Network gives the string "null".
        assertEquals(NetworkType.NetworkUnknown, Network.getNetworkType("TT"));
        assertEquals("null", Network.getNetworkTypeStr((Network) null));
    }
}

/*
 * Holds one ad network entry read from a JSON config object, replacing out-of-range numeric
 * options with defaults, and converts between short platform codes such as "tt" and NetworkType
 * values in both directions. Equality and hashing use only networkType, appId and placementId, so
 * two entries that differ only in tuning options are equal; List.remove in DrawVideoAgent relies
 * on this. If a required key is missing, the constructor falls back to the values set in reset().
 */
package com.garsavik.ad;

import org.json.JSONException;
import org.json.JSONObject;

public class Network {
    public NetworkType networkType;
    public String appId;
    public String placementId;
    public int duration;
    public int intervalMinutes;
    public int w;
    public int gvi;
    public int cbs;
    public int adPlus2;
    public int interval;
    public int autoHide;
    public int location;
    public int skipDelay;
    public int tmo;
    public int csp;
    public long blp;

    public Network() {

    }

    /**
     * The keys "p", "appid" and "placementid" are required because getString throws JSONException
     * when they are absent, which sends control to reset(). The other keys use optInt or optLong,
     * so a missing key reads as 0 and then goes through the range checks below.
     */
    public Network(JSONObject object) {
        try {
            networkType = getNetworkType(object.getString("p"));
            appId = object.getString("appid");
            placementId = object.getString("placementid");
            duration = object.optInt("duration");
            interval = object.optInt("interval");
            w = object.optInt("w");
            adPlus2 = object.optInt("adplus2");

            // Accepts 0 to 100 inclusive, so 150 or -1 becomes 0.
            if (adPlus2 < 0 || adPlus2 > 100) {
                adPlus2 = 0;
            }

            autoHide = object.optInt("autohide");
            // A missing or zero "autohide" reads as 0 and becomes 5.
            if (autoHide <= 0) {
                autoHide = 5;
            }

            // 1 - 4
            location = object.optInt("location");
            // A missing key reads as 0, which is out of range, so the default of 4 applies.
            if (location < 1 || location > 4) {
                location = 4;
            }

            skipDelay = object.optInt("skipdelay");
            // A missing or non-positive "skipdelay" becomes 2.
            if (skipDelay <= 0) {
                skipDelay = 2;
            }

            csp = object.optInt("csp", 0);
            // Only 0, 1 and 2 are kept; for example 3 becomes 0.
            if (csp < 0 || csp > 2) {
                csp = 0;
            }

            tmo = object.optInt("tmo");
            // Negative values clamp to 0 here and for intervalMinutes and blp below; a missing key
            // is already 0.
            if (tmo < 0) {
                tmo = 0;
            }

            intervalMinutes = object.optInt("intervalminutes");
            if (intervalMinutes < 0) {
                intervalMinutes = 0;
            }

            blp = object.optLong("blp");
            if (blp < 0) {
                blp = 0;
            }

            gvi = object.optInt("gvi");
            // Only 0 and 1 are kept.
            if (gvi < 0 || gvi > 1) {
                gvi = 0;
            }

            cbs = object.optInt("cbs");
            // Accepts 0 to 5 inclusive, so 6 becomes 0.
            if (cbs < 0 || cbs > 5) {
                cbs = 0;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Fields parsed before the failing key are overwritten, so a partly read object is not
            // left behind.
            reset();
        }
    }

    /**
     * Matching is exact and case-sensitive, so "TT" or an unlisted code returns NetworkUnknown. A
     * null p throws NullPointerException, because contentEquals is called on it.
     */
    public static NetworkType getNetworkType(String p) {
        if (p.contentEquals("gromore")) {
            return NetworkType.NetworkGroMore;
        } else if (p.contentEquals("baidu")) {
            return NetworkType.NetworkBaidu;
        } else if (p.contentEquals("bdxxl")) {
            return NetworkType.NetworkBDXXL;
        } else if (p.contentEquals("tt")) {
            return NetworkType.NetworkTT;
        } else if (p.contentEquals("ttxxl")) {
            return NetworkType.NetworkTTXXL;
        } else if (p.contentEquals("gdt")) {
            return NetworkType.NetworkGDT;
        } else if (p.contentEquals("gdtxxl")) {
            return NetworkType.NetworkGDTXXL;
        } else if (p.contentEquals("ks")) {
            return NetworkType.NetworkKS;
        } else if (p.contentEquals("ksxxl")) {
            return NetworkType.NetworkKSXXL;
        } else if (p.contentEquals("garsavik")) {
            return NetworkType.NetworkGarsavik;
        } else if (p.contentEquals("bayes")) {
            return NetworkType.NetworkBayes;
        } else if (p.contentEquals("jzt")) {
            return NetworkType.NetworkJZT;
        } else if (p.contentEquals("jztxxl")) {
            return NetworkType.NetworkJZTXXL;
        } else if (p.contentEquals("mi")) {
            return NetworkType.NetworkMI;
        } else if (p.contentEquals("mixxl")) {
            return NetworkType.NetworkMIXXL;
        } else if (p.contentEquals("oppo")) {
            return NetworkType.NetworkOPPO;
        } else if (p.contentEquals("oppoxxl")) {
            return NetworkType.NetworkOPPOXXL;
        } else if (p.contentEquals("vivo")) {
            return NetworkType.NetworkVIVO;
        } else if (p.contentEquals("vivoxxl")) {
            return NetworkType.NetworkVIVOXXL;
        } else if (p.contentEquals("tanx")) {
            return NetworkType.NetworkTanx;
        } else if (p.contentEquals("tanxxxl")) {
            return NetworkType.NetworkTanxXXL;
        } else if (p.contentEquals("topon")) {
            return NetworkType.NetworkTopOn;
        }

        return NetworkType.NetworkUnknown;
    }

    private void reset() {
        networkType = NetworkType.NetworkUnknown;
        appId = "";
        placementId = "";
        // 30 * 1000 gives 30000, while a missing "duration" key in a successful parse gives 0.
        duration = 30 * 1000;
        interval = 5;
        w = 0;
        autoHide = 5;
        location = 4;
        skipDelay = 2;
        adPlus2 = 0;
        csp = 0;
        tmo = 0;
        intervalMinutes = 0;
    }

    /**
     * Two entries match only on the same class, equal appId and placementId strings, and the same
     * enum constant. The other fields are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Network network = (Network) o;
        return network.appId.equals(appId) && network.placementId.equals(placementId) &&
                networkType == network.networkType;
    }

    @Override
    public int hashCode() {
        // Combines the same three fields that equals compares, using 31 as the multiplier, and
        // treats a null field as 0. This keeps hashing consistent with equals.
        int result = networkType != null ? networkType.hashCode() : 0;
        result = 31 * result + (appId != null ? appId.hashCode() : 0);
        result = 31 * result + (placementId != null ? placementId.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Network{" +
                "networkType=" + networkType +
                ", appId='" + appId + '\'' +
                ", placementId='" + placementId + '\'' +
                ", duration=" + duration +
                ", interval=" + interval +
                ", w=" + w +
                ", adPlus2=" + adPlus2 +
                ", autoHide=" + autoHide +
                ", location=" + location +
                ", skipDelay=" + skipDelay +
                ", csp=" + csp +
                ", tmo=" + tmo +
                ", intervalMinutes=" + intervalMinutes +
                '}';
    }

    /**
     * A null entry yields the literal text "null" instead of throwing.
     */
    public static String getNetworkTypeStr(Network network) {
        if (network == null) {
            return "null";
        }
        return Network.getNetworkTypeStr(network.networkType);
    }

    /**
     * This is the inverse of getNetworkType, so for example NetworkTanxXXL maps to "tanxxxl" and
     * back. NetworkUnknown reaches default and gives "unknown".
     */
    public static String getNetworkTypeStr(NetworkType networkType) {
        switch (networkType) {
            case NetworkGroMore:
                return "gromore";
            case NetworkBaidu:
                return "baidu";
            case NetworkBDXXL:
                return "bdxxl";
            case NetworkTT:
                return "tt";
            case NetworkTTXXL:
                return "ttxxl";
            case NetworkGDT:
                return "gdt";
            case NetworkGDTXXL:
                return "gdtxxl";
            case NetworkKS:
                return "ks";
            case NetworkKSXXL:
                return "ksxxl";
            case NetworkGarsavik:
                return "garsavik";
            case NetworkJZT:
                return "jzt";
            case NetworkJZTXXL:
                return "jztxxl";
            case NetworkMI:
                return "mi";
            case NetworkMIXXL:
                return "mixxl";
            case NetworkOPPO:
                return "oppo";
            case NetworkOPPOXXL:
                return "oppoxxl";
            case NetworkVIVO:
                return "vivo";
            case NetworkVIVOXXL:
                return "vivoxxl";
            case NetworkBayes:
                return "bayes";
            case NetworkTanx:
                return "tanx";
            case NetworkTanxXXL:
                return "tanxxxl";
            case NetworkTopOn:
                return "topon";
            default:
                return "unknown";
        }
    }
}

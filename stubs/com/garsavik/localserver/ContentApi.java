/*
 * Stands in for the app's content API (DATA_HOST) and online config (CONFIG_HOST): every answer is
 * computed from catalogue.json and config.json (see LocalServer). Images are one placeholder PNG,
 * and an episode's stream is an HLS playlist of one empty MPEG-TS packet.
 */
package com.garsavik.localserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class ContentApi {

    private static final Pattern M3U8 = Pattern.compile("/api/v1/bv/video/(\\d+)_(\\d+)\\.(m3u8|ts)");
    private static final Pattern CONFIG = Pattern.compile("/([^/]+)/([^/]+)\\.config\\.json");
    private static final String[] DEVICE_KEYS = {"androidid", "deviceId", "oaid", "imei"};

    private final JSONObject catalogue;
    private final String config;
    private final byte[] placeholder;
    /** Liked vertical-video ids per user ("u" + userId) or, logged out, per device. */
    private final Map<String, Set<Integer>> likes = new HashMap<>();

    ContentApi(JSONObject catalogue, String config, byte[] placeholder) {
        this.catalogue = catalogue;
        this.config = config;
        this.placeholder = placeholder;
    }

    synchronized boolean handle(LocalServer.Call call) {
        String path = call.path;
        JSONObject body = call.json();
        if (path.equals("/api/v1/feature/egtab_eg_630.json")) {
            homeCards(call, catalogue.getJSONObject("songs"), body);
        } else if (path.equals("/api/v1/feature/egtab_yz_630.json")) {
            homeCards(call, catalogue.getJSONObject("cartoons"), body);
        } else if (path.equals("/api/v1/bv/video")) {
            int size = intOf(body.containsKey("ps") ? body.get("ps") : body.get("vps"), 60);
            JSONObject page = categoryPage(call.base, intOf(body.get("subcateId"), -1), intOf(body.get("p"), 1), size);
            if (page == null) {
                notFound(call);
            } else {
                // this endpoint hands the category over as a JSON string
                call.ok(page.toJSONString());
            }
        } else if (path.endsWith("/getvideos.json")) {
            JSONObject page = categoryPage(call.base, intOf(call.query.get("subcateid"), -1),
                    intOf(call.query.get("p"), 1), intOf(call.query.get("ps"), 60));
            if (page == null) {
                notFound(call);
            } else {
                call.raw(page);
            }
        } else if (path.startsWith("/api/v1/tips/")) {
            JSONObject tip = catalogue.getJSONObject("tips").getJSONObject(path.substring("/api/v1/tips/".length()));
            if (tip == null) {
                notFound(call);
            } else {
                call.ok(tip);
            }
        } else if (path.equals("/vd/getVerVideo")) {
            verticalPage(call, body);
        } else if (path.equals("/like/video")) {
            like(call, body);
        } else if (path.equals("/like/getAllLikeVideo")) {
            JSONArray items = new JSONArray();
            for (Integer vid : likesOf(body)) {
                items.add(vertical(call.base, vid, body));
            }
            call.ok(items);
        } else if (path.equals("/api/v1/bv/projection/list")) {
            projection(call, body);
        } else if (path.equals("/api/v1/recommend/recommendResource")) {
            recommend(call, intOf(body.get("subcateId"), -1));
        } else if (path.startsWith("/img/")) {
            call.type = "image/png";
            call.answer = placeholder;
        } else if (M3U8.matcher(path).matches()) {
            stream(call, M3U8.matcher(path));
        } else if (CONFIG.matcher(path).matches()) {
            Matcher m = CONFIG.matcher(path);
            m.matches();
            if (!m.group(1).equals(m.group(2))) {
                return false;
            }
            call.text("application/json; charset=utf-8", config);
        } else {
            return false;
        }
        return true;
    }

    /** A missing resource: HTTP 404 with the envelope, as the content API answers one. */
    private static void notFound(LocalServer.Call call) {
        call.status = LocalServer.NOT_FOUND;
        call.error(LocalServer.NOT_FOUND, "内容不存在");
    }

    static int intOf(Object value, int fallback) {
        if (value == null) {
            return fallback;
        }
        try {
            return Integer.parseInt(value.toString().trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private JSONObject category(int subcateid) {
        for (Object o : catalogue.getJSONArray("categories")) {
            JSONObject category = (JSONObject) o;
            if (category.getIntValue("subcateid") == subcateid) {
                return category;
            }
        }
        return null;
    }

    private static String streamUrl(String base, int subcateid, int vid) {
        return base + "/api/v1/bv/video/" + subcateid + "_" + vid + ".m3u8";
    }

    /** Episode index (0-based) of a category as VideoDataBean / episode JSON. */
    private static JSONObject episode(String base, JSONObject category, int index) {
        int subcateid = category.getIntValue("subcateid");
        int vid = subcateid * 100 + index + 1;
        JSONObject episode = new JSONObject(true);
        episode.put("vid", vid);
        episode.put("title", category.getJSONArray("episodes").getString(index));
        episode.put("desc", category.getString("subcatename"));
        episode.put("url", streamUrl(base, subcateid, vid));
        episode.put("image", base + "/img/v" + vid + ".png");
        episode.put("viewcount", category.getIntValue("viewcount") / (index + 1));
        episode.put("subcateid", subcateid);
        episode.put("channelid", category.getIntValue("channelid"));
        episode.put("publish", 1);
        return episode;
    }

    /** The category with the episodes from index from (inclusive) to to (exclusive). */
    private static JSONObject categoryJson(String base, JSONObject category, int from, int to) {
        int subcateid = category.getIntValue("subcateid");
        int count = category.getJSONArray("episodes").size();
        JSONObject json = new JSONObject(true);
        for (String key : new String[]{"subcateid", "subcatename", "desc", "catetype", "game", "channelid", "viewcount"}) {
            json.put(key, category.get(key));
        }
        json.put("icon", base + "/img/c" + subcateid + ".png");
        json.put("image", base + "/img/c" + subcateid + ".png");
        json.put("largecover", base + "/img/c" + subcateid + "_large.png");
        json.put("bannercover", base + "/img/c" + subcateid + "_banner.png");
        json.put("count", count);
        json.put("total", count);
        json.put("totalCount", count);
        JSONArray items = new JSONArray();
        for (int i = Math.max(from, 0); i < Math.min(to, count); i++) {
            items.add(episode(base, category, i));
        }
        json.put("items", items);
        return json;
    }

    /** Page p (1-based) of ps episodes; null for an unknown category. */
    private JSONObject categoryPage(String base, int subcateid, int p, int ps) {
        JSONObject category = category(subcateid);
        if (category == null) {
            return null;
        }
        int from = (Math.max(p, 1) - 1) * ps;
        return categoryJson(base, category, from, from + ps);
    }

    /** A home card (SongItemsBean): VIDEO opens a category, VIDEO_SINGLE plays an episode, URL a link. */
    private JSONObject card(String base, JSONObject source, int vps) {
        JSONObject card = new JSONObject(true);
        card.putAll(source);
        card.remove("subcateid");
        card.remove("index");
        JSONObject viewParams = source.getJSONObject("viewParams");
        if (viewParams != null) {
            // an icon's own image (its label is the card's title) goes out as a JSON string
            JSONObject params = new JSONObject(true);
            params.put("iconUrl", base + viewParams.getString("iconUrl"));
            card.put("viewParams", params.toJSONString());
        }
        String contentType = source.getString("contentType");
        JSONObject category = category(source.getIntValue("subcateid"));
        if ("VIDEO".equals(contentType) && category != null) {
            card.put("data", categoryJson(base, category, 0, vps));
        } else if ("VIDEO_SINGLE".equals(contentType) && category != null) {
            card.put("data", episode(base, category, source.getIntValue("index")));
        }
        return card;
    }

    private void homeCards(LocalServer.Call call, JSONObject home, JSONObject body) {
        int vps = intOf(body.get("vps"), 40);
        JSONObject result = new JSONObject(true);
        for (Map.Entry<String, Object> list : home.entrySet()) {
            JSONArray cards = new JSONArray();
            for (Object source : (JSONArray) list.getValue()) {
                cards.add(card(call.base, (JSONObject) source, vps));
            }
            result.put(list.getKey(), cards);
        }
        call.ok(result);
    }

    private String userKey(JSONObject body) {
        if (body.getLongValue("userId") > 0) {
            return "u" + body.getLongValue("userId");
        }
        return deviceKey(body);
    }

    /** The device that the base request parameters name, or "guest". */
    static String deviceKey(JSONObject body) {
        for (String key : DEVICE_KEYS) {
            if (body.getString(key) != null && body.getString(key).length() > 0) {
                return "d" + body.getString(key);
            }
        }
        return "guest";
    }

    private Set<Integer> likesOf(JSONObject body) {
        String key = userKey(body);
        Set<Integer> set = likes.get(key);
        if (set == null) {
            set = new LinkedHashSet<>();
            likes.put(key, set);
        }
        return set;
    }

    private JSONObject verticalSource(int vid) {
        for (Object o : catalogue.getJSONObject("verticals").getJSONArray("items")) {
            if (((JSONObject) o).getIntValue("vid") == vid) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** A vertical video with its like count and whether this user or device likes it. */
    private JSONObject vertical(String base, int vid, JSONObject body) {
        JSONObject source = verticalSource(vid);
        int subcateid = catalogue.getJSONObject("verticals").getIntValue("subcateid");
        JSONObject item = new JSONObject(true);
        item.putAll(source);
        int likeCount = source.getIntValue("likeCount");
        for (Set<Integer> set : likes.values()) {
            if (set.contains(vid)) {
                likeCount++;
            }
        }
        item.put("likeCount", likeCount);
        item.put("liked", likesOf(body).contains(vid) ? 1 : 0);
        item.put("subcateid", subcateid);
        item.put("image9x16", base + "/img/d" + vid + ".png");
        item.put("url", streamUrl(base, subcateid, vid));
        return item;
    }

    private void verticalPage(LocalServer.Call call, JSONObject body) {
        JSONArray all = catalogue.getJSONObject("verticals").getJSONArray("items");
        int ps = Math.max(intOf(body.get("ps"), 6), 1);
        int p = Math.max(intOf(body.get("p"), 1), 1);
        JSONArray items = new JSONArray();
        for (int i = (p - 1) * ps; i < Math.min(p * ps, all.size()); i++) {
            items.add(vertical(call.base, all.getJSONObject(i).getIntValue("vid"), body));
        }
        JSONObject result = new JSONObject(true);
        result.put("totalPages", (all.size() + ps - 1) / ps);
        result.put("items", items);
        call.ok(result);
    }

    private void like(LocalServer.Call call, JSONObject body) {
        int vid = intOf(body.get("vid"), -1);
        if (verticalSource(vid) == null) {
            notFound(call);
            return;
        }
        if (intOf(body.get("liked"), 0) == 1) {
            likesOf(body).add(vid);
        } else {
            likesOf(body).remove(vid);
        }
        call.ok("SUCCESS");
    }

    /** The cast playlist: the category's episodes from the given one on. */
    private void projection(LocalServer.Call call, JSONObject body) {
        JSONObject category = category(intOf(body.get("subcateId"), -1));
        int index = category == null ? -1 : intOf(body.get("vid"), -1) - category.getIntValue("subcateid") * 100 - 1;
        if (index < 0 || index >= category.getJSONArray("episodes").size()) {
            notFound(call);
            return;
        }
        call.ok(categoryJson(call.base, category, index, Integer.MAX_VALUE).getJSONArray("items"));
    }

    /** Other categories to go on with (ResourceRecBean: title, icon, url). */
    private void recommend(LocalServer.Call call, int subcateid) {
        if (category(subcateid) == null) {
            notFound(call);
            return;
        }
        List<JSONObject> list = new ArrayList<>();
        for (Object o : catalogue.getJSONArray("recommend")) {
            int target = ((JSONObject) o).getIntValue("subcateid");
            JSONObject category = category(target);
            if (target == subcateid || category == null) {
                continue;
            }
            JSONObject rec = new JSONObject(true);
            rec.put("title", category.getString("subcatename"));
            rec.put("icon", call.base + "/img/c" + target + ".png");
            rec.put("url", "blheg://go/view/video/subcate?subcateId=" + target
                    + (category.getIntValue("catetype") == 2 ? "&videoType=dh" : ""));
            list.add(rec);
        }
        call.ok(list);
    }

    /** The HLS playlist of an episode or vertical video, and its one segment. */
    private void stream(LocalServer.Call call, Matcher m) {
        m.matches();
        int subcateid = Integer.parseInt(m.group(1));
        int vid = Integer.parseInt(m.group(2));
        JSONObject category = category(subcateid);
        boolean known = category != null
                ? vid > subcateid * 100 && vid <= subcateid * 100 + category.getJSONArray("episodes").size()
                : subcateid == catalogue.getJSONObject("verticals").getIntValue("subcateid") && verticalSource(vid) != null;
        if (!known) {
            call.status = 404;
            call.text("text/plain; charset=utf-8", "no such video");
        } else if (m.group(3).equals("m3u8")) {
            call.text("application/vnd.apple.mpegurl", "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n"
                    + "#EXT-X-MEDIA-SEQUENCE:0\n#EXTINF:10.0,\n" + subcateid + "_" + vid + ".ts\n#EXT-X-ENDLIST\n");
        } else {
            // one MPEG-TS null packet: sync byte, PID 0x1FFF, payload of 0xFF
            byte[] packet = new byte[188];
            java.util.Arrays.fill(packet, (byte) 0xFF);
            packet[0] = 0x47;
            packet[1] = 0x1F;
            packet[3] = 0x10;
            call.type = "video/mp2t";
            call.answer = packet;
        }
    }
}

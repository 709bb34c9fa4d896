/*
 * Thin pass-through to BlhTjUtil that starts a timed event by id and ends it, with or without an
 * attribute map.
 */
package com.garsavik.foundation.util;

import com.garsavik.foundation.util.tj.BlhTjUtil;

import java.util.Map;

public class TimeTJUtils {
    public static void start(String eventId) {
        BlhTjUtil.startTimeEvent(eventId);
    }

    public static void end(String eventId, Map<String, Object> attributes) {
        BlhTjUtil.endTimeEvent(eventId, attributes);
    }

    public static void end(String event) {
        BlhTjUtil.endTimeEvent(event);
    }
}

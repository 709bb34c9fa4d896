// Stand-in for MobTech SecVerify (com.mob.secverify): no carrier network here, so verifying answers unavailable.
package com.mob.secverify.log;

import com.mob.secverify.event.ActionEvent;

/** The SDK's statistics: with no statistics server here, steps only go to the debug log. */
public class ActionReporter {

    public ActionEvent createEvent(String name) {
        return new ActionEvent(name);
    }

    public void record(String carrier, String id, String step) {
        ErrorLogger.getInstance().debug(carrier + " " + id, step);
    }

    public void record(String carrier, String id, String step, String value) {
        ErrorLogger.getInstance().debug(carrier + " " + id, step + " " + value);
    }

    public void report(ActionEvent event) {
        ErrorLogger.getInstance().info(String.valueOf(event));
    }

    public void report(String carrier, String id, String step) {
        record(carrier, id, step);
    }

    public void report(String carrier, String id, String step, String value) {
        record(carrier, id, step, value);
    }

    public void logEvent(String carrier, String id, String step) {
        record(carrier, id, step);
    }

    public void logEventWithValue(String carrier, String id, String step, String value) {
        record(carrier, id, step, value);
    }
}

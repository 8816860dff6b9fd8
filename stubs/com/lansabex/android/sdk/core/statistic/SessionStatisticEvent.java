/*
 * Plain stand-in for the vendor analytics SDK (an analytics service, not rebuilt here): an event
 * with named values, completed before it is added.
 */
package com.lansabex.android.sdk.core.statistic;

public final class SessionStatisticEvent extends StatisticEvent {

    private SessionStatisticEvent(String module, String type, String origin) {
        super(module, type, origin);
    }

    public static SessionStatisticEvent instance(String module, String type, String origin, int moduleId,
                                                 long value) {
        return new SessionStatisticEvent(module, type, origin);
    }

    public void put(String key, Object value) {
    }

    public void complete() {
    }
}

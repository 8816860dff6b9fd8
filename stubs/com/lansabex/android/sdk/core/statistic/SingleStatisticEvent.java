/*
 * Plain stand-in for the vendor analytics SDK (an analytics service, not rebuilt here): a
 * one-off event.
 */
package com.lansabex.android.sdk.core.statistic;

public final class SingleStatisticEvent extends StatisticEvent {

    private SingleStatisticEvent(String module, String type, String origin) {
        super(module, type, origin);
    }

    public static SingleStatisticEvent instance(String module, String type, String origin, long value,
                                                int moduleId, int version) {
        return new SingleStatisticEvent(module, type, origin);
    }

    public void setOptValue(long value) {
    }

    public void setOptValue2(long value) {
    }
}

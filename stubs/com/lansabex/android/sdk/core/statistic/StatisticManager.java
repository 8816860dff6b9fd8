/*
 * Plain stand-in for the vendor analytics SDK (an analytics service, not rebuilt here): events
 * are taken and sent nowhere.
 */
package com.lansabex.android.sdk.core.statistic;

public final class StatisticManager {
    private static final StatisticManager INSTANCE = new StatisticManager();

    public static StatisticManager getInstance() {
        return INSTANCE;
    }

    public void setStatisticUrl(String url) {
    }

    public void addEvent(StatisticEvent event) {
    }
}

/*
 * Plain stand-in for the vendor analytics SDK (an analytics service, not rebuilt here): an event
 * with its module, type and origin.
 */
package com.lansabex.android.sdk.core.statistic;

public abstract class StatisticEvent {
    private final String mModule;
    private final String mType;
    private final String mOrigin;

    StatisticEvent(String module, String type, String origin) {
        mModule = module;
        mType = type;
        mOrigin = origin;
    }

    @Override
    public String toString() {
        return mModule + "/" + mType + "/" + mOrigin;
    }
}

package com.lansabex.android.cloudapi.ttpod.data;

/**
 * <p/>
 * all base id should implements this interface
 */
public interface BaseId {
    /**
     * Implementers return a long id; no range or uniqueness is enforced here.
     */
    long getId();
}

/*
 * Builds the single comma-joined id argument used by the song and post requests; a comma is
 * written only between ids, so the result never starts or ends with one.
 */
package com.lansabex.android.cloudapi.ttpod.api;

import java.util.List;

/**
 * Ids as one request argument: "1,2,3".
 */
final class IdList {

    static String join(List<Long> ids) {
        StringBuilder joined = new StringBuilder();
        for (Long id : ids) {
            if (joined.length() > 0) {
                joined.append(',');
            }
            joined.append(id);
        }
        return joined.toString();
    }
}

/*
 * Stand-in for the vendor SDK's request layer (outside code that can't be had): a list answer
 * with its extra block (the total pages).
 */
package com.lansabex.android.sdk.lib.request;

import com.a.a.a.c;

public class PagedResult<T> extends DataListResult<T> {
    @c(a = "extra")
    private d mExtra = new d();

    public d getExtra() {
        return mExtra;
    }
}

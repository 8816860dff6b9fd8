/*
 * Stand-in for the vendor SDK's request layer (outside code that can't be had): the list
 * answer under its obfuscated name.
 */
package com.lansabex.android.sdk.lib.request;

public class b_2<T> extends DataListResult<T> {
}

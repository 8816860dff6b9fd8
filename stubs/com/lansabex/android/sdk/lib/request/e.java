/*
 * Stand-in for the vendor SDK's request layer (outside code that can't be had): the paged
 * answer under its obfuscated name.
 */
package com.lansabex.android.sdk.lib.request;

public class e<T> extends PagedResult<T> {
}

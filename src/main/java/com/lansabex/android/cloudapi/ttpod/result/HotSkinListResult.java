/*
 * Subclass of OnlineSkinListResult that adds and overrides nothing.
 */
package com.lansabex.android.cloudapi.ttpod.result;

public class HotSkinListResult extends OnlineSkinListResult {
}

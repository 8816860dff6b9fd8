/*
 * Stand-in for the obfuscated spectrum helper (outside code that can't be had): a(output,
 * count, freq) turns raw FFT magnitudes into display levels; a(output, count) smooths levels
 * with their neighbours.
 */
package com.lansabex.ttpod.library.c;

public final class g {

    /** 0 on success. */
    public static int a(int[] output, int count, short[] freq) {
        for (int i = 0; i < count && i < freq.length; i++) {
            output[i] = Math.abs(freq[i]);
        }
        return 0;
    }

    public static void a(int[] output, int count) {
        for (int i = 1; i < count - 1; i++) {
            output[i] = (output[i - 1] + 2 * output[i] + output[i + 1]) / 4;
        }
    }
}

package com.lansabex.ttpod.hd.app.setting;

/**
 * <b>功能描述：</b> 音质
 */
public final class ToneQuality {

    // 描述
    private String label;
    // 值
    private int value;

    /**
     * @param value 值
     * @param label 描述
     */
    public ToneQuality(int value, final String label) {
        // value is the level stored in preferences, and label is the text shown and matched in
        // dialogs.
        this.value = value;
        this.label = label;
    }

    public int getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }
}

/*
 * Holds drawing attributes as public mutable fields: two colors, a visibility flag, stroke width
 * and text size. The constructor fills in fixed starting values, and the two factory methods each
 * build a fresh instance by copying all five fields from either the shared DEFAULT instance or a
 * given source.
 */
package com.zh.fg.paint;

import android.graphics.Color;

public final class PaintSettings {
    public static PaintSettings DEFAULT = new PaintSettings();
    public int primaryColor;
    public int secondaryColor;
    public boolean visible;
    public int strokeWidth;
    public int textSize;

    public PaintSettings() {
        this.primaryColor = Color.RED;
        this.strokeWidth = 1;
        this.visible = true;
        this.secondaryColor = Color.GREEN;
        this.textSize = 20;
    }

    /**
     * Reads DEFAULT at call time, so any field changed on that shared, non-final instance shows up
     * in every later result.
     */
    public static PaintSettings createDefault() {
        PaintSettings result = new PaintSettings();
        result.primaryColor = PaintSettings.DEFAULT.primaryColor;
        result.secondaryColor = PaintSettings.DEFAULT.secondaryColor;
        result.textSize = PaintSettings.DEFAULT.textSize;
        result.strokeWidth = PaintSettings.DEFAULT.strokeWidth;
        result.visible = PaintSettings.DEFAULT.visible;
        return result;
    }

    public static PaintSettings copy(PaintSettings source) {
        PaintSettings result = new PaintSettings();
        result.primaryColor = source.primaryColor;
        result.secondaryColor = source.secondaryColor;
        result.textSize = source.textSize;
        result.strokeWidth = source.strokeWidth;
        result.visible = source.visible;
        return result;
    }
}

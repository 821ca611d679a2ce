/*
 * Maps a GUI scale to one of three layout profiles, each holding a scale ceiling and the width and
 * height fractions of the screen the panel aims to fill.
 */
package com.calrivex.ascendersroad.client.screen.layout;

public enum AscensionUiSizeProfile {
    STANDARD(2, 0.60, 0.84),
    LARGE(4, 0.70, 0.88),
    TV(Integer.MAX_VALUE, 0.80, 0.92);

    private final int maximumGuiScale;
    private final double targetWidthFraction;
    private final double targetHeightFraction;

    AscensionUiSizeProfile(int maximumGuiScale, double targetWidthFraction, double targetHeightFraction) {
        this.maximumGuiScale = maximumGuiScale;
        this.targetWidthFraction = targetWidthFraction;
        this.targetHeightFraction = targetHeightFraction;
    }

    public double targetWidthFraction() { return targetWidthFraction; }
    public double targetHeightFraction() { return targetHeightFraction; }

    public static AscensionUiSizeProfile select(double minecraftGuiScale) {
        // NaN, infinities, zero and negative scales all fall back to STANDARD.
        if (!Double.isFinite(minecraftGuiScale) || minecraftGuiScale <= 0.0) {
            return STANDARD;
        }
        // Relies on declaration order having ascending ceilings; example: scale 3 fails 3 <= 2,
        // passes 3 <= 4, giving LARGE.
        for (AscensionUiSizeProfile profile : values()) {
            if (minecraftGuiScale <= profile.maximumGuiScale) {
                return profile;
            }
        }
        // Reached only for finite scales above Integer.MAX_VALUE.
        return TV;
    }
}

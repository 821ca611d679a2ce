/*
 * Picks a render scale for the ascension screen and converts coordinates between real and virtual
 * space. create chooses a scale at which the preferred panel height covers the profile's fraction
 * of the screen. The scale is lowered if the minimum panel plus margins would otherwise not fit on
 * either axis. The screen size divided by that scale becomes the virtual width and height that
 * AscensionLayout centres into.
 */
package com.calrivex.ascendersroad.client.screen.layout;

/**
 * Virtual coordinate space for the ascension screen, derived from the real
 * screen size by a single render scale.
 */
public record AscensionViewport(double renderScale, int width, int height,
                                AscensionUiSizeProfile sizeProfile) {

    public AscensionViewport {
        // The isFinite test also rejects NaN, so every later division by renderScale gets a finite
        // positive divisor.
        if (!Double.isFinite(renderScale) || renderScale <= 0.0) {
            throw new IllegalArgumentException("renderScale must be finite and positive");
        }
        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException("viewport dimensions must be positive");
        }
        if (sizeProfile == null) {
            throw new IllegalArgumentException("sizeProfile cannot be null");
        }
    }

    public static AscensionViewport create(int screenWidth,
                                           int screenHeight,
                                           double minecraftGuiScale,
                                           AscensionUiSpecification specification) {
        if (screenWidth <= 0 || screenHeight <= 0) {
            throw new IllegalArgumentException("screen dimensions must be positive");
        }
        AscensionUiSizeProfile sizeProfile = AscensionUiSizeProfile.select(minecraftGuiScale);
        // Example: 1920x1080 at GUI scale 2 (STANDARD) gives 1080 * 0.84 / 410 ≈ 2.213, while the
        // fit scales are 1920 / 340 ≈ 5.647 and 1080 / 260 ≈ 4.154, so 2.213 wins.
        double coverageScale = screenHeight * sizeProfile.targetHeightFraction()
                / specification.preferredPanelHeight();
        double widthFitScale = screenWidth
                / (double) (specification.minimumPanelWidth() + specification.totalMargin());
        double heightFitScale = screenHeight
                / (double) (specification.minimumPanelHeight() + specification.totalMargin());
        double renderScale = Math.min(coverageScale, Math.min(widthFitScale, heightFitScale));
        // Continuing the example, 1920 / 2.213 ≈ 867.7 floors to 867 and 1080 / 2.213 ≈ 488.1
        // floors to 488; the max with 1 keeps the constructor's positive check satisfied.
        int virtualWidth = Math.max(1, (int) Math.floor(screenWidth / renderScale));
        int virtualHeight = Math.max(1, (int) Math.floor(screenHeight / renderScale));
        return new AscensionViewport(renderScale, virtualWidth, virtualHeight, sizeProfile);
    }

    public double toVirtualX(double screenX) { return screenX / renderScale; }
    public double toVirtualY(double screenY) { return screenY / renderScale; }
    /**
     * Flooring rounds negative values downward, not toward zero.
     */
    public int toVirtualX(int screenX) { return (int) Math.floor(toVirtualX((double) screenX)); }
    public int toVirtualY(int screenY) { return (int) Math.floor(toVirtualY((double) screenY)); }
    /**
     * Floor of a start coordinate and ceiling of an end coordinate together give a pixel span that
     * covers the whole virtual range.
     */
    public int toScreenFloor(int virtualCoordinate) { return (int) Math.floor(virtualCoordinate * renderScale); }
    public int toScreenCeiling(int virtualCoordinate) { return (int) Math.ceil(virtualCoordinate * renderScale); }
}

/*
 * Holds the base panel sizes in virtual units. The compact constructor makes every size positive,
 * the margin non-negative, and each minimum no larger than its preferred value. AscensionViewport
 * and AscensionLayout read these values to derive the render scale and the panel bounds.
 */
package com.calrivex.ascendersroad.client.screen.layout;

public record AscensionUiSpecification(int preferredPanelWidth,
                                       int preferredPanelHeight,
                                       int minimumPanelWidth,
                                       int minimumPanelHeight,
                                       int edgeMargin,
                                       int preferredSidebarWidth,
                                       int headerHeight,
                                       int maximumTabRowHeight) {

    /**
     * In order: preferred 500x410, minimum 320x240, edge margin 10, sidebar 108, header 40, tab
     * row cap 32.
     */
    public static final AscensionUiSpecification DEFAULT = new AscensionUiSpecification(
            500, 410,
            320, 240,
            10,
            108,
            40,
            32);

    public AscensionUiSpecification {
        requirePositive(preferredPanelWidth, "preferredPanelWidth");
        requirePositive(preferredPanelHeight, "preferredPanelHeight");
        requirePositive(minimumPanelWidth, "minimumPanelWidth");
        requirePositive(minimumPanelHeight, "minimumPanelHeight");
        requireNonNegative(edgeMargin, "edgeMargin");
        requirePositive(preferredSidebarWidth, "preferredSidebarWidth");
        requirePositive(headerHeight, "headerHeight");
        requirePositive(maximumTabRowHeight, "maximumTabRowHeight");
        // Layout clamping depends on this ordering; without it the height clamp could return a
        // value below its minimum.
        if (minimumPanelWidth > preferredPanelWidth) {
            throw new IllegalArgumentException("minimumPanelWidth cannot exceed preferredPanelWidth");
        }
        if (minimumPanelHeight > preferredPanelHeight) {
            throw new IllegalArgumentException("minimumPanelHeight cannot exceed preferredPanelHeight");
        }
    }

    /**
     * The margin is applied on both sides of an axis, so DEFAULT gives 20.
     */
    public int totalMargin() { return edgeMargin * 2; }

    private static void requirePositive(int value, String name) {
        if (value <= 0) {
            throw new IllegalArgumentException(name + " must be positive");
        }
    }

    private static void requireNonNegative(int value, String name) {
        if (value < 0) {
            throw new IllegalArgumentException(name + " cannot be negative");
        }
    }
}

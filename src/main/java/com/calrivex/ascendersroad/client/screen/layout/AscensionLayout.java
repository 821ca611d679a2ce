/*
 * Computes a centred panel rectangle and its fixed sub-sizes inside a virtual viewport. create
 * widens the desired width toward the size profile's screen fraction, clamps width and height into
 * the viewport minus margins, caps the sidebar at a quarter of the panel width, then centres the
 * panel. The two clamps nest in opposite orders: width is never below the minimum, and height
 * always stays between the minimum and the preferred height.
 */
package com.calrivex.ascendersroad.client.screen.layout;

public record AscensionLayout(int left, int top, int panelWidth, int panelHeight,
                              int sidebarWidth, int headerHeight, int maximumTabRowHeight) {

    public static AscensionLayout create(AscensionViewport viewport, AscensionUiSpecification specification) {
        // Example: an 800-wide viewport with the STANDARD fraction 0.60 gives 480, so the desired
        // width stays at the DEFAULT 500.
        int profilePanelWidth = (int) Math.round(viewport.width() * viewport.sizeProfile().targetWidthFraction());
        int desiredPanelWidth = Math.max(specification.preferredPanelWidth(), profilePanelWidth);
        // Example: viewport width 400 and margin 20 leave 380; min(500, 380) = 380, and max(320,
        // 380) keeps 380.
        int panelWidth = fittedPanelDimension(
                viewport.width(),
                specification.totalMargin(),
                specification.minimumPanelWidth(),
                desiredPanelWidth);
        int panelHeight = boundedPanelDimension(
                viewport.height(),
                specification.totalMargin(),
                specification.minimumPanelHeight(),
                specification.preferredPanelHeight());
        // Example: with a 380-wide panel, 380 / 4 = 95 beats the preferred 108, so the sidebar is
        // 95.
        int sidebarWidth = Math.min(specification.preferredSidebarWidth(), panelWidth / 4);
        return new AscensionLayout(
                (viewport.width() - panelWidth) / 2,
                (viewport.height() - panelHeight) / 2,
                panelWidth,
                panelHeight,
                sidebarWidth,
                specification.headerHeight(),
                specification.maximumTabRowHeight());
    }

    private static int boundedPanelDimension(int viewportDimension,
                                            int totalMargin,
                                            int minimum,
                                            int preferred) {
        // The constructor check minimum <= preferred makes the result always fall in [minimum,
        // preferred].
        return Math.min(preferred, Math.max(minimum, viewportDimension - totalMargin));
    }

    private static int fittedPanelDimension(int viewportDimension,
                                            int totalMargin,
                                            int minimum,
                                            int desired) {
        return Math.max(minimum, Math.min(desired, viewportDimension - totalMargin));
    }
}

/*
 * Walks the offsets of a vertical cylinder around a centre in pages and keeps its position between
 * calls, so one scan can be spread over many ticks. The walk moves x slowest, then y, then z
 * fastest, from -radius and -verticalRange up to +radius and +verticalRange. Only offsets whose x
 * and z lie within the circle of the radius are returned. The cursor becomes complete once x
 * passes the radius.
 */
package com.calrivex.ascendersroad.core.road.effect.growth;

import java.util.ArrayList;
import java.util.List;

public final class GrowthScanCursor {
    public record Offset(int x, int y, int z) {
    }

    private final int radius;
    private final int verticalRange;
    private int x;
    private int y;
    private int z;
    private boolean complete;

    public GrowthScanCursor(int radius, int verticalRange) {
        if (radius < 0 || verticalRange < 0) {
            throw new IllegalArgumentException(
                "Growth scan dimensions must be non-negative"
            );
        }
        this.radius = radius;
        this.verticalRange = verticalRange;
        this.x = -radius;
        this.y = -verticalRange;
        this.z = -radius;
    }

    public List<Offset> next(int maximumChecks) {
        if (maximumChecks < 1) {
            throw new IllegalArgumentException(
                "Growth scan page size must be positive"
            );
        }

        List<Offset> offsets = new ArrayList<>(maximumChecks);
        // Positions outside the circle are skipped without counting, so a page is full unless the
        // scan ends; after completion every call returns an empty list.
        while (!complete && offsets.size() < maximumChecks) {
            if (insideCircle(x, z)) {
                offsets.add(new Offset(x, y, z));
            }
            advance();
        }
        return List.copyOf(offsets);
    }

    public boolean complete() {
        return complete;
    }

    private boolean insideCircle(int offsetX, int offsetZ) {
        // With radius 2, offset (2, 0) gives 4 <= 4 and is included, while (2, 1) gives 5 and is
        // excluded.
        return offsetX * offsetX + offsetZ * offsetZ <= radius * radius;
    }

    /**
     * With radius 0 and vertical range 0, the only offset is (0, 0, 0), and the next advance marks
     * the cursor complete.
     */
    private void advance() {
        z++;
        if (z <= radius) {
            return;
        }

        z = -radius;
        y++;
        if (y <= verticalRange) {
            return;
        }

        y = -verticalRange;
        x++;
        if (x > radius) {
            complete = true;
        }
    }
}

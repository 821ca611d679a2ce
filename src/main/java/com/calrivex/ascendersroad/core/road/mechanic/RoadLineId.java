package com.calrivex.ascendersroad.core.road.mechanic;

/** Identifies an effect line inside one Road. */
public record RoadLineId(String value) {
    /**
     * Null, empty and whitespace-only values are all rejected.
     */
    public RoadLineId {
        if (value == null || value.isBlank()) {
            throw new IllegalArgumentException("Road line ID must not be blank");
        }
    }
}

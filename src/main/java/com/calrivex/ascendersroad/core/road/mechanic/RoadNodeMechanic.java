/*
 * One node's place in its road: a one-based index, its effect line, and how its value stacks and
 * is described.
 */
package com.calrivex.ascendersroad.core.road.mechanic;

import com.calrivex.ascendersroad.core.road.RoadDefinition;

public record RoadNodeMechanic(
        int index,
        RoadLineId line,
        StackingMode stacking,
        DescriptionMode descriptionMode
) {
    /**
     * For each stacking mode only one description mode is accepted: ADDITIVE needs NODE_DELTA and
     * REPLACING needs FULL_ABILITY_STATE.
     */
    public RoadNodeMechanic {
        if (index < 1 || index > RoadDefinition.NODES_PER_ROAD) {
            throw new IllegalArgumentException("Road node index out of range: " + index);
        }
        if (stacking == StackingMode.ADDITIVE && descriptionMode != DescriptionMode.NODE_DELTA) {
            throw new IllegalArgumentException("Additive nodes must describe their node delta");
        }
        if (stacking == StackingMode.REPLACING
                && descriptionMode != DescriptionMode.FULL_ABILITY_STATE) {
            throw new IllegalArgumentException("Replacing nodes must describe the full ability state");
        }
    }
}

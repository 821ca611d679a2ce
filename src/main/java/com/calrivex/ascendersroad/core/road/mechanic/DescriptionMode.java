package com.calrivex.ascendersroad.core.road.mechanic;

/** Determines which text contract explains a node's contribution. */
public enum DescriptionMode {
    /** The prose describes only the change on this node. */
    NODE_DELTA,
    /** The prose describes the complete ability once this node is replaced. */
    FULL_ABILITY_STATE
}

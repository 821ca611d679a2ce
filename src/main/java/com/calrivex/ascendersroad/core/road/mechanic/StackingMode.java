package com.calrivex.ascendersroad.core.road.mechanic;

/** Whether a node's prose can be written as an increment or must reveal the full result. */
public enum StackingMode {
    /** This node's value stacks with earlier nodes in the same line. */
    ADDITIVE,
    /** This node replaces the ability's earlier representation and must reveal the result. */
    REPLACING
}

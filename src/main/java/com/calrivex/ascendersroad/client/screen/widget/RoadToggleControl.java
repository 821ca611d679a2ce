package com.calrivex.ascendersroad.client.screen.widget;

import java.util.Objects;

import net.minecraft.network.chat.Component;

/**
 * One per-ability on/off toggle a road exposes: the label to show, whether the ability is
 * currently enabled, and the action that flips it.
 */
public record RoadToggleControl(Component label, boolean enabled, Runnable toggleAction) {

    /**
     * Label and action must be non-null. The enabled flag is a primitive and needs no check.
     */
    public RoadToggleControl {
        Objects.requireNonNull(label, "label");
        Objects.requireNonNull(toggleAction, "toggleAction");
    }
}

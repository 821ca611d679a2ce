/*
 * Classifies where an XP grant request comes from.
 */
package com.calrivex.ascendersroad.api.xp;

public enum XpGrantCategory {
    ACTIVITY,
    CONSUMABLE,
    ADMINISTRATIVE,
    MIGRATION
}

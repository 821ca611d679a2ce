/*
 * Reasons a grant can be rejected, carried in XpGrantResult's failure field.
 */
package com.calrivex.ascendersroad.api.xp;

public enum XpGrantFailure {
    UNKNOWN_DISCIPLINE,
    INVALID_AMOUNT,
    PLAYER_OFFLINE,
    INELIGIBLE_PLAYER,
    AT_CAP,
    WRONG_THREAD,
    REENTRANT_CALL
}

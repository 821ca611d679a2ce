/*
 * Carries marksman shot data on a projectile entity. It holds the launch point, damage bonuses,
 * the long-shot distance threshold, an id shared by a discharge, and flags for primary role and
 * Bullseye eligibility. writeTo stores this as a versioned compound in the projectile's persistent
 * data. readFrom rebuilds it and returns empty when the tag is missing, has another schema
 * version, or fails validation. claimBullseyeAdvance edits the stored compound in place so each
 * projectile grants at most one Bullseye advance.
 */
package com.calrivex.ascendersroad.core.road.effect.marksman;

import com.calrivex.ascendersroad.core.road.mechanic.value.Blocks;
import com.calrivex.ascendersroad.core.road.mechanic.value.BonusPercent;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.Vec3;

public record MarksmanProjectileMetadata(
        Vec3 launchOrigin,
        BonusPercent marksmanshipDamage,
        BonusPercent deadeyeDamage,
        Blocks longShotMinimumDistance,
        BonusPercent longShotDamage,
        UUID dischargeId,
        boolean primaryProjectile,
        boolean bullseyeEligible) {
    /**
     * A namespaced key keeps this compound apart from other entries in the persistent tag.
     */
    private static final String ROOT = "ascenders_road:marksman_projectile";
    /**
     * Both readers ignore tags with any other version, so changing this value drops metadata
     * stored under the older layout.
     */
    private static final int SCHEMA_VERSION = 2;

    /**
     * Only the reference fields are checked here; range checks belong to the value types'
     * constructors, and readFrom catches the IllegalArgumentException they throw.
     */
    public MarksmanProjectileMetadata {
        if (launchOrigin == null
                || marksmanshipDamage == null
                || deadeyeDamage == null
                || longShotMinimumDistance == null
                || longShotDamage == null
                || dischargeId == null) {
            throw new IllegalArgumentException(
                    "Marksman projectile metadata fields cannot be null");
        }
    }

    public void writeTo(Projectile projectile) {
        var data = new CompoundTag();
        data.putInt("version", SCHEMA_VERSION);
        data.putDouble("launch_x", launchOrigin.x());
        data.putDouble("launch_y", launchOrigin.y());
        data.putDouble("launch_z", launchOrigin.z());
        data.putDouble(
                "marksmanship_damage_percent",
                marksmanshipDamage.value());
        data.putDouble("deadeye_damage_percent", deadeyeDamage.value());
        data.putInt(
                "long_shot_distance_blocks",
                longShotMinimumDistance.value());
        data.putDouble("long_shot_damage_percent", longShotDamage.value());
        data.putUUID("discharge_id", dischargeId);
        data.putBoolean("primary_projectile", primaryProjectile);
        data.putBoolean("bullseye_eligible", bullseyeEligible);
        // Always written as unclaimed, so calling writeTo again on a projectile reopens its
        // Bullseye claim.
        data.putBoolean("bullseye_advance_claimed", false);
        projectile.getPersistentData().put(ROOT, data);
    }

    /**
     * Returns a copy that differs only in the two role flags; dischargeId and all other fields are
     * kept.
     */
    public MarksmanProjectileMetadata withProjectileRole(
            boolean primary,
            boolean eligibleForBullseye) {
        return new MarksmanProjectileMetadata(
                launchOrigin,
                marksmanshipDamage,
                deadeyeDamage,
                longShotMinimumDistance,
                longShotDamage,
                dischargeId,
                primary,
                eligibleForBullseye);
    }

    public static Optional<MarksmanProjectileMetadata> readFrom(
            Projectile projectile) {
        var data = projectile.getPersistentData();
        if (!data.contains(ROOT, Tag.TAG_COMPOUND)) {
            return Optional.empty();
        }
        var stored = data.getCompound(ROOT);
        // getInt reads a missing key as 0, so a compound without a version is rejected here as
        // well.
        if (stored.getInt("version") != SCHEMA_VERSION) {
            return Optional.empty();
        }
        // Stored values that fail validation in the constructors produce empty instead of
        // propagating the exception.
        try {
            return Optional.of(new MarksmanProjectileMetadata(
                    new Vec3(
                            stored.getDouble("launch_x"),
                            stored.getDouble("launch_y"),
                            stored.getDouble("launch_z")),
                    new BonusPercent(
                            stored.getDouble("marksmanship_damage_percent")),
                    new BonusPercent(
                            stored.getDouble("deadeye_damage_percent")),
                    new Blocks(stored.getInt("long_shot_distance_blocks")),
                    new BonusPercent(
                            stored.getDouble("long_shot_damage_percent")),
                    stored.getUUID("discharge_id"),
                    stored.getBoolean("primary_projectile"),
                    stored.getBoolean("bullseye_eligible")));
        } catch (IllegalArgumentException exception) {
            return Optional.empty();
        }
    }

    /**
     * Returns true only on the first call for an eligible primary projectile; the claimed flag is
     * written into the compound under ROOT, so later calls return false.
     */
    public static boolean claimBullseyeAdvance(Projectile projectile) {
        var data = projectile.getPersistentData();
        if (!data.contains(ROOT, Tag.TAG_COMPOUND)) {
            return false;
        }
        var stored = data.getCompound(ROOT);
        // Unlike readFrom, no other fields are validated; only the version and the three flags
        // decide the result.
        if (stored.getInt("version") != SCHEMA_VERSION
                || !stored.getBoolean("primary_projectile")
                || !stored.getBoolean("bullseye_eligible")
                || stored.getBoolean("bullseye_advance_claimed")) {
            return false;
        }
        stored.putBoolean("bullseye_advance_claimed", true);
        return true;
    }
}

/*
 * Checks that resetting the configuration restores a nested value that was changed at runtime and
 * pushes it into the active snapshot. The test finds the fishing module among the registered
 * modules, overwrites its xp.fish entry and calls the coordinator's reset. It then reads the value
 * back from both the spec and the snapshot.
 */
package com.calrivex.ascendersroad.gametest.config;

import com.calrivex.ascendersroad.core.config.ConfigCoordinator;
import com.calrivex.ascendersroad.core.config.ConfigDefaultResetService;
import com.calrivex.ascendersroad.core.config.ConfigModule;

import java.util.List;

import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/** Dispatched configuration tests keep defaults and snapshot state coherent. */
@GameTestHolder("ascenders_road")
@PrefixGameTestTemplate(false)
public class ConfigGameTests {

    private static final String EMPTY = "empty";

    @GameTest(template = EMPTY)
    public void reset_restores_nested_values_and_publishes_snapshot(GameTestHelper helper) {
        ConfigModule fishing = ConfigCoordinator.modules().stream()
                .filter(module -> module.fileName().endsWith("roads/fishing.toml"))
                .findFirst()
                .orElseThrow();
        // getRaw walks the nested path, so this is the fish key inside the xp table. The pattern
        // match below fails the test both when the entry is missing and when the node is not a
        // value.
        var raw = fishing.spec().getValues().getRaw(List.of("xp", "fish"));
        if (!(raw instanceof ModConfigSpec.ConfigValue<?> value)) {
            helper.fail("fishing XP config value was not registered");
            return;
        }
        setValue(value, 999);
        ConfigDefaultResetService.Result result = ConfigCoordinator.resetToDefaults();
        // Reading through Number and longValue lets the check pass whether the entry holds an
        // Integer or a Long. The loaded value is checked before the snapshot, so a failure message
        // points at the first broken step.
        if (((Number) value.get()).longValue() != 20L) helper.fail("loaded fishing value was not restored to its default");
        else if (ConfigCoordinator.current().fishing().fishXp() != 20L) helper.fail("reset fishing value was not published to the active snapshot");
        else if (result.moduleCount() != ConfigCoordinator.modules().size()) helper.fail("reset did not include every registered config module");
        else helper.succeed();
    }

    /**
     * Generics are erased, so this cast checks nothing and lets a wildcard value accept an Object;
     * the caller must pass a type the entry holds.
     */
    @SuppressWarnings("unchecked")
    private static <T> void setValue(ModConfigSpec.ConfigValue<?> value, Object updated) {
        ((ModConfigSpec.ConfigValue<T>) value).set((T) updated);
    }
}

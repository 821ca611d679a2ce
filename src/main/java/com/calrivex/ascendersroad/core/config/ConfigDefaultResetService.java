/*
 * Resets every value declared in a set of NeoForge config specs to its schema default and saves
 * each file. It returns how many targets and values it touched. All targets are checked first,
 * then all are reset, then all are saved, so a target that is not loaded stops the run before any
 * value changes. The ResetTarget interface lets this ordering logic run against other
 * implementations.
 */
package com.calrivex.ascendersroad.core.config;

import com.electronwill.nightconfig.core.UnmodifiableConfig;

import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

/** Applies every declared NeoForge config value's schema default and saves the files. */
public final class ConfigDefaultResetService {
    private ConfigDefaultResetService() {}

    public static Result reset(List<ConfigModule> modules) {
        return resetTargets(modules.stream().<ResetTarget>map(ModuleResetTarget::new).toList());
    }

    /**
     * The first pass fails fast: with one unloaded target among several, no value anywhere is
     * changed or saved.
     */
    static Result resetTargets(List<? extends ResetTarget> targets) {
        for (ResetTarget target : targets) {
            if (!target.isLoaded()) {
                throw new IllegalStateException("Config is not loaded: " + target.fileName());
            }
        }

        int valueCount = 0;
        // All values are set in memory before any file is saved. Three modules with 10, 4 and 6
        // values give Result(3, 20).
        for (ResetTarget target : targets) valueCount += target.resetValues();
        for (ResetTarget target : targets) target.save();
        return new Result(targets.size(), valueCount);
    }

    public record Result(int moduleCount, int valueCount) {}

    interface ResetTarget {
        String fileName();
        boolean isLoaded();
        int resetValues();
        void save();
    }

    private record ModuleResetTarget(ConfigModule module) implements ResetTarget {
        @Override
        public String fileName() { return module.fileName(); }

        @Override
        public boolean isLoaded() { return module.spec().isLoaded(); }

        @Override
        public int resetValues() { return resetValues(module.spec().getValues()); }

        @Override
        public void save() { module.spec().save(); }

        private static int resetValues(UnmodifiableConfig values) {
            int resetCount = 0;
            // Walks the spec's value tree. Leaves are counted one each, and nested sections
            // recurse and add their own counts; other entry types are skipped.
            for (UnmodifiableConfig.Entry entry : values.entrySet()) {
                Object value = entry.getRawValue();
                if (value instanceof ModConfigSpec.ConfigValue<?> configValue) {
                    resetValue(configValue);
                    resetCount++;
                } else if (value instanceof UnmodifiableConfig nested) {
                    resetCount += resetValues(nested);
                }
            }
            return resetCount;
        }

        private static <T> void resetValue(ModConfigSpec.ConfigValue<T> value) {
            // The type parameter T ties getDefault to set, so a default can only be written back
            // into a value of its own type.
            value.set(value.getDefault());
        }
    }
}

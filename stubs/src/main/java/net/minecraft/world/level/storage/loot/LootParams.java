// Stand-in for Minecraft's LootParams, written for this project.
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;

/**
 * Immutable parameter map with luck, validated against a parameter set when built; unlike the
 * game's class it carries no dynamic drops.
 */
public class LootParams {
    private final ServerLevel level;
    private final Map<LootContextParam<?>, Object> params;
    private final float luck;

    private LootParams(ServerLevel level, Map<LootContextParam<?>, Object> params, float luck) {
        this.level = level;
        this.params = Map.copyOf(params);
        this.luck = luck;
    }

    public ServerLevel getLevel() { return level; }

    public float getLuck() { return luck; }

    public boolean hasParam(LootContextParam<?> param) { return params.containsKey(param); }

    @SuppressWarnings("unchecked")
    public <T> T getParameter(LootContextParam<T> param) {
        Object value = params.get(param);
        if (value == null) throw new NoSuchElementException(param.toString());
        return (T) value;
    }

    @SuppressWarnings("unchecked")
    public <T> T getParamOrNull(LootContextParam<T> param) { return (T) params.get(param); }

    public static class Builder {
        private final ServerLevel level;
        private final Map<LootContextParam<?>, Object> params = new HashMap<>();
        private float luck;

        public Builder(ServerLevel level) { this.level = level; }

        public <T> Builder withParameter(LootContextParam<T> param, T value) {
            params.put(param, value);
            return this;
        }

        public <T> Builder withOptionalParameter(LootContextParam<T> param, T value) {
            if (value == null) params.remove(param);
            else params.put(param, value);
            return this;
        }

        public Builder withLuck(float luck) {
            this.luck = luck;
            return this;
        }

        /** Checks the parameters against the set: all required present, none outside it. */
        public LootParams create(LootContextParamSet set) {
            for (LootContextParam<?> param : params.keySet()) {
                if (!set.getAllowed().contains(param)) throw new IllegalArgumentException("Parameter not allowed: " + param);
            }
            for (LootContextParam<?> param : set.getRequired()) {
                if (!params.containsKey(param)) throw new IllegalArgumentException("Missing required parameter: " + param);
            }
            return new LootParams(level, params, luck);
        }
    }
}

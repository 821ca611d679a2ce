// Stand-in for NeoForge's ModContainer, written for this project.
package net.neoforged.fml;

import java.util.ArrayList;
import java.util.List;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModContainer {
    private final String modId;
    private final IEventBus eventBus;
    private final List<ModConfig> configs = new ArrayList<>();

    public ModContainer(String modId, IEventBus eventBus) {
        this.modId = modId;
        this.eventBus = eventBus;
    }

    public String getModId() { return modId; }

    public IEventBus getEventBus() { return eventBus; }

    public void registerConfig(ModConfig.Type type, ModConfigSpec spec, String fileName) {
        // Checks file names only within this mod, while NeoForge rejects a file name that any mod
        // already uses.
        for (ModConfig existing : configs) {
            if (existing.getFileName().equals(fileName)) throw new IllegalStateException("Duplicate config file " + fileName);
        }
        configs.add(new ModConfig(type, spec, modId, fileName));
    }

    /** Stand-in: the configs registered so far, for the loader. */
    public List<ModConfig> getConfigs() { return List.copyOf(configs); }
}

// Stand-in for NeoForge's RegisterDataMapTypesEvent, written for this project.
package net.neoforged.neoforge.registries.datamaps;

import net.neoforged.bus.api.Event;

public class RegisterDataMapTypesEvent extends Event {
    public <R, T> void register(DataMapType<R, T> type) {
        DataMapLoader.register(type);
    }
}

// Stand-in for NeoForge's ExistingFileHelper, written for this project.
package net.neoforged.neoforge.common.data;

import net.minecraft.resources.ResourceLocation;

/** Answers whether a data file exists on the class path; when disabled, everything counts as existing. */
public class ExistingFileHelper {
    private final boolean enabled;

    public ExistingFileHelper(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** Whether data/<ns>/<prefix>/<path><suffix> exists. */
    public boolean exists(ResourceLocation loc, String prefix, String suffix) {
        if (!enabled) return true;
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) loader = ExistingFileHelper.class.getClassLoader();
        return loader.getResource("data/" + loc.getNamespace() + "/" + prefix + "/" + loc.getPath() + suffix) != null;
    }
}

// Stand-in for Minecraft's DataGenerator, written for this project.
package net.minecraft.data;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataGenerator {
    private static final Logger LOGGER = LoggerFactory.getLogger("DataGenerator");
    private final PackOutput packOutput;
    private final List<DataProvider> providers = new ArrayList<>();

    public DataGenerator(PackOutput packOutput) {
        this.packOutput = packOutput;
    }

    public PackOutput getPackOutput() {
        return packOutput;
    }

    public <T extends DataProvider> T addProvider(boolean run, T provider) {
        if (run) providers.add(provider);
        return provider;
    }

    /** Runs the providers in the order they were added; returns how many ran. */
    public int run() throws IOException {
        for (DataProvider provider : providers) {
            provider.run();
            LOGGER.info("Ran data provider {}", provider.getName());
        }
        return providers.size();
    }
}

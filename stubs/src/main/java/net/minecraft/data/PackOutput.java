// Stand-in for Minecraft's PackOutput, written for this project.
package net.minecraft.data;

import java.nio.file.Path;

public class PackOutput {
    private final Path outputFolder;

    public PackOutput(Path outputFolder) {
        this.outputFolder = outputFolder;
    }

    public Path getOutputFolder() {
        return outputFolder;
    }

    /** The file data/<namespace>/<kind>/<path>.json under the output folder. */
    public Path json(String namespace, String kind, String path) {
        return outputFolder.resolve("data").resolve(namespace).resolve(kind).resolve(path + ".json");
    }
}

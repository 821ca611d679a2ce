/*
 * Runs data generation into a temporary folder and compares each output with the committed file at
 * the same relative path. It then checks that the game loads the generated ore tag and mining XP
 * data map. It also runs the config-defaults exporter, which must write nine files without
 * overwriting one that already exists. Finally it reads a road node's text, which must be in
 * words.
 */
package com.calrivex.ascendersroad.datagen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calrivex.ascendersroad.Host;
import com.calrivex.ascendersroad.api.AscendersRoadApi;
import com.calrivex.ascendersroad.core.ARDataMaps;
import com.calrivex.ascendersroad.core.ARTags;
import com.calrivex.ascendersroad.datagen.config.ConfigDefaultsExporter;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Data generation and the config-defaults exporter: generated data matches the committed files and is loaded; default configs are exported. */
class DataTest {
    @Test
    void regeneratedDataEqualsTheCommittedFilesAndTheGameLoadsIt(@TempDir Path out) throws Exception {
        // Host.console() brings the game up before data generation runs and before tags and data
        // maps are read.
        Host.console();
        assertEquals(4, net.minecraft.data.Main.run(out));
        Path committed = Paths.get("src/generated/resources");
        List<Path> files;
        try (Stream<Path> walk = Files.walk(out)) {
            files = walk.filter(Files::isRegularFile).toList();
        }
        assertEquals(24, files.size());
        for (Path file : files) {
            // Each generated file is matched with the committed file at the same relative path
            // under src/generated/resources; a mismatch fails with that file's path.
            assertEquals(Files.readString(committed.resolve(out.relativize(file).toString())), Files.readString(file), file.toString());
        }
        assertTrue(Blocks.DIAMOND_ORE.defaultBlockState().is(ARTags.MINING_ORES));
        assertFalse(Blocks.DIRT.defaultBlockState().is(ARTags.MINING_ORES));
        // Diamond ore's entry in the MINING_XP data map must read 50.
        assertEquals(50L, BuiltInRegistries.BLOCK.wrapAsHolder(Blocks.DIAMOND_ORE).getData(ARDataMaps.MINING_XP));
    }

    @Test
    void exporterWritesTheNineDefaultsAndLeavesAnExistingFileAlone(@TempDir Path out) throws Exception {
        Files.createDirectories(out.resolve("ascenders_road"));
        // A file is placed first so the exporter finds one already present; its content must stay
        // "kept = true".
        Files.writeString(out.resolve("ascenders_road/progression.toml"), "kept = true\n");
        ConfigDefaultsExporter.main(new String[] {out.toString()});
        try (Stream<Path> walk = Files.walk(out)) {
            // Nine regular files in all, counting the pre-existing one.
            assertEquals(9, walk.filter(Files::isRegularFile).count());
        }
        assertEquals("kept = true\n", Files.readString(out.resolve("ascenders_road/progression.toml")));
        assertTrue(Files.readString(out.resolve("ascenders_road/roads/mining.toml")).contains(" = "));
    }

    @Test
    void roadTextsReadInWords() {
        Host.console();
        String node = AscendersRoadApi.getInstance().roads()
                .describeNode(ResourceLocation.fromNamespaceAndPath("ascenders_road", "mining/vein/node_3")).orElseThrow().getString();
        // A blank text, or one still holding the "ascenders_road." key prefix, would mean the node
        // shows a raw key instead of words.
        assertFalse(node.isBlank() || node.contains("ascenders_road."), node);
    }
}

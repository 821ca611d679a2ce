/*
 * Writes a default TOML file for each config module into an output directory, leaving any file
 * that already exists untouched. The entry point takes exactly one argument, the directory. For
 * each module from ConfigCoordinator, the per-module method resolves the module's file name under
 * that root and refuses any path that normalizes outside it. It then creates the parent
 * directories and lets the module's spec fill an empty config. The result is written as UTF-8
 * TOML.
 */
package com.calrivex.ascendersroad.datagen.config;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.calrivex.ascendersroad.core.config.ConfigCoordinator;
import com.calrivex.ascendersroad.core.config.ConfigModule;

import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;

public final class ConfigDefaultsExporter {
    private ConfigDefaultsExporter() {
    }

    public static void main(String[] arguments) throws IOException {
        if (arguments.length != 1) {
            throw new IllegalArgumentException("Expected one config output directory");
        }
        exportMissing(Path.of(arguments[0]));
    }

    public static void exportMissing(Path configRoot) throws IOException {
        for (ConfigModule module : ConfigCoordinator.modules()) {
            exportMissing(configRoot, module);
        }
    }

    static void exportMissing(Path configRoot, ConfigModule module) throws IOException {
        Path destination = configRoot.resolve(module.fileName()).normalize();
        Path normalizedRoot = configRoot.toAbsolutePath().normalize();
        // A file name such as "../x.toml" normalizes to a path outside the root, so the comparison
        // is made on absolute, normalized forms and the module is rejected before any directory or
        // file is created.
        if (!destination.toAbsolutePath().normalize().startsWith(normalizedRoot)) {
            throw new IOException("Config module escaped output root: " + module.fileName());
        }
        // An existing file is skipped rather than merged or overwritten, so rerunning the exporter
        // only adds files for modules that lack one.
        if (Files.exists(destination)) {
            return;
        }
        Files.createDirectories(destination.toAbsolutePath().getParent());
        // The LinkedHashMap backing keeps entries in the order the spec's correction inserts them,
        // so the written TOML follows that order.
        CommentedConfig defaults = CommentedConfig.of(LinkedHashMap::new, TomlFormat.instance());
        // Correcting an empty config fills in the spec's defaults.
        module.spec().correct(defaults);
        try (BufferedWriter writer = Files.newBufferedWriter(destination, StandardCharsets.UTF_8)) {
            TomlFormat.instance().createWriter().write(defaults, writer);
        }
    }
}

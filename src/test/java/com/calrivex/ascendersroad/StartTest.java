/*
 * Boots the shared server through Host and checks that it leaves nine TOML config files under
 * config/ascenders_road in the game directory and an installed public API that reports six
 * disciplines.
 */
package com.calrivex.ascendersroad;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calrivex.ascendersroad.api.AscendersRoadApi;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The common entry registers its configs and installs the API. */
class StartTest {
    @Test
    void loadingWritesTheNineConfigFilesAndInstallsTheApi() {
        // Only the first call in the JVM boots the server; later calls reuse it, so the files may
        // come from an earlier test's boot.
        Host.console();
        for (String file : List.of("progression", "attributes", "disciplines", "roads/mining", "roads/lumberjack",
                "roads/farming", "roads/fishing", "roads/enchanting", "roads/combat")) {
            assertTrue(Files.isRegularFile(Host.GAME_DIR.resolve("config/ascenders_road/" + file + ".toml")), file);
        }
        assertTrue(AscendersRoadApi.getInstance().roads().disciplines().size() == 6);
    }
}

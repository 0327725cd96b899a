/*
 * Feeds WaterClutchConfig.load hand-written files in a temporary folder and checks three outcomes.
 * Unreadable JSON gives the defaults and the file is overwritten. Out-of-range values are clamped.
 * An empty file gives the defaults and is not written.
 */
package ru.zenrera.waterclutch.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WaterClutchConfigTest {
    private static final Logger LOGGER = Logger.getLogger("test");

    @TempDir
    Path dir;

    @Test
    void brokenFileIsReplacedByDefaults() throws Exception {
        Path file = dir.resolve(WaterClutchConfig.FILE_NAME);
        // The JSON is cut off mid-object, so the "enabled": false it contains is discarded with
        // the rest, and the rewritten file holds true.
        Files.writeString(file, "{\"enabled\": false, \"placeDistance\": ");

        WaterClutchConfig config = WaterClutchConfig.load(file, LOGGER);

        assertTrue(config.enabled);
        assertTrue(Files.readString(file).contains("\"enabled\": true"));
    }

    @Test
    void outOfRangeValuesAreClamped() throws Exception {
        Path file = dir.resolve(WaterClutchConfig.FILE_NAME);
        Files.writeString(file, "{\"activationDistance\": 5.0, \"placeDistance\": 7.5, \"targetPitch\": 120,"
                + " \"pickupDelayMinMs\": 300, \"pickupDelayMaxMs\": 100, \"switchDelayMinMs\": -5}");

        WaterClutchConfig config = WaterClutchConfig.load(file, LOGGER);

        // placeDistance 7.5 is capped at the 5.0 activationDistance, targetPitch 120 at 90, the
        // pickup maximum of 100 is raised to its 300 minimum, and the negative switch minimum
        // becomes 0.
        assertEquals(5.0D, config.placeDistance);
        assertEquals(90.0F, config.targetPitch);
        assertEquals(300, config.pickupDelayMaxMs);
        assertEquals(0, config.switchDelayMinMs);
    }

    @Test
    void emptyFileGivesDefaultsAndStaysEmpty() throws Exception {
        Path file = dir.resolve(WaterClutchConfig.FILE_NAME);
        Files.writeString(file, "");

        WaterClutchConfig config = WaterClutchConfig.load(file, LOGGER);

        assertEquals(4.25D, config.activationDistance);
        // Unlike the broken file, the empty one is left as it was.
        assertEquals("", Files.readString(file));
    }
}

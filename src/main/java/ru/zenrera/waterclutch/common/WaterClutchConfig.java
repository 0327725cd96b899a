/*
 * User settings stored as pretty-printed JSON through Gson. load returns a usable config on every
 * path: a missing or unreadable file yields defaults that are written back to disk. Both load and
 * save run sanitize, so the controller always sees values clamped into the ranges it expects.
 */
package ru.zenrera.waterclutch.common;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class WaterClutchConfig {
    public static final String FILE_NAME = "waterclutch.json";

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    public boolean enabled = true;
    public boolean restorePreviousSlot = true;
    public boolean restoreInventoryLayout = true;
    public boolean requireActivationHold = false;
    public boolean allowInventoryHotbarSwap = true;

    /**
     * Distances are in the same units as GroundTarget distances. Fall distances are compared with
     * the player's fall distance plus the distance to the ground.
     */
    public double minimumFallDistance = 3.0D;
    public double activationDistance = 4.25D;
    public double placeDistance = 2.7D;
    public double maxGroundScanDistance = 24.0D;

    public float targetPitch = 86.0F;
    public float pitchStepPerTick = 24.0F;

    /**
     * Delays are in milliseconds; the controller turns them into 50 ms ticks, rounding up.
     */
    public int switchDelayMinMs = 50;
    public int switchDelayMaxMs = 120;
    public int placeDelayMinMs = 100;
    public int placeDelayMaxMs = 180;
    public int pickupDelayMinMs = 100;
    public int pickupDelayMaxMs = 180;

    /**
     * Creates the file with defaults when it is missing; a save failure there is only logged, so
     * defaults are still returned.
     */
    public static WaterClutchConfig load(Path path, Logger logger) {
        if (Files.notExists(path)) {
            WaterClutchConfig config = new WaterClutchConfig();
            config.save(path, logger);
            return config;
        }

        try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
            WaterClutchConfig config = GSON.fromJson(reader, WaterClutchConfig.class);
            // Gson returns null for an empty file, so this falls back to defaults instead of
            // failing.
            if (config == null) {
                config = new WaterClutchConfig();
            }
            config.sanitize();
            return config;
        } catch (IOException | JsonParseException exception) {
            logger.log(Level.WARNING, "Failed to read " + path + ", using defaults", exception);
            WaterClutchConfig config = new WaterClutchConfig();
            config.save(path, logger);
            return config;
        }
    }

    /**
     * Sanitizes first, so an out-of-range value is corrected in memory as well as in the written
     * file.
     */
    public void save(Path path, Logger logger) {
        sanitize();
        try {
            Files.createDirectories(path.getParent());
            try (Writer writer = Files.newBufferedWriter(path, StandardCharsets.UTF_8)) {
                GSON.toJson(this, writer);
            }
        } catch (IOException exception) {
            logger.log(Level.WARNING, "Failed to save " + path, exception);
        }
    }

    /**
     * Order matters: placeDistance is capped by the already-clamped activationDistance, and each
     * max delay uses its clamped min as the floor. Example: placeDistance 5.0 with
     * activationDistance 4.25 becomes 4.25; a min of 300 with a max of 200 makes the max 300.
     */
    public void sanitize() {
        minimumFallDistance = clamp(minimumFallDistance, 3.0D, 64.0D);
        activationDistance = clamp(activationDistance, 2.5D, 8.0D);
        placeDistance = clamp(placeDistance, 1.25D, activationDistance);
        maxGroundScanDistance = clamp(maxGroundScanDistance, 8.0D, 64.0D);
        targetPitch = (float) clamp(targetPitch, 70.0D, 90.0D);
        pitchStepPerTick = (float) clamp(pitchStepPerTick, 5.0D, 45.0D);
        switchDelayMinMs = sanitizeDelay(switchDelayMinMs, 0, 500);
        switchDelayMaxMs = sanitizeDelay(switchDelayMaxMs, switchDelayMinMs, 500);
        placeDelayMinMs = sanitizeDelay(placeDelayMinMs, 0, 500);
        placeDelayMaxMs = sanitizeDelay(placeDelayMaxMs, placeDelayMinMs, 500);
        pickupDelayMinMs = sanitizeDelay(pickupDelayMinMs, 0, 500);
        pickupDelayMaxMs = sanitizeDelay(pickupDelayMaxMs, pickupDelayMinMs, 500);
    }

    /**
     * The cast cannot lose range because both bounds are ints.
     */
    private static int sanitizeDelay(int value, int min, int max) {
        return (int) clamp(value, min, max);
    }

    private static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }
}

/*
 * Sends Profile ID chat lines and checks which profile DataManager makes current and what it loads
 * from, or rewrites in, the profile file.
 */
package com.melbedor;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Profile detection from chat, the rejoin on the same profile, and the two save formats. */
class ProfileTest extends Harness {
    @BeforeAll
    static void startMod() throws Exception { start(); }

    @Test
    void profileIdLineSwitchesToThatProfilesFile() throws Exception {
        Files.writeString(profileFile(1), "{\"HYPERION\": \"01-02-2026 | 10:00:00\", \"_note\": \"x\", \"BAD\": 3}");
        // The switch happens on the chat event itself, with no tick in between.
        chat("[NPC] Hi! Profile ID: " + uuid(1).toUpperCase());
        assertEquals(uuid(1), DataManager.getCurrentProfileId());
        // Both '_note', a string under an underscore key, and 'BAD', a number, are left out.
        assertEquals(Map.of("HYPERION", "01-02-2026 | 10:00:00"), DataManager.getObtainedDates());

        chat("Profile ID: not-a-uuid");
        assertEquals(uuid(1), DataManager.getCurrentProfileId());
    }

    @Test
    void oldSaveFormatIsMigratedAndRewrittenFlat() throws Exception {
        Files.writeString(profileFile(2), "{\"obtained\": [\"JUNGLE_AXE\", \"HYPERION\"],"
                + " \"obtainedDates\": {\"JUNGLE_AXE\": \"03-04-2025 | 11:12:13\"}}");
        profile(2);
        // The old list and date map merge into one flat id-to-date map, and ids with no date get
        // 'unknown'.
        assertEquals(Map.of("JUNGLE_AXE", "03-04-2025 | 11:12:13", "HYPERION", "unknown"), saved(2));
        assertTrue(DataManager.hasObtained("HYPERION"));
    }

    @Test
    void rejoinOnTheSameProfileResumesTrackingThere() throws Exception {
        clearInventory();
        Files.writeString(profileFile(3), "{\"HYPERION\": \"01-02-2026 | 10:00:00\"}");
        profile(3);
        Files.writeString(profileFile(4), "{\"JUNGLE_AXE\": \"01-02-2026 | 10:00:00\"}");
        // A future time makes profile 4 the newest file, so a fallback to the newest profile would
        // pick it. The 300 ticks below go past that fallback's 200-tick wait.
        assertTrue(profileFile(4).toFile().setLastModified(System.currentTimeMillis() + 60_000));

        client.joinServer();
        chat("Profile ID: " + uuid(3));
        ticks(1);
        give(0, stack("ASPECT_OF_THE_END"));
        ticks(300);

        assertEquals(uuid(3), DataManager.getCurrentProfileId());
        assertTrue(saved(3).containsKey("ASPECT_OF_THE_END"));
        assertFalse(saved(4).containsKey("ASPECT_OF_THE_END"));
    }
}

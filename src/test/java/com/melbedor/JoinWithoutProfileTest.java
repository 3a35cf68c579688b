/*
 * Joins without a Profile ID line. On a fresh install the test expects one /profileid prompt on
 * the 200th tick and no save. With profile files present it expects no prompt and the newest file
 * to be taken.
 */
package com.melbedor;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A join with no Profile ID line: the /profileid prompt on a fresh install, else the newest profile file. */
class JoinWithoutProfileTest extends Harness {
    @BeforeAll
    static void startMod() throws Exception { start(); }

    @Test
    void after200TicksThePromptOrTheNewestProfile() throws Exception {
        give(0, stack("HYPERION"));
        ticks(199);
        assertTrue(client.field_1724.chat.isEmpty());
        ticks(1);
        assertEquals(1, client.field_1724.chat.size());
        assertTrue(client.field_1724.chat.get(0).contains("/profileid"));
        ticks(300);
        assertEquals(1, client.field_1724.chat.size());
        assertFalse(Files.exists(profileFile(1)));

        Files.writeString(profileFile(1), "{}");
        Files.writeString(profileFile(2), "{\"JUNGLE_AXE\": \"01-02-2026 | 10:00:00\"}");
        // Dating profile 1 a minute back makes profile 2 the newest even if both writes get the
        // same timestamp.
        assertTrue(profileFile(1).toFile().setLastModified(System.currentTimeMillis() - 60_000));
        client.joinServer();
        give(0, stack("HYPERION"));
        ticks(200);
        assertTrue(client.field_1724.chat.isEmpty());
        assertEquals(uuid(2), DataManager.getCurrentProfileId());
        give(1, stack("ASPECT_OF_THE_END"));
        ticks(1);
        // HYPERION is absent because it was already held when the profile was chosen, so it became
        // part of the baseline.
        assertEquals(java.util.Set.of("JUNGLE_AXE", "ASPECT_OF_THE_END"), saved(2).keySet());
    }
}

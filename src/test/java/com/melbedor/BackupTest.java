/*
 * Checks the backups the mod writes to itemtracker/profiles/backups, counting only files named
 * with the profile's UUID and '_'. One test expects a copy when a profile becomes current and
 * another after an hour of ticks. The other fills the folder with 50 dated files and expects the
 * switch's copy to push out the least recently modified one.
 */
package com.melbedor;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Backups on a profile switch and hourly, at most 50 a profile. */
class BackupTest extends Harness {
    @BeforeAll
    static void startMod() throws Exception { start(); }

    static File[] backups(int profile) {
        return gameDir.resolve("itemtracker/profiles/backups").toFile()
                .listFiles((dir, name) -> name.startsWith(uuid(profile) + "_"));
    }

    @Test
    void switchAndHourlyBackups() throws Exception {
        Files.writeString(profileFile(1), "{\"HYPERION\": \"01-02-2026 | 10:00:00\"}");
        profile(1);
        assertEquals(1, backups(1).length);
        assertTrue(Files.readString(backups(1)[0].toPath()).contains("\"HYPERION\""));

        assertTrue(backups(1)[0].delete());
        // Together with that tick, 71 999 ticks have run since the switch, one short of the hour
        // (72 000 ticks at 20 a second), so no backup is due yet.
        ticks(72_000 - 2); // profile(1) ticked once since the switch
        assertEquals(0, backups(1).length);
        ticks(1);
        assertEquals(1, backups(1).length);
    }

    @Test
    void atMostFiftyBackupsTheOldestRemoved() throws Exception {
        Path dir = gameDir.resolve("itemtracker/profiles/backups");
        for (int i = 0; i < 50; i++) {
            Path old = Files.writeString(dir.resolve(uuid(2) + "_old" + i + ".json"), "{}");
            assertTrue(old.toFile().setLastModified(1_000_000_000_000L + i * 1000L));
        }
        Files.writeString(profileFile(2), "{\"JUNGLE_AXE\": \"01-02-2026 | 10:00:00\"}");
        profile(2);
        assertEquals(50, backups(2).length);
        assertFalse(Files.exists(dir.resolve(uuid(2) + "_old0.json")));
        assertTrue(Files.exists(dir.resolve(uuid(2) + "_old1.json")));
    }
}

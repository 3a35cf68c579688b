/*
 * Starts the mod over a hand-written blacklist, then checks which of seven inventory ids get saved
 * and which Firmament items DataManager keeps.
 */
package com.melbedor;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** An edited blacklist: exact ids, a ';' suffix matched by its base, any case; never recorded nor loaded. */
class BlacklistTest extends Harness {
    @BeforeAll
    static void startMod() throws Exception {
        Files.createDirectories(gameDir.resolve("itemtracker"));
        Files.writeString(gameDir.resolve("itemtracker/blacklist.json"),
                "{\"_comment\": \"mine\", \"exact\": [\"_comment: trash\", \" my_trash \", \"PET_TRASH\"]}");
        start("MY_TRASH=Trash", "JUNGLE_AXE=Jungle Axe");
    }

    @Test
    void blacklistedItemsAreNeverRecordedNorLoaded() throws Exception {
        profile(1);
        String[] ids = {"MY_TRASH", "my_trash", "MY_TRASH;3", "PET_TRASH;1", "MY_TRASH_2", "SKYBLOCK_MENU", "_COMMENT: TRASH"};
        for (int i = 0; i < ids.length; i++) give(i, stack(ids[i]));
        ticks(1);

        // ' my_trash ' blocks the first three ids, trimmed and in any case, and PET_TRASH blocks
        // 'PET_TRASH;1' by its base. SKYBLOCK_MENU passes because this file is used instead of the
        // default list that holds it, and the '_comment' entry blocks nothing.
        assertEquals(Set.of("MY_TRASH_2", "SKYBLOCK_MENU", "_COMMENT: TRASH"), saved(1).keySet());
        assertFalse(DataManager.getAllItems().contains("MY_TRASH"));
        assertTrue(DataManager.getAllItems().contains("JUNGLE_AXE"));
    }
}

/*
 * Starts the mod with four Firmament items. It then checks the files the mod writes, which items
 * DataManager keeps, and when an item file written after start is picked up.
 */
package com.melbedor;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Start: the blacklist file, the folders, the Firmament items, and the retry for items that come later. */
class StartTest extends Harness {
    @BeforeAll
    static void startMod() throws Exception {
        start("HYPERION=§d§lHyperion", "SKYBLOCK_MENU=SkyBlock Menu", "ZOMBIE_MONSTER;2=Zombie",
                "MAX_BOOK=§9Max Enchanted Book");
    }

    @Test
    void startWritesTheBlacklistAndFoldersAndLoadsFirmamentItems() throws Exception {
        String blacklist = Files.readString(gameDir.resolve("itemtracker/blacklist.json"));
        assertTrue(blacklist.contains("\"SKYBLOCK_MENU\""));
        assertTrue(Files.isDirectory(gameDir.resolve("itemtracker/profiles/backups")));

        assertTrue(DataManager.getAllItems().contains("HYPERION"));
        // Display names lose their '§' formatting codes, here '§d§l'.
        assertEquals("Hyperion", DataManager.getDisplayName("HYPERION"));
        // SKYBLOCK_MENU is dropped by the default blacklist, and ZOMBIE_MONSTER;2 and MAX_BOOK are
        // also expected to stay out.
        assertFalse(DataManager.getAllItems().contains("SKYBLOCK_MENU"));
        assertFalse(DataManager.getAllItems().contains("ZOMBIE_MONSTER;2"));
        assertFalse(DataManager.getAllItems().contains("MAX_BOOK"));
    }

    @Test
    void firmamentItemsAddedLaterArePickedUpAfter100Ticks() throws Exception {
        firmament("JUNGLE_AXE=Jungle Axe");
        // No tick runs in this class before this one, so the item must appear on exactly the 100th
        // tick.
        ticks(99);
        assertFalse(DataManager.getAllItems().contains("JUNGLE_AXE"));
        ticks(1);
        assertEquals("Jungle Axe", DataManager.getDisplayName("JUNGLE_AXE"));
    }
}

/*
 * Renders single container slots through method_2385, where the mixin draws, and counts the fills
 * in 0xFFFF1111 that a slot gets. Each call uses a fresh frame and a new slot, so counts never
 * carry over between calls.
 */
package com.melbedor;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_465;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The mixin marks container slots holding a SkyBlock item not obtained yet with a red X. */
class RedXTest extends Harness {
    @BeforeAll
    static void startMod() throws Exception { start(); }

    static int redFills(class_465 screen, int slotId, class_1799 stack) {
        class_332 frame = new class_332();
        // Slot n sits at x = 8 + 18n, y = 18, so slot 2 is at (44, 18).
        class_1735 slot = new class_1735(slotId, 8 + 18 * slotId, 18);
        slot.stack = stack;
        screen.method_2385(frame, slot, 0, 0);
        return (int) frame.fills.stream().filter(fill -> fill.color() == 0xFFFF1111).count();
    }

    @Test
    void onlySlotsWithUnobtainedSkyblockItemsGetTheX() {
        profile(1);
        give(0, stack("HYPERION"));
        ticks(1);
        class_465 chest = new class_465(class_2561.method_43470("Chest"));

        assertTrue(redFills(chest, 0, stack("JUNGLE_AXE")) > 0);
        assertEquals(0, redFills(chest, 1, stack("HYPERION")));
        // SKYBLOCK_MENU is on the default blacklist (see StartTest) and the stone stack has no
        // SkyBlock id, so neither counts as unobtained.
        assertEquals(0, redFills(chest, 2, stack("SKYBLOCK_MENU")));
        assertEquals(0, redFills(chest, 3, new class_1799("minecraft:stone", 1)));
        assertEquals(0, redFills(chest, 0, class_1799.empty()));
    }

    @Test
    void theXLeavesOnceTheItemIsObtainedWhileTheScreenIsOpen() {
        profile(1);
        class_465 chest = new class_465(class_2561.method_43470("Chest"));
        assertTrue(redFills(chest, 4, stack("ASPECT_OF_THE_END")) > 0);
        give(4, stack("ASPECT_OF_THE_END"));
        ticks(1);
        // The same screen drops the X one tick after the item is obtained, without being reopened.
        assertEquals(0, redFills(chest, 4, stack("ASPECT_OF_THE_END")));
    }
}

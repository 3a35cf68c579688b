/*
 * Presses the HUD toggle key and reads the texts of the next rendered frame: an empty panel first,
 * hidden after a second press, then the rows once six items are obtained one tick apart.
 */
package com.melbedor;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The ',' binding toggles the HUD panel of the latest five items. */
class HudTest extends Harness {
    @BeforeAll
    static void startMod() throws Exception { start("ITEM_C=§aThird Item"); }

    static void pressHudKey() {
        ItemTrackerClient.keyToggleHud.press();
        ticks(1);
    }

    @Test
    void panelTogglesAndShowsTheLatestFiveNewestFirst() {
        pressHudKey();
        assertEquals(List.of("Skyblock Itemtracker — new items", "No items tracked yet"), drawn());
        pressHudKey();
        assertEquals(List.of(), drawn());

        profile(1);
        for (int i = 0; i < 6; i++) {
            give(i, stack("ITEM_" + (char) ('A' + i)));
            ticks(1);
        }
        ticks(400);
        pressHudKey();
        List<String> drawn = drawn();
        // The title plus five rows of three texts (mark, name, date) gives 16, so row r's mark,
        // name and date sit at 1+3r, 2+3r and 3+3r.
        assertEquals(16, drawn.size());
        for (int row = 0; row < 5; row++) {
            assertEquals("✔ ", drawn.get(1 + 3 * row));
            assertTrue(drawn.get(3 + 3 * row).matches("\\d\\d-\\d\\d-\\d{4} \\| \\d\\d:\\d\\d:\\d\\d"));
        }
        // ITEM_C shows its Firmament name with the '§a' code removed.
        assertEquals(List.of("ITEM_F", "ITEM_E", "ITEM_D", "Third Item", "ITEM_B"),
                List.of(drawn.get(2), drawn.get(5), drawn.get(8), drawn.get(11), drawn.get(14)));
    }
}

/*
 * Obtains one item after a profile baseline and, one tick later, checks the saved date format, the
 * toast's name and the sound count.
 */
package com.melbedor;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A new SkyBlock item in the inventory: recorded with its date, a toast, the sound once. */
class TrackingTest extends Harness {
    @BeforeAll
    static void startMod() throws Exception { start("HYPERION=§dHyperion"); }

    @Test
    void newItemIsRecordedWithToastAndSound() throws Exception {
        profile(1);
        give(4, stack("HYPERION"));
        ticks(1);

        assertTrue(saved(1).get("HYPERION").matches("\\d\\d-\\d\\d-\\d{4} \\| \\d\\d:\\d\\d:\\d\\d"));
        List<String> drawn = drawn();
        // The toast shows the Firmament name without its '§d'.
        assertEquals("Hyperion", drawn.get(drawn.indexOf("New Item Obtained") + 1));
        assertEquals(1, client.method_1483().played.size());
        // Thirty more ticks with no new item add no sound.
        ticks(30);
        assertEquals(1, client.method_1483().played.size());
    }
}

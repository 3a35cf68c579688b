/*
 * Obtains 25 items one tick apart, then ticks 1000 more. Each rendered frame is searched for every
 * name shown under a 'New Item Obtained' header, and the names are collected.
 */
package com.melbedor;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.class_332;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Toasts: three at a time, a queue of at most 20 dropping the oldest, fading in and out; the sound's cooldown. */
class ToastTest extends Harness {
    @BeforeAll
    static void startMod() throws Exception { start(); }

    static List<class_332.Text> toastNames(class_332 frame) {
        List<class_332.Text> names = new ArrayList<>();
        for (int i = 0; i + 1 < frame.texts.size(); i++)
            if (frame.texts.get(i).text().equals("New Item Obtained")) names.add(frame.texts.get(i + 1));
        return names;
    }

    @Test
    void toastsShowThreeAtATimeQueueFadeAndExpire() {
        profile(1);
        Set<String> shown = new LinkedHashSet<>();
        for (int i = 0; i < 25; i++) {
            give(i, stack("ITEM_" + (char) ('A' + i)));
            ticks(1);
            List<class_332.Text> names = toastNames(client.render());
            // The top byte is alpha: 0x19 one tick after the first item, 0xFF by the eleventh
            // tick.
            if (i == 0) assertEquals(0x19, names.get(0).color() >>> 24);
            if (i == 10) assertEquals(0xFF, names.get(0).color() >>> 24);
            names.forEach(name -> shown.add(name.text()));
        }
        assertEquals(List.of("ITEM_A", "ITEM_B", "ITEM_C"), List.copyOf(shown));
        // 25 new items in 25 ticks play the sound only twice.
        assertEquals(2, client.method_1483().played.size());

        for (int tick = 0; tick < 1000; tick++) {
            ticks(1);
            List<class_332.Text> names = toastNames(client.render());
            assertTrue(names.size() <= 3);
            names.forEach(name -> shown.add(name.text()));
        }
        // 25 items minus the 3 shown leaves 22 waiting, 2 over the cap of 20. So the two oldest
        // waiting, ITEM_D and ITEM_E, are dropped, and 3 + 20 = 23 names appear.
        assertEquals(23, shown.size());
        assertFalse(shown.contains("ITEM_D") || shown.contains("ITEM_E"));
        assertTrue(toastNames(client.render()).isEmpty());
    }
}

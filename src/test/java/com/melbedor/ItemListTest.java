/*
 * Opens and closes the item list with its key binding and reads each row from a rendered frame as
 * a mark text plus the text after it. The first test is ordered first; it loads 14 Firmament items
 * and obtains two of them. The unordered tests rely on that state. The test ordered last obtains a
 * third item, which would change their counts if it ran earlier.
 */
package com.melbedor;

import static org.junit.jupiter.api.Assertions.*;

import com.melbedor.gui.ItemListScreen;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** The '.' binding's item list: its count, rows, filters, sorts, search, hints and scrolling. Needs an X display. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ItemListTest extends Harness {
    @BeforeAll
    static void startMod() throws Exception { start(); }

    static class_437 open() {
        ItemTrackerClient.keyOpenList.press();
        ticks(1);
        return client.field_1755;
    }

    static void close() {
        ItemTrackerClient.keyOpenList.press();
        ticks(1);
    }

    /** Each row as its mark and name. */
    static List<String> rows() {
        class_332 frame = client.render();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i + 1 < frame.texts.size(); i++) {
            String text = frame.texts.get(i).text();
            if (text.equals("✔ ") || text.equals("✗ ")) rows.add(text + frame.texts.get(i + 1).text());
        }
        return rows;
    }

    static void press(class_437 screen, String label) {
        // Iterates a copy, so a press that rebuilds the screen's children cannot disturb the loop.
        for (class_339 widget : List.copyOf(screen.children()))
            if (widget instanceof class_4185 button && button.getMessage().getString().equals(label)) button.method_25306();
    }

    static void search(class_437 screen, String text) { ((class_342) screen.children().get(0)).method_1852(text); }

    @Test
    @Order(1)
    void opensShowsCountAndRowsAndCloses() throws Exception {
        class_437 screen = open();
        assertInstanceOf(ItemListScreen.class, screen);
        assertTrue(drawn().contains("No items tracked yet — pick up items to begin."));
        close();
        assertNull(client.field_1755);

        firmament("HYPERION=Hyperion", "JUNGLE_AXE=Jungle Axe", "ASPECT_OF_THE_END=Aspect of the End",
                "BEE;4=[Lvl {LVL}] Bee", "ROGUE_SWORD=Rogue Sword");
        for (int i = 0; i < 9; i++) firmament("ZZ_FILLER_" + i + "=Zz Filler " + i);
        profile(1);
        give(0, stack("JUNGLE_AXE"));
        ticks(1);
        give(1, stack("HYPERION"));
        // The firmament files above were written after start, and the 100-tick reload shown in
        // StartTest has run by now. So all 14 items are listed, with Jungle Axe obtained one tick
        // before Hyperion.
        ticks(100);

        open();
        assertTrue(drawn().contains("Skyblock Itemtracker  2 / 14 obtained"));
        assertEquals(List.of("✗ Aspect of the End", "✔ Hyperion", "✔ Jungle Axe", "✗ Legendary Bee", "✗ Rogue Sword"),
                rows().subList(0, 5));
        close();
        assertNull(client.field_1755);
    }

    /** Each press moves on from the mode that the button's label names. */
    @Test
    void filtersAndSorts() {
        class_437 screen = open();
        // Following the cycle, this press shows Obtained, the next shows Missing (12 of 14), and
        // the third returns to All.
        press(screen, "Filter: All");
        assertEquals(List.of("✔ Hyperion", "✔ Jungle Axe"), rows());
        press(screen, "Filter: Obtained");
        assertEquals(12, rows().size());
        assertFalse(rows().contains("✔ Hyperion"));
        press(screen, "Filter: Missing");

        // This press shows Z→A, with 'Zz Filler 8' first. The next gives New→Old: the obtained
        // items newest first, then the missing ones from A. Then comes Old→New, which swaps the
        // obtained pair. The last press brings back the A→Z order that the other tests expect.
        press(screen, "Sort: A→Z");
        assertEquals("✗ Zz Filler 8", rows().get(0));
        press(screen, "Sort: Z→A");
        assertEquals(List.of("✔ Hyperion", "✔ Jungle Axe", "✗ Aspect of the End", "✗ Legendary Bee"), rows().subList(0, 4));
        press(screen, "Sort: New→Old");
        assertEquals(List.of("✔ Jungle Axe", "✔ Hyperion", "✗ Aspect of the End"), rows().subList(0, 3));
        press(screen, "Sort: Old→New");
        close();
    }

    @Test
    void searchMatchesIdOrDisplayName() {
        class_437 screen = open();
        // '_OF_' can only match the id ASPECT_OF_THE_END, since the display name has no
        // underscores. 'legendary' matches the display name in any case.
        search(screen, "_OF_");
        assertEquals(List.of("✗ Aspect of the End"), rows());
        search(screen, "legendary");
        assertEquals(List.of("✗ Legendary Bee"), rows());
        search(screen, "nothing like it");
        assertTrue(drawn().contains("No items match your search / filter."));
        close();
    }

    @Test
    void scrollingIsClamped() {
        class_437 screen = open();
        // Only 13 of the 14 rows are drawn, which leaves one row of scroll. Two scrolls of -5 stop
        // at offset 1, with Hyperion on top, and two of +1 return to 0.
        assertEquals(13, rows().size());
        screen.method_25401(0, 0, 0, -5);
        screen.method_25401(0, 0, 0, -5);
        assertEquals("✔ Hyperion", rows().get(0));
        screen.method_25401(0, 0, 0, 1);
        screen.method_25401(0, 0, 0, 1);
        assertEquals("✗ Aspect of the End", rows().get(0));
        close();
    }

    @Test
    @Order(Integer.MAX_VALUE)
    void anItemObtainedWhileTheListIsOpenLeavesTheMissingFilter() {
        class_437 screen = open();
        press(screen, "Filter: All");
        press(screen, "Filter: Obtained");
        assertTrue(rows().contains("✗ Rogue Sword"));
        give(2, stack("ROGUE_SWORD"));
        ticks(1);
        // The newly obtained Rogue Sword leaves the Missing list without a reopen, so no ✔ row
        // remains.
        assertEquals(List.of(), rows().stream().filter(row -> row.startsWith("✔")).toList());
        close();
    }
}

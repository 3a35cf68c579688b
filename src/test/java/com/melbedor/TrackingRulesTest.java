/*
 * Fills the inventory and offhand with stacks whose custom data takes each shape an id is read
 * from, then checks the ids that get saved. It also checks the display names DataManager derives,
 * and that only counts rising after the baseline record an item.
 */
package com.melbedor;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Set;

import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_9334;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Item ids read from stacks, display names, and what counts as obtaining an item. */
class TrackingRulesTest extends Harness {
    @BeforeAll
    static void startMod() throws Exception {
        start("ULTIMATE_WISE;5=Enchanted Book", "BEE;4=[Lvl {LVL}] Bee", "HYPERION=§dHyperion");
    }

    /**
     * Builds a one-entry compound from key to level, the shape that the enchantment and attribute
     * data nest.
     */
    static class_2487 level(String key, int level) { return new class_2487().method_10569(key, level); }

    @Test
    void itemIdsFromStacks() throws Exception {
        client.joinServer();
        profile(1);
        class_1799[] stacks = {
                stack("HYPERION"),
                stack(nbt().method_10566("ExtraAttributes", nbt("id", "JUNGLE_AXE")), 1),
                stack("INK_SACK:3"),
                stack(nbt("id", "PET", "petInfo", "{\"type\":\"bee\",\"tier\":\"legendary\"}"), 1),
                stack(nbt().method_10566("ExtraAttributes", nbt("id", "PET", "petInfo", "{\"type\":\"TIGER\",\"tier\":\"EPIC\"}")), 1),
                stack(nbt("id", "PET", "petInfo", "{\"type\":\"WOLF\",\"tier\":\"DIVINE\"}"), 1),
                stack(nbt("id", "PET", "petInfo", "{oops"), 1),
                stack(nbt("id", "ENCHANTED_BOOK").method_10566("enchantments", level("ultimate_wise", 5)), 1),
                stack(nbt("id", "ENCHANTED_BOOK").method_10566("enchantments", level("sharpness", 5).method_10569("smite", 5)), 1),
                stack(nbt("id", "ATTRIBUTE_SHARD").method_10566("attributes", level("mana_pool", 2)), 1),
                stack(nbt("id", "ATTRIBUTE_SHARD").method_10566("attributes", level("veteran", 0)), 1),
                stack(nbt("id", "POTION", "potion", "speed").method_10569("potion_level", 3), 1),
                stack(nbt("id", "POTION", "potion", "haste"), 1),
                stack("ASPECT_OF_THE_END").set(class_9334.field_49631, class_2561.method_43470("§6Fancy Sword")),
                new class_1799("minecraft:stick", 1).set(class_9334.field_49631, class_2561.method_43470("Named Stick"))};
        for (int i = 0; i < stacks.length; i++) give(i, stacks[i]);
        client.field_1724.offHand = stack("GRAPPLING_HOOK");
        ticks(1);

        // Traced by stack: ':' becomes '-', and a pet gives its type upper-cased and its tier as a
        // number (legendary 4, epic 3), in any case. One-enchantment books and attribute shards
        // give name and level. Two enchantments, level 0, a DIVINE tier, broken petInfo or a
        // potion without a level give nothing. A custom name never replaces the id, and the named
        // stick has no id. The offhand counts too, and ids need not be known to Firmament.
        assertEquals(Set.of("HYPERION", "JUNGLE_AXE", "INK_SACK-3", "BEE;4", "TIGER;3", "ULTIMATE_WISE;5",
                "ATTRIBUTE_SHARD_MANA_POOL;2", "POTION_SPEED;3", "ASPECT_OF_THE_END", "GRAPPLING_HOOK"), saved(1).keySet());
    }

    @Test
    void displayNames() {
        // Firmament's 'Enchanted Book' gets the enchantment in title case with a Roman level.
        // '[Lvl {LVL}]' gives way to the tier word, and an id unknown to Firmament falls back to
        // itself.
        assertEquals("Enchanted Book Ultimate Wise V", DataManager.getDisplayName("ULTIMATE_WISE;5"));
        assertEquals("Legendary Bee", DataManager.getDisplayName("BEE;4"));
        assertEquals("Hyperion", DataManager.getDisplayName("HYPERION"));
        assertEquals("POTION_SPEED;3", DataManager.getDisplayName("POTION_SPEED;3"));
    }

    @Test
    void onlyCountIncreasesAfterTheBaselineAreObtaining() throws Exception {
        client.joinServer();
        give(0, stack(nbt("id", "HYPERION"), 2));
        ticks(5);
        profile(2);
        assertFalse(profileFile(2).toFile().exists());

        // The two Hyperions held before profile(2) form the baseline. The drop to one saves
        // nothing; only the rise to three records the item.
        give(0, stack(nbt("id", "HYPERION"), 1));
        ticks(1);
        assertFalse(profileFile(2).toFile().exists());
        give(0, stack(nbt("id", "HYPERION"), 3));
        ticks(1);
        assertEquals(Set.of("HYPERION"), saved(2).keySet());
    }
}

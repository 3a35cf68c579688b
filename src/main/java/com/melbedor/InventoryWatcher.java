/*
 * Detects items entering the inventory by comparing per-tick count snapshots, and passes each ID
 * whose count rose to DataManager.recordItem. It pushes a toast for IDs reported new and plays one
 * sound per tick that had any. Only stacks whose custom data yields an ID are counted; pets,
 * enchanted books, attribute shards and potions get composite keys with a rarity or level suffix.
 * Until DataManager.isProfileReady, ticks only refresh the baseline and, after a wait, either
 * unlock the profile or send a /profileid prompt. resetSnapshot, called on join, makes the next
 * ready tick a baseline again.
 */
package com.melbedor;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

@Environment(EnvType.CLIENT)
public class InventoryWatcher implements ClientTickEvents.EndTick {

    /**
     * Last tick's counts keyed by resolved name; compared with the fresh snapshot so that only
     * rises count as gains.
     */
    private final Map<String, Integer> prevInventory = new HashMap<>();
    /**
     * While true, the next ready tick only stores a baseline, so items already held after a join
     * are not reported as obtained.
     */
    private boolean firstTick = true;

    /**
     * Counts ticks spent waiting for a profile; it stops counting once promptSent is set.
     */
    private int waitTicks = 0;

    private static final int PROFILE_WAIT_TICKS = 200;
    private boolean promptSent = false;

    /**
     * Clears all per-session state so the wait and the prompt can happen again after a new join.
     */
    public void resetSnapshot() {
        prevInventory.clear();
        firstTick = true;
        waitTicks = 0;
        promptSent = false;
    }

    @Override
    public void onEndTick(net.minecraft.class_310 client) {
        if (client.field_1724 == null || client.field_1687 == null)
            return;

        // While not ready, the baseline is kept current so items picked up meanwhile are not
        // reported once tracking starts; firstTick is cleared because this baseline already
        // serves.
        if (!DataManager.isProfileReady()) {
            try {
                Map<String, Integer> current = snapshotInventory(client);
                prevInventory.clear();
                prevInventory.putAll(current);
                firstTick = false;
            } catch (Exception ignored) {}

            if (!promptSent) {
                waitTicks++;
                // After 200 waiting ticks the decision is made once: an existing profile file
                // unlocks tracking; otherwise a chat message asks for /profileid.
                if (waitTicks >= PROFILE_WAIT_TICKS) {
                    promptSent = true;
                    if (DataManager.hasAnyProfileFile()) {
                        DataManager.unlockProfileReady();
                    } else {
                        if (client.field_1724 != null) {
                            client.field_1724.method_7353(
                                net.minecraft.class_2561.method_43470(
                                    "\u00a7e[Item Tracker] \u00a7fCould not detect your SkyBlock profile " +
                                    "automatically. Please type \u00a7e/profileid \u00a7fin chat so the mod " +
                                    "can link to your profile."),
                                false);
                        }
                        System.out.println("[ItemTracker] Fresh install detected — sent /profileid prompt to player.");
                    }
                }
            }
            return;
        }

        try {
            Map<String, Integer> current = snapshotInventory(client);

            // The first ready tick after construction or resetSnapshot only records the baseline.
            if (firstTick) {
                prevInventory.putAll(current);
                firstTick = false;
                return;
            }

            boolean anyNew = false;
            for (Map.Entry<String, Integer> entry : current.entrySet()) {
                String name = entry.getKey();
                int currentCount = entry.getValue();
                int prevCount = prevInventory.getOrDefault(name, 0);

                // Only a rise triggers recordItem, once per name per tick; for example, going from
                // 3 to 5 of one ID records once, and a drop does nothing.
                if (currentCount > prevCount) {
                    boolean isNew = DataManager.recordItem(name);
                    if (isNew) {
                        anyNew = true;
                        String display = DataManager.getDisplayName(name);
                        ToastNotifier notifier = ToastNotifier.getInstance();
                        if (notifier != null)
                            notifier.push(display);
                    }
                }
            }

            // At most one sound per tick, even when several new items arrived together.
            if (anyNew) {
                ToastNotifier notifier = ToastNotifier.getInstance();
                if (notifier != null)
                    notifier.playNewItemSound();
            }

            // Replacing rather than merging lets items that left the inventory fall back to 0, so
            // they count as gained again if they return.
            prevInventory.clear();
            prevInventory.putAll(current);

        } catch (Exception e) {
            System.err.println("[ItemTracker] InventoryWatcher tick error: " + e);
        }
    }


    /**
     * Maps a pet tier to the rarity digit used in pet keys; a tier outside this table leaves the
     * pet unresolved.
     */
    private static final Map<String, Integer> PET_TIER_TO_INDEX = new HashMap<>();
    static {
        PET_TIER_TO_INDEX.put("COMMON", 0);
        PET_TIER_TO_INDEX.put("UNCOMMON", 1);
        PET_TIER_TO_INDEX.put("RARE", 2);
        PET_TIER_TO_INDEX.put("EPIC", 3);
        PET_TIER_TO_INDEX.put("LEGENDARY", 4);
        PET_TIER_TO_INDEX.put("MYTHIC", 5);
    }

    /**
     * A top-level "id" in the custom data is tried first, and only when it is absent or normalizes
     * to empty does the lookup fall back to the nested ExtraAttributes compound, handled the same
     * way. PET, ENCHANTED_BOOK, ATTRIBUTE_SHARD and POTION are matched case-insensitively and
     * resolved from their extra fields, and that result, even null, is returned without fallback.
     * Any exception yields null.
     */
    private static String extractSkyblockId(net.minecraft.class_1799 stack) {
        if (stack == null || stack.method_7960())
            return null;
        try {
            net.minecraft.class_9279 customData = stack.method_58694(net.minecraft.class_9334.field_49628);
            if (customData == null)
                return null;

            net.minecraft.class_2487 nbt = customData.method_57461();
            if (nbt == null)
                return null;


            net.minecraft.class_2520 topIdElem = nbt.method_10580("id");
            if (topIdElem != null) {
                String rawId = topIdElem.method_68658().orElse("");

                if (rawId.equalsIgnoreCase("PET")) {
                    net.minecraft.class_2520 petInfoElem = nbt.method_10580("petInfo");
                    if (petInfoElem != null) {
                        String petInfoJson = petInfoElem.method_68658().orElse("");
                        if (!petInfoJson.isEmpty()) {
                            try {
                                JsonObject petInfo = JsonParser.parseString(petInfoJson).getAsJsonObject();
                                String type = petInfo.has("type") ? petInfo.get("type").getAsString() : null;
                                String tier = petInfo.has("tier") ? petInfo.get("tier").getAsString() : null;
                                if (type != null && tier != null) {
                                    Integer rarityIdx = PET_TIER_TO_INDEX.get(tier.toUpperCase(java.util.Locale.ROOT));
                                    if (rarityIdx != null) {
                                        // For example, petInfo {"type":"wolf","tier":"legendary"}
                                        // becomes WOLF;4.
                                        return type.toUpperCase(java.util.Locale.ROOT) + ";" + rarityIdx;
                                    }
                                }
                            } catch (Exception petEx) {
                                System.err.println("[ItemTracker] Failed to parse petInfo JSON: " + petEx.getMessage());
                                return null;
                            }
                        }
                    }
                    return null;
                } else if (rawId.equalsIgnoreCase("ENCHANTED_BOOK")) {
                    return resolveEnchantedBookId(nbt);
                } else if (rawId.equalsIgnoreCase("ATTRIBUTE_SHARD")) {
                    return resolveAttributeShardId(nbt);
                } else if (rawId.equalsIgnoreCase("POTION")) {
                    return resolvePotionId(nbt);
                }

                String id = normalizeId(rawId);
                if (!id.isEmpty())
                    return id;
            }

            net.minecraft.class_2520 extraElem = nbt.method_10580("ExtraAttributes");
            // The pattern match both checks for a compound and binds it; anything else means no
            // ID.
            if (!(extraElem instanceof net.minecraft.class_2487 extra))
                return null;

            net.minecraft.class_2520 idElem = extra.method_10580("id");
            if (idElem == null)
                return null;

            String rawId = idElem.method_68658().orElse("");

            if (rawId.equalsIgnoreCase("PET")) {
                net.minecraft.class_2520 petInfoElem = extra.method_10580("petInfo");
                if (petInfoElem == null)
                    return null;
                String petInfoJson = petInfoElem.method_68658().orElse("");
                if (petInfoJson.isEmpty())
                    return null;
                try {
                    JsonObject petInfo = JsonParser.parseString(petInfoJson).getAsJsonObject();
                    String type = petInfo.has("type") ? petInfo.get("type").getAsString() : null;
                    String tier = petInfo.has("tier") ? petInfo.get("tier").getAsString() : null;
                    if (type == null || tier == null)
                        return null;
                    Integer rarityIdx = PET_TIER_TO_INDEX.get(tier.toUpperCase(java.util.Locale.ROOT));
                    if (rarityIdx == null)
                        return null;
                    return type.toUpperCase(java.util.Locale.ROOT) + ";" + rarityIdx;
                } catch (Exception petEx) {
                    System.err.println("[ItemTracker] Failed to parse petInfo JSON: " + petEx.getMessage());
                    return null;
                }
            } else if (rawId.equalsIgnoreCase("ENCHANTED_BOOK")) {
                return resolveEnchantedBookId(extra);
            } else if (rawId.equalsIgnoreCase("ATTRIBUTE_SHARD")) {
                return resolveAttributeShardId(extra);
            } else if (rawId.equalsIgnoreCase("POTION")) {
                return resolvePotionId(extra);
            }

            String id = normalizeId(rawId);
            return id.isEmpty() ? null : id;

        } catch (Exception e) {
            System.err.println("[ItemTracker] extractSkyblockId error: " + e);
            return null;
        }
    }

    /**
     * Filter deciding which stacks are tracked at all.
     */
    public static boolean hasSkyblockId(net.minecraft.class_1799 stack) {
        return extractSkyblockId(stack) != null;
    }

    /**
     * Covers slots 0–35 and the offhand; stacks with the same resolved name are summed, so stacks
     * of 64 and 10 give 74.
     */
    private Map<String, Integer> snapshotInventory(net.minecraft.class_310 client) {
        Map<String, Integer> snapshot = new HashMap<>();
        if (client.field_1724 == null)
            return snapshot;

        for (int slot = 0; slot < 36; slot++) {
            net.minecraft.class_1799 stack = client.field_1724.method_31548().method_5438(slot);
            if (stack == null || stack.method_7960())
                continue;
            // Stacks without an ID are skipped, so resolveName here returns that ID rather than a
            // display name.
            if (hasSkyblockId(stack)) {
                String name = resolveName(stack);
                snapshot.merge(name, stack.method_7947(), Integer::sum);
            }
        }

        net.minecraft.class_1799 offhand = client.field_1724.method_6079();
        if (offhand != null && !offhand.method_7960() && hasSkyblockId(offhand)) {
            snapshot.merge(resolveName(offhand), offhand.method_7947(), Integer::sum);
        }

        return snapshot;
    }

    /**
     * Accepts only an attributes compound with exactly one key and a positive level, giving
     * ATTRIBUTE_SHARD_<NAME>;2 for level 2. The level is read as a number first and parsed from
     * the element's text if that throws.
     */
    private static String resolveAttributeShardId(net.minecraft.class_2487 compound) {
        net.minecraft.class_2520 attrsElem = compound.method_10580("attributes");
        if (!(attrsElem instanceof net.minecraft.class_2487 attrs))
            return null;
        java.util.Set<String> keys = attrs.method_10541();
        if (keys.size() != 1)
            return null;
        String attrName = keys.iterator().next();
        net.minecraft.class_2520 levelElem = attrs.method_10580(attrName);
        if (levelElem == null)
            return null;
        int level = 0;
        try {
            level = levelElem.method_68602().orElse(0);
        } catch (Exception e) {
            try {
                level = Integer.parseInt(levelElem.toString());
            } catch (NumberFormatException ignored) {
            }
        }
        if (level <= 0)
            return null;
        return "ATTRIBUTE_SHARD_" + attrName.toUpperCase(java.util.Locale.ROOT) + ";" + level;
    }

    /**
     * Needs both potion and potion_level; a blank type or a non-positive level gives null.
     * Example: potion "speed" at level 3 gives POTION_SPEED;3.
     */
    private static String resolvePotionId(net.minecraft.class_2487 compound) {
        net.minecraft.class_2520 potionElem = compound.method_10580("potion");
        net.minecraft.class_2520 levelElem = compound.method_10580("potion_level");
        if (potionElem == null || levelElem == null)
            return null;
        String potionType = potionElem.method_68658().orElse("").trim();
        if (potionType.isEmpty())
            return null;
        int level = 0;
        try {
            level = levelElem.method_68602().orElse(0);
        } catch (Exception e) {
            try {
                level = Integer.parseInt(levelElem.toString());
            } catch (NumberFormatException ignored) {
            }
        }
        if (level <= 0)
            return null;
        return "POTION_" + potionType.toUpperCase(java.util.Locale.ROOT) + ";" + level;
    }

    /**
     * Prefers the extracted ID, then the custom name, then the stack's default name, with
     * formatting codes stripped from either name; any exception falls back to the default name.
     */
    public static String resolveName(net.minecraft.class_1799 stack) {
        try {
            String id = extractSkyblockId(stack);
            if (id != null)
                return id;

            net.minecraft.class_2561 customName = stack.method_58694(net.minecraft.class_9334.field_49631);
            if (customName != null)
                return stripFormatting(customName.getString());

            return stripFormatting(stack.method_7964().getString());
        } catch (Exception e) {
            return stripFormatting(stack.method_7964().getString());
        }
    }

    /**
     * Removes each section sign followed by one colour or style code character, then trims.
     */
    private static String stripFormatting(String s) {
        return s.replaceAll("\u00A7[0-9a-fk-orA-FK-OR]", "").trim();
    }

    /**
     * Same single-key rule as attribute shards: a book with several enchantments yields null, and
     * {sharpness: 5} gives SHARPNESS;5.
     */
    private static String resolveEnchantedBookId(net.minecraft.class_2487 compound) {
        net.minecraft.class_2520 enchElem = compound.method_10580("enchantments");
        if (!(enchElem instanceof net.minecraft.class_2487 enchants))
            return null;
        java.util.Set<String> keys = enchants.method_10541();
        if (keys.size() != 1)
            return null;
        String enchName = keys.iterator().next();
        net.minecraft.class_2520 levelElem = enchants.method_10580(enchName);
        if (levelElem == null)
            return null;
        int level = 0;
        try {
            level = levelElem.method_68602().orElse(0);
        } catch (Exception e) {
            try {
                level = Integer.parseInt(levelElem.toString());
            } catch (NumberFormatException ignored) {
            }
        }
        if (level <= 0)
            return null;
        return enchName.toUpperCase(java.util.Locale.ROOT) + ";" + level;
    }

    /**
     * Null becomes empty, and a trailing colon with digits becomes a dash, e.g. FOO:3 becomes
     * FOO-3; other IDs pass through unchanged.
     */
    private static String normalizeId(String id) {
        if (id == null)
            return "";
        return id.replaceFirst(":([0-9]+)$", "-$1");
    }
}

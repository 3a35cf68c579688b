/*
 * Keeps a per-profile record of which items the player has obtained and when, stored as JSON under
 * the game folder's itemtracker directory, plus a catalogue of known items and their display names
 * read from an extracted item repository. All state is static and shared. load() creates the
 * folders and reads the exact-match blacklist, and loadFromFirmamentRepo() fills the catalogue.
 * setProfileId(), or the timeout fallback unlockProfileReady(), then picks the save file, loads it
 * and opens the profileReady gate. recordItem() adds new items, stamping a date and rewriting the
 * save file, while tickBackup() and profile changes write timestamped copies; the blacklist must
 * be loaded before the catalogue scan and recording for its entries to take effect.
 */
package com.melbedor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

/**
 * Client-side class whose members are all static, so the item sets, the current profile and the
 * save file are shared by every caller for the whole game session.
 */
@Environment(EnvType.CLIENT)
public class DataManager {

    /**
     * One shared Gson instance with pretty printing, so profile saves and backups are written as
     * indented JSON, and the same instance parses every file read here into raw maps and lists.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Format of the timestamp stored beside each obtained item; it is only ever used to write text
     * and never parsed back, so changing it leaves existing entries in the old format.
     */
    private static final DateTimeFormatter DATE_FMT = DateTimeFormatter.ofPattern("dd-MM-yyyy | HH:mm:ss");
    /**
     * Timestamp format used inside backup file names; unlike DATE_FMT it holds only digits, dashes
     * and an underscore, with no colons or spaces, which Windows does not allow in file names.
     */
    private static final DateTimeFormatter BACKUP_FMT = DateTimeFormatter.ofPattern("yyyy-MM-dd_HH-mm-ss");

    /** Ticks between automatic backups — 72000 ticks = 1 hour */
    private static final int BACKUP_INTERVAL_TICKS = 72_000;
    /**
     * Upper bound on backups kept per profile; before writing, writeBackup deletes one oldest file
     * for that profile when the count has already reached this value.
     */
    private static final int MAX_BACKUPS           = 50;
    /**
     * Number of tickBackup calls counted since the last hourly backup or the last profile switch;
     * it only advances while a profile is ready.
     */
    private static int backupTickCounter = 0;

    // ── State ────────────────────────────────────────────────────────────────

    private static final LinkedHashSet<String> ALL_ITEMS      = new LinkedHashSet<>();
    /**
     * Items the current profile has obtained, in the order they were first recorded or loaded;
     * getRecentObtained relies on this insertion order and save writes entries in it. It is
     * cleared on every profile change, unlike ALL_ITEMS, which is only ever added to and so also
     * keeps items from profiles loaded earlier in the session.
     */
    private static final Set<String>           OBTAINED        = new LinkedHashSet<>();
    /**
     * Item ID mapped to the DATE_FMT text of when it was obtained, kept alongside OBTAINED; any
     * OBTAINED entry without a date here is saved as unknown.
     */
    private static final Map<String, String>   OBTAINED_DATES  = new LinkedHashMap<>();
    /**
     * Internal ID mapped to display name as read from the repository files; only
     * loadFromFirmamentRepo fills it, so when no repository was found getDisplayName returns the
     * raw IDs.
     */
    private static final Map<String, String>   INTERNAL_TO_DISPLAY = new LinkedHashMap<>();

    /**
     * ID of the loaded profile, also the base name of its save file; null until setProfileId or
     * unlockProfileReady picks one, and writeBackup and tickBackup do nothing while it is null.
     */
    private static String  currentProfileId = null;
    /**
     * Gate saying whether a profile has been chosen for the current server session; volatile so a
     * write on one thread is seen by reads on another. markServerJoin clears it; setProfileId and
     * unlockProfileReady set it.
     */
    private static volatile boolean   profileReady    = false;
    /**
     * File that save writes to and that was last loaded; while it is null, saves and backups are
     * skipped, so items recorded before a profile is chosen live in memory only.
     */
    private static File    saveFile;

    // ── Profile-ready gate ───────────────────────────────────────────────────

    public static boolean isProfileReady() {
        // Read by callers to decide whether recording may start; recordItem itself does not check
        // it.
        return profileReady;
    }

    /**
     * Closes the gate on joining a server without clearing the loaded items, so the previous
     * profile's data stays in memory until setProfileId or unlockProfileReady replaces it; a later
     * setProfileId with the same ID just reopens the gate.
     */
    public static void markServerJoin() {
        profileReady = false;
        System.out.println("[ItemTracker] Server join detected — waiting for Profile ID before recording items.");
    }

    /**
     * Returns true if any .json file exists in the profiles directory.
     */
    public static boolean hasAnyProfileFile() {
        // Looks only at the profiles folder itself, because listFiles is not recursive; the
        // backups subfolder is therefore not searched.
        Path profilesDir = FabricLoader.getInstance().getGameDir().resolve("itemtracker").resolve("profiles");
        File[] files = profilesDir.toFile().listFiles((d, name) -> name.endsWith(".json"));
        // listFiles returns null when the folder does not exist or cannot be read, which counts
        // here as having no profile file.
        return files != null && files.length > 0;
    }

    /**
     * Timeout fallback — loads the most recently modified profile file if found,
     * then unlocks profileReady so item tracking can begin.
     */
    public static void unlockProfileReady() {
        // Does nothing once a profile is ready, so a timeout that fires after setProfileId has run
        // cannot replace the chosen profile.
        if (profileReady) return;

        Path profilesDir = FabricLoader.getInstance().getGameDir().resolve("itemtracker").resolve("profiles");
        File[] files = profilesDir.toFile().listFiles((d, name) -> name.endsWith(".json"));

        if (files != null && files.length > 0) {
            // Keeps the file with the largest lastModified; on equal times the one listed first
            // wins, and listFiles gives no guaranteed order.
            File latest = files[0];
            for (File f : files) if (f.lastModified() > latest.lastModified()) latest = f;
            String name = latest.getName();
            // Drops the five-character .json suffix to get the profile ID, so abc.json gives abc.
            currentProfileId = name.substring(0, name.length() - 5);
            saveFile = latest;
            // loadFromFile only adds entries, so both collections are emptied first to stop the
            // previous profile's items from being merged into this one.
            OBTAINED.clear();
            OBTAINED_DATES.clear();
            loadFromFile(saveFile);
            System.out.println("[ItemTracker] Single-profile timeout unlock — loaded: " + currentProfileId
                    + " | " + OBTAINED.size() + " items.");
        }

        // The gate opens even when no profile file exists; then currentProfileId and saveFile keep
        // whatever they held before, and if they are still null the backup below writes nothing.
        profileReady = true;
        // Backup of what was just loaded; writeBackup skips it when the profile has no obtained
        // items.
        writeBackup("session-start");
    }

    // ── Accessors ────────────────────────────────────────────────────────────

    public static Set<String>         getAllItems()            { return Collections.unmodifiableSet(ALL_ITEMS); }
    /**
     * These return read-only views backed by the live collections, so callers see later changes
     * rather than a snapshot; hasObtained is an exact, case-sensitive lookup.
     */
    public static Set<String>         getObtained()           { return Collections.unmodifiableSet(OBTAINED); }
    public static Map<String, String> getObtainedDates()      { return Collections.unmodifiableMap(OBTAINED_DATES); }
    public static boolean             hasObtained(String n)   { return OBTAINED.contains(n); }
    /**
     * Null until a profile has been chosen.
     */
    public static String              getCurrentProfileId()   { return currentProfileId; }

    // Rarity labels indexed 0–5 (Common → Mythic)
    private static final String[] PET_RARITIES = {
        "Common", "Uncommon", "Rare", "Epic", "Legendary", "Mythic"
    };

    // Convert an integer (1–3999) to a Roman numeral string.
    private static String toRoman(int n) {
        // Values of zero or below come back as plain decimal text. Each digit position is looked
        // up on its own: 14 gives thousands[0] + hundreds[0] + tens[1] + ones[4], that is XIV, and
        // 1994 gives M + CM + XC + IV.
        if (n <= 0) return String.valueOf(n);
        String[] thousands = {"","M","MM","MMM"};
        String[] hundreds  = {"","C","CC","CCC","CD","D","DC","DCC","DCCC","CM"};
        String[] tens      = {"","X","XX","XXX","XL","L","LX","LXX","LXXX","XC"};
        String[] ones      = {"","I","II","III","IV","V","VI","VII","VIII","IX"};
        return thousands[n / 1000] + hundreds[(n % 1000) / 100]
             + tens[(n % 100) / 10] + ones[n % 10];
    }

    // Convert SKYBLOCK_SNAKE_CASE → Title Case
    private static String toTitleCase(String s) {
        // Splits on underscores and capitalises the first letter of each non-empty piece while
        // lower-casing the rest, so FIRE_ASPECT gives Fire Aspect; repeated, leading or trailing
        // underscores add no empty words or extra spaces, and an empty input gives an empty
        // string.
        StringBuilder sb = new StringBuilder();
        for (String word : s.split("_")) {
            if (!word.isEmpty()) {
                if (sb.length() > 0) sb.append(' ');
                sb.append(Character.toUpperCase(word.charAt(0)));
                // Locale.ROOT keeps the lower-casing the same whatever the system locale is.
                sb.append(word.substring(1).toLowerCase(Locale.ROOT));
            }
        }
        return sb.toString();
    }

    /**
     * Returns a clean display name for any internal ID.
     * Handles two families of internal IDs:
     *   1. ENCHANTMENT;LEVEL  → "Enchanted Book <Enchantment> <Roman>"
     *   2. PET_TYPE;LEVEL    → "<Rarity> <Pet Name>"  (LEVEL 0–5 are real rarities)
     * Falls back to the Firmament display name, or the raw ID if none is found.
     */
    public static String getDisplayName(String internalName) {
        // Splits at the last semicolon, so for A;B;3 the prefix is A;B and the level is 3; a
        // semicolon at index 0 is not treated as a separator and the ID goes straight to the plain
        // lookup.
        int semiColon = internalName.lastIndexOf(';');
        if (semiColon > 0) {
            String beforeSemi = internalName.substring(0, semiColon);
            // For an ID ending in a semicolon this is empty, parseInt fails, and the plain lookup
            // at the end is used.
            String afterSemi  = internalName.substring(semiColon + 1);

            int level = -1;
            // A suffix that is not a whole number leaves level at -1, and so does nothing else
            // special; a negative number behaves the same, since both special forms below need
            // level of zero or more.
            try { level = Integer.parseInt(afterSemi); } catch (NumberFormatException ignored) {}

            if (level >= 0) {
                // The repository display name of the full ID decides which form applies; with no
                // entry it is empty, neither test below matches, and the raw ID is returned at the
                // end.
                String rawDisplay = INTERNAL_TO_DISPLAY.getOrDefault(internalName, "");

                // ── Enchantment book: "ENCHANTMENT;LEVEL" ─────────────────────────
                // beforeSemi = enchantment internal id, afterSemi = level
                if (rawDisplay.contains("Enchanted Book")) {
                    // The enchantment name comes from the ID prefix, not from the stored display
                    // text: SHARPNESS;5 gives Enchanted Book Sharpness V, and a level of 0 is
                    // shown as the digit 0 because toRoman returns it in decimal.
                    return "Enchanted Book " + toTitleCase(beforeSemi) + " " + toRoman(level);
                }

                // ── Skyblock pet: "PET_TYPE;LEVEL" ───────────────────────────────
                // beforeSemi = pet type id, afterSemi = rarity level 0…5
                boolean isPet = rawDisplay.contains("[Lvl {LVL}]") || rawDisplay.contains("[Lvl");
                // Only levels 0 to 5 are read as rarities; a pet ID with a higher level falls
                // through and gets its stored display name unchanged.
                if (isPet && level <= 5 && !rawDisplay.isEmpty()) {
                    // Removes the placeholder case-insensitively together with the spaces after
                    // it, so a stored name of [Lvl {LVL}] Tiger under ID TIGER;4 becomes Legendary
                    // Tiger; a name holding [Lvl without this exact placeholder keeps that text,
                    // and if nothing is left the untouched display text is used.
                    String petName = rawDisplay.replaceFirst("(?i)\\[Lvl \\{LVL\\}\\]\\s*", "").trim();
                    if (petName.isEmpty()) petName = rawDisplay;
                    String rarity = level < PET_RARITIES.length ? PET_RARITIES[level] : "Unknown";
                    return rarity + " " + petName;
                }
            }
        }
        // Every other ID, including those without a semicolon, resolves through the repository map
        // and comes back unchanged when no name is known.
        return INTERNAL_TO_DISPLAY.getOrDefault(internalName, internalName);
    }

    /** Returns up to {@code n} most-recently obtained items, newest first. */
    public static List<String> getRecentObtained(int n) {
        // Copies the set so it can be indexed by position; the last entries are the newest because
        // OBTAINED keeps insertion order.
        List<String> all = new ArrayList<>(OBTAINED);
        // With OBTAINED holding A, B, C, D and n = 2, from is 2 and the result is D, C; an n at
        // least the size returns everything, and n = 0 gives an empty list. A negative n pushes
        // from past the size, and subList then throws IndexOutOfBoundsException.
        int from = Math.max(0, all.size() - n);
        // The result is a separate list, so later changes to OBTAINED do not show in it.
        List<String> tail = new ArrayList<>(all.subList(from, all.size()));
        Collections.reverse(tail);
        return Collections.unmodifiableList(tail);
    }

    // ── Blacklist ────────────────────────────────────────────────────────────

    private static final Set<String>          BLACKLIST_EXACT = new HashSet<>();

    // ── Default blacklist written to disk when no blacklist file exists ──────
    private static final String BLACKLIST_DEFAULT_JSON = """
            {
              "_comment": "Skyblock Item Tracker blacklist. Edit and restart the game to apply changes.",
              "_comment2": "Add exact SkyBlock internal IDs to block specific items.",
              "_comment3": "Only exact matches are used — no partial/token matching, so no accidental blacklistings.",
              "exact": [
                "SKYBLOCK_MENU",
                "AATROX_MAYOR_MONSTER",
                "AGARIMOO_SC",
                "ALABASTER_RIFT_NPC",
                "ALATAR_RIFT_NPC",
                "ALCHEMIST_RIFT_NPC",
                "ALLIGATOR_SC",
                "ANGRY_ARCHEOLOGIST_MINIBOSS",
                "ARACHNES_KEEPER_MINIBOSS",
                "ARACHNE_BOSS",
                "ARGOFAY_BRANCHSTRUTTER_RIFT_NPC",
                "ARGOFAY_BUGHUNTER_RIFT_NPC",
                "ARGOFAY_BUGSHOPPER_RIFT_NPC",
                "ARGOFAY_DOORHOLDER_RIFT_NPC",
                "ARGOFAY_SERIALBATHER_RIFT_NPC",
                "ARGOFAY_SONFATHER_RIFT_NPC",
                "ARGOFAY_TENCOUNTER_RIFT_NPC",
                "ARGOFAY_THREEBROTHER_1_RIFT_NPC",
                "ARGOFAY_THREEBROTHER_2_RIFT_NPC",
                "ARGOFAY_THREEBROTHER_3_RIFT_NPC",
                "ARGOFAY_TRAFFICKER_1_RIFT_NPC",
                "ARGOFAY_TRAFFICKER_2_RIFT_NPC",
                "ARGOFAY_TRAFFICKER_3_RIFT_NPC",
                "ARGOFAY_TRAFFICKER_4_RIFT_NPC",
                "ARGOFAY_TRAILBLAZER_RIFT_NPC",
                "ARGOFAY_TREEMERGER_RIFT_NPC",
                "ARORA_RIFT_NPC",
                "ASHERA_RIFT_NPC",
                "ASHFANG_MINIBOSS",
                "ATONED_CHAMPION_MINIBOSS",
                "ATONED_REVENANT_MINIBOSS",
                "BAL_BOSS",
                "BANSHEE_SC",
                "BARBARIAN_DUKE_X_MINIBOSS",
                "BARRY_MAYOR_MONSTER",
                "BARRY_RIFT_NPC",
                "BAYOU_SLUDGE_SC",
                "BLACKSMITH_RIFT_NPC",
                "BLADESOUL_MINIBOSS",
                "BLUE_RINGED_OCTOPUS_SC",
                "BLUE_SHARK_SC",
                "BOGGED_SC",
                "BONZO_BOSS",
                "BOSS_CORLEONE_BOSS",
                "BROOD_MOTHER_MINIBOSS",
                "BURNINGSOUL_DEMON_MINIBOSS",
                "CARROT_KING_SC",
                "CATFISH_SC",
                "CHEF_RIFT_NPC",
                "CHESTER_RIFT_NPC",
                "CHIPPER_MCPICKAXE_RIFT_NPC",
                "COLE_MAYOR_MONSTER",
                "COSMO_RIFT_NPC",
                "COWBOY_NICK_RIFT_NPC",
                "CRYPTOSIS_RIFT_NPC",
                "DACKINORU_RIFT_NPC",
                "DAMIA_RIFT_NPC",
                "DANTE_SPECIAL_MAYOR_MONSTER",
                "DEEP_SEA_PROTECTOR_SC",
                "DEER_RIFT_NPC",
                "DEFORMED_REVENANT_MINIBOSS",
                "DEFUNCT_WIZARDMAN_RIFT_NPC",
                "DERPY_SPECIAL_MAYOR_MONSTER",
                "DETECTIVE_AMOG_RIFT_NPC",
                "DIANA_MAYOR_MONSTER",
                "DIAZ_MAYOR_MONSTER",
                "DISINFESTOR_RIFT_NPC",
                "DR_HIBBLE_RIFT_NPC",
                "DR_PHEAR_RIFT_NPC",
                "DUMPSTER_DIVER_SC",
                "ELECTION_WORKER_CREED_RIFT_NPC",
                "ELECTION_WORKER_DUST_RIFT_NPC",
                "ELECTION_WORKER_HARRIETTE_RIFT_NPC",
                "ELECTION_WORKER_SOMA_RIFT_NPC",
                "ELECTION_WORKER_STAIN_RIFT_NPC",
                "ELECTRION_WORKER_FRANKIE_RIFT_NPC",
                "ELECTRION_WORKER_VIOLETTA_RIFT_NPC",
                "ELISE_RIFT_NPC",
                "ENDSTONE_PROTECTOR_BOSS",
                "FAFNIR_RIFT_NPC",
                "FIERY_SCUTTLER_SC",
                "FINNEGAN_MAYOR_MONSTER",
                "FINPLEX_RIFT_NPC",
                "FIREPROOF_WITCH_SC",
                "FIRE_EEL_SC",
                "FLAMING_WORM_SC",
                "FLARE_DEMON_MINIBOSS",
                "FOXY_MAYOR_MONSTER",
                "FRIED_CHICKEN_SC",
                "FROG_MAN_SC",
                "FROSTY_SC",
                "FROZEN_ADVENTURER_MINIBOSS",
                "FROZEN_STEVE_SC",
                "GARLACIUS_RIFT_NPC",
                "GOLEM_MINIBOSS",
                "GRANDMA_RIFT_NPC",
                "GREAT_WHITE_SHARK_SC",
                "GRIM_REAPER_SC",
                "GRINCH_SC",
                "GUARDIAN_DEFENDER_SC",
                "GUNTHER_RIFT_NPC",
                "HEADLESS_HORSEMAN_BOSS",
                "HOLY_LOST_ADVENTURER_MINIBOSS",
                "HOUND_RIFT_NPC",
                "INFERNO_DEMONLORD_1_BOSS",
                "INFERNO_DEMONLORD_2_BOSS",
                "INFERNO_DEMONLORD_3_BOSS",
                "INFERNO_DEMONLORD_4_BOSS",
                "INVERTED_SIRIUS_RIFT_NPC",
                "JACQUELLE_RIFT_NPC",
                "JERRY_RIFT_NPC",
                "JERRY_SPECIAL_MAYOR_MONSTER",
                "JOEY_MCPIZZA_RIFT_NPC",
                "KAT_RIFT_NPC",
                "KAY_RIFT_NPC",
                "KINDLEHEART_DEMON_MINIBOSS",
                "KING_MIDAS_MINIBOSS",
                "LAVA_BLAZE_SC",
                "LAVA_FLAME_SC",
                "LAVA_LEECH_SC",
                "LAVA_PIGMAN_SC",
                "LAZARUS_RIFT_NPC",
                "LEECH_SUPREME_MINIBOSS",
                "LIVID_BOSS",
                "LORD_JAWBUS_SC",
                "MADAME_ELEANOR_Q_GOLDSWORTH_II_RIFT_NPC",
                "MADAME_ELEANOR_Q_GOLDSWORTH_IX_RIFT_NPC",
                "MADAME_ELEANOR_Q_GOLDSWORTH_I_RIFT_NPC",
                "MADAME_ELEANOR_Q_GOLDSWORTH_VII_RIFT_NPC",
                "MADAME_ELEANOR_Q_GOLDSWORTH_V_RIFT_NPC",
                "MADAME_ELEANOR_Q_GOLDSWORTH_X_RIFT_NPC",
                "MADDOX_THE_SLAYER_RIFT_NPC",
                "MAGE_OUTLAW_MINIBOSS",
                "MAGMA_CUBE_BOSS",
                "MAGMA_SLUG_SC",
                "MARINA_MAYOR_MONSTER",
                "MASTER_TACTICIAN_FINK_RIFT_NPC",
                "MAYOR_JERRY_BLUE_MONSTER",
                "MAYOR_JERRY_GOLDEN_MONSTER",
                "MAYOR_JERRY_GREEN_MONSTER",
                "MAYOR_JERRY_PURPLE_MONSTER",
                "MITHRIL_GRUBBER_SC",
                "MOLE_RIFT_NPC",
                "MOOGMA_SC",
                "MOTES_GRUBBER_RIFT_NPC",
                "MUTANT_TARANTULA_MINIBOSS",
                "NECRON_BOSS",
                "NENE_RIFT_NPC",
                "NIGHTMARE_SC",
                "NIGHT_SQUID_SC",
                "NURSE_SHARK_SC",
                "NUTCRACKER_SC",
                "OASIS_RABBIT_SC",
                "OASIS_SHEEP_SC",
                "OLD_ELECTION_BOX_RIFT_NPC",
                "OLD_ENDER_DRAGON_BOSS",
                "OLD_TIMER_RIFT_NPC",
                "PACK_ENFORCER_MINIBOSS",
                "PAUL_MAYOR_MONSTER",
                "PEST_BEETLE_MONSTER",
                "PEST_CRICKET_MONSTER",
                "PEST_DRAGONFLY_MONSTER",
                "PEST_EARTHWORM_MONSTER",
                "PEST_FIELD_MOUSE_MONSTER",
                "PEST_FIREFLY_MONSTER",
                "PEST_FLY_MONSTER",
                "PEST_LOCUST_MONSTER",
                "PEST_MITE_MONSTER",
                "PEST_MOSQUITO_MONSTER",
                "PEST_MOTH_MONSTER",
                "PEST_PRAYING_MANTIS_MONSTER",
                "PEST_RAT_MONSTER",
                "PEST_SLUG_MONSTER",
                "PHANTOM_FISHER_SC",
                "PHASER_RIFT_NPC",
                "PLHLEGBLAST_SC",
                "PLUMBER_JOE_RIFT_NPC",
                "POISONED_WATER_WORM_SC",
                "POND_SQUID_SC",
                "PORHTAL_RIFT_NPC",
                "PROFESSOR_BOSS",
                "PROTECTOR_ENDER_DRAGON_BOSS",
                "PROTESTER_CREED_RIFT_NPC",
                "PROTESTER_DUST_RIFT_NPC",
                "PROTESTER_FRANKIE_RIFT_NPC",
                "PROTESTER_HARRIETTE_RIFT_NPC",
                "PROTESTER_SOMA_RIFT_NPC",
                "PROTESTER_STAIN_RIFT_NPC",
                "PROTESTER_VIOLETTA_RIFT_NPC",
                "PYROCLASTIC_WORM_SC",
                "RAGNAROK_SC",
                "REED_RIFT_NPC",
                "REINDRAKE_SC",
                "REVENANT_CHAMPION_MINIBOSS",
                "REVENANT_HORROR_1_BOSS",
                "REVENANT_HORROR_2_BOSS",
                "REVENANT_HORROR_3_BOSS",
                "REVENANT_HORROR_4_BOSS",
                "REVENANT_HORROR_5_BOSS",
                "REVENANT_SYCOPHANT_MINIBOSS",
                "RIDER_OF_THE_DEEP_SC",
                "RIFTSTALKER_BLOODFIEND_1_BOSS",
                "RIFTSTALKER_BLOODFIEND_2_BOSS",
                "RIFTSTALKER_BLOODFIEND_3_BOSS",
                "RIFTSTALKER_BLOODFIEND_4_BOSS",
                "RIFTSTALKER_BLOODFIEND_5_BOSS",
                "RIFT_WIZARD_TOWER_PORTAL",
                "ROGER_RIFT_NPC",
                "ROY_RIFT_NPC",
                "SADAN_BOSS",
                "SAD_JACQUELLE_RIFT_NPC",
                "SCARECROW_SC",
                "SCARF_BOSS",
                "SCORPIUS_SPECIAL_MAYOR_MONSTER",
                "SEA_ARCHER_SC",
                "SEA_EMPEROR_SC",
                "SEA_GUARDIAN_SC",
                "SEA_LEECH_SC",
                "SEA_WALKER_SC",
                "SEA_WITCH_SC",
                "SERAPHINE_RIFT_NPC",
                "SEYMOUR_RIFT_NPC",
                "SHADOW_ASSASSIN_MINIBOSS",
                "SHANIA_RIFT_NPC",
                "SHIFTED_RIFT_NPC",
                "SKYBLOCK_PEST",
                "SNAPPING_TURTLE_SC",
                "SORCERER_OKRON_RIFT_NPC",
                "STRONG_ENDER_DRAGON_BOSS",
                "SUPERIOR_ENDER_DRAGON_BOSS",
                "SUPERIOR_LOST_ADVENTURER_MINIBOSS",
                "SVEN_ALPHA_MINIBOSS",
                "SVEN_FOLLOWER_MINIBOSS",
                "SVEN_PACKMASTER_1_BOSS",
                "SVEN_PACKMASTER_2_BOSS",
                "SVEN_PACKMASTER_3_BOSS",
                "SVEN_PACKMASTER_4_BOSS",
                "TADGANG_FROG_SC",
                "TADGANG_SC",
                "TARANTULA_BEAST_MINIBOSS",
                "TARANTULA_BROODFATHER_1_BOSS",
                "TARANTULA_BROODFATHER_2_BOSS",
                "TARANTULA_BROODFATHER_3_BOSS",
                "TARANTULA_BROODFATHER_4_BOSS",
                "TARANTULA_BROODFATHER_5_BOSS",
                "TARANTULA_VERMIN_MINIBOSS",
                "TAURUS_SC",
                "TAYLOR_RIFT_NPC",
                "TEL_KAR_RIFT_NPC",
                "THORN_BOSS",
                "THUNDER_SC",
                "TIGER_SHARK_SC",
                "TITANOBOA_SC",
                "TRASH_GOBBLER_SC",
                "TTEMME_RD_RIFT_NPC",
                "TYBALT_RIFT_NPC",
                "UBIK_VON_NEUMANN_RIFT_NPC",
                "UNSTABLE_ENDER_DRAGON_BOSS",
                "UNSTABLE_LOST_ADVENTURER_MINIBOSS",
                "VOIDCRAZED_MANIAC_MINIBOSS",
                "VOIDGLOOM_SERAPH_1_BOSS",
                "VOIDGLOOM_SERAPH_2_BOSS",
                "VOIDGLOOM_SERAPH_3_BOSS",
                "VOIDGLOOM_SERAPH_4_BOSS",
                "VOIDLING_DEVOTEE_MINIBOSS",
                "VOIDLING_RADICAL_MINIBOSS",
                "VREIKE_RIFT_NPC",
                "WATER_HYDRA_SC",
                "WATER_WORM_SC",
                "WEIRD_WIZARD_RIFT_NPC",
                "WEREWOLF_SC",
                "WETWING_SC",
                "WIKI_TIKI_SC",
                "WISE_ENDER_DRAGON_BOSS",
                "YETI_SC",
                "YOSHUA_RIFT_NPC",
                "YOUNG_ENDER_DRAGON_BOSS",
                "YOUNG_LOST_ADVENTURER_MINIBOSS",
                "ZOMBIE_MINER_SC",
                "ARACHNES_BROOD_MONSTER",
                "AUTOMATON_MONSTER",
                "AUTONULL_MONSTER",
                "AXOLOTL_ANIMAL",
                "BAMBULEAF_PANDA_ANIMAL",
                "BARKING_WOLF_MONSTER",
                "BATTY_WITCH_MONSTER",
                "BAT_MONSTER",
                "BAT_PINATA_MONSTER",
                "BEZAL_MONSTER",
                "BIRRIES_MONSTER",
                "BLAZE_MONSTER",
                "BUTTERFLY_MONSTER",
                "CAVE_SPIDER_MONSTER",
                "CELLAR_SPIDER_MONSTER",
                "CHARGED_CREEPER_MONSTER",
                "CHICKEN_ANIMAL",
                "CHICKZILLA_MONSTER",
                "CHILLBLADE_MONSTER",
                "CHILLSHOT_MONSTER",
                "CINDERBAT_MONSTER",
                "COD_ANIMAL",
                "COW_ANIMAL",
                "CRAZY_WITCH_MONSTER",
                "CRYPT_DREADLORD_MONSTER",
                "CRYPT_GHOUL_MONSTER",
                "CRYPT_LURKER_MONSTER",
                "CRYPT_SOULEATER_MONSTER",
                "DASHER_SPIDER_MONSTER",
                "DEADGEHOG_MONSTER",
                "DIAMOND_GOBLIN_MONSTER",
                "DREADWING_MONSTER",
                "EMERALD_SLIME_MONSTER",
                "ENDERMAN_MONSTER",
                "ENDERMITE_MONSTER",
                "EXECUTIVE_SEBASTIAN_MONSTER",
                "EXECUTIVE_VIPER_MONSTER",
                "EXECUTIVE_WENDY_MONSTER",
                "FLAMING_SPIDER_MONSTER",
                "FLARE_MONSTER",
                "FLEDGLING_MONSTER",
                "FROG_ANIMAL",
                "FROZILLE_MONSTER",
                "GAIA_CONSTRUCT_MONSTER",
                "GHAST_MONSTER",
                "GHOST_MONSTER",
                "GLACITE_BOWMAN_MONSTER",
                "GLACITE_CAVER_MONSTER",
                "GLACITE_MAGE_MONSTER",
                "GLACITE_MUTT_MONSTER",
                "GOBLIN_MONSTER",
                "GOLDEN_GHOUL_MONSTER",
                "GOLDEN_GOBLIN_MONSTER",
                "GOLEM_MONSTER",
                "GRAVEL_SKELETON_MONSTER",
                "GRUNT_MONSTER",
                "HIDEONLEAF_MONSTER",
                "HOWLING_SPIRIT_MONSTER",
                "HYDROSPEAR_MONSTER",
                "ICE_WALKER_MONSTER",
                "JOYDIVE_ANIMAL",
                "KADA_KNIGHT_MONSTER",
                "KEY_GUARDIAN_MONSTER",
                "KING_MINOS_MONSTER",
                "LAGOON_LEECH_MONSTER",
                "LAPIS_ZOMBIE_MONSTER",
                "LARVA_MONSTER",
                "LONELY_SPIDER_MONSTER",
                "LUMISQUID_MONSTER",
                "MAGMA_CUBE_MONSTER",
                "MAGMA_CUBE_RIDER_MONSTER",
                "MATCHO_MONSTER",
                "MILLENIA_AGED_BLAZE_MONSTER",
                "MIMIC_MONSTER",
                "MINER_SKELETON_MONSTER",
                "MINER_ZOMBIE_MONSTER",
                "MINOS_CHAMPION_MONSTER",
                "MINOS_HUNTER_MONSTER",
                "MINOS_INQUISITOR_MONSTER",
                "MINOTAUR_MONSTER",
                "MOCHIBEAR_PANDA_ANIMAL",
                "MONSTER_EGG",
                "MONSTER_EGGS",
                "MUSHROOM_BULL_MONSTER",
                "MUSHROOM_COW_ANIMAL",
                "MUTATED_BLAZE_MONSTER",
                "NEST_ENDERMITE_MONSTER",
                "NOT_CHICKEN_MONSTER",
                "OBSIDIAN_DEFENDER_MONSTER",
                "OLD_WOLF_MONSTER",
                "PACK_SPIRIT_MONSTER",
                "PHANFLARE_MONSTER",
                "PHANPYRE_MONSTER",
                "PHANTOM_SPIRIT_MONSTER",
                "PIG_ANIMAL",
                "POWDER_GHAST_MONSTER",
                "PUFF_MONSTER",
                "RAIN_SLIME_MONSTER",
                "REDSTONE_PIGMAN_MONSTER",
                "SALMON_ANIMAL",
                "SCARED_SKELETON_MONSTER",
                "SCARY_JERRY_MONSTER",
                "SCATHA_MONSTER",
                "SCRIBE_MONSTER",
                "SEACURSE_MONSTER",
                "SHADOW_MONSTER",
                "SHEEP_ANIMAL",
                "SHELLWISE_ANIMAL",
                "SHY_MONSTER",
                "SIAMESE_LYNXES_MONSTER",
                "SILVERFISH_MONSTER",
                "SKELETON_GRUNT_MONSTER",
                "SKELETON_HORSE_MONSTER",
                "SKELETON_MASTER_MONSTER",
                "SKELETON_MONSTER",
                "SKELETON_SOLDIER_MONSTER",
                "SKELETOR_MONSTER",
                "SKELETOR_PRIME_MONSTER",
                "SLIME_MONSTER",
                "SLUDGE_MONSTER",
                "SMOLDERING_BLAZE_MONSTER",
                "SNEAKY_CREEPER_MONSTER",
                "SNIPER_MONSTER",
                "SOUL_OF_THE_ALPHA_MONSTER",
                "SPIDER_JOCKEY_MONSTER",
                "SPIDER_MONSTER",
                "SPIKE_PUFFERFISH_ANIMAL",
                "SPLATTER_MONSTER",
                "SPLITTER_SPIDER_MONSTER",
                "STAR_SENTRY_MONSTER",
                "STRIDERSURFER_MONSTER",
                "SUPER_ARCHER_MONSTER",
                "SUPER_TANK_ZOMBIE_MONSTER",
                "TANK_ZOMBIE_MONSTER",
                "TEMPORAL_PILLAR_MONSTER",
                "THRALL_MONSTER",
                "THYST_MONSTER",
                "TIDETOT_MONSTER",
                "TOXIC_RAIN_SLIME_MONSTER",
                "TREASURE_HOARDER_MONSTER",
                "TRICK_OR_TREATER_MONSTER",
                "UNDEAD_MONSTER",
                "UNDEAD_SKELETON_MONSTER",
                "VANQUISHER_MONSTER",
                "VOIDLING_EXTREMIST_MONSTER",
                "VOIDLING_FANATIC_MONSTER",
                "VOLT_MONSTER",
                "VORACIOUS_SPIDER_MONSTER",
                "WATCHER_MONSTER",
                "WEAVER_SPIDER_MONSTER",
                "WITCH_MONSTER",
                "WITHERMANCER_MONSTER",
                "WITHER_GOURD_MONSTER",
                "WITHER_SKELETON_MONSTER",
                "WITHER_SPECTRE_MONSTER",
                "WOLF_MONSTER",
                "WORM_MONSTER",
                "WRAITH_MONSTER",
                "YOG_MONSTER",
                "ZEALOT_BRUISER_MONSTER",
                "ZEALOT_MONSTER",
                "ZOMBIE_COMMANDER_MONSTER",
                "ZOMBIE_GRUNT_MONSTER",
                "ZOMBIE_KNIGHT_MONSTER",
                "ZOMBIE_MONSTER",
                "ZOMBIE_SOLDIER_MONSTER",
                "ZOMBIE_VILLAGER_MONSTER",
                "GOLEM_MINIBOSS",
                "SKYBLOCK_ENIGMA_SOUL",
                "SKYBLOCK_FLY",
                "SKYBLOCK_SILVERFISH",
                "SKYBLOCK_SPIDER",
                "AMALGAMATED_CRIMSONITE",
                "LAVA",
                "WATER",
                "ADVENTURER_NPC",
                "ADVENTURER_SAUL_NPC",
                "AGATHA_NPC",
                "AGNES_NPC",
                "ALAN_NPC",
                "ALBERT_NPC",
                "ALCHEMAGE_NPC",
                "ALCHEMIST_NPC",
                "ALCINA_NPC",
                "ALDA_NPC",
                "ALWIN_NPC",
                "AMAURY_NPC",
                "AMELIA_NPC",
                "ANDREW_NPC",
                "ANGLER_ANGUS_NPC",
                "ANITA_NPC",
                "AN_NPC",
                "ARANYA_NPC",
                "ARBADAK_NPC",
                "ARBA_NPC",
                "ARCHAEOLOGIST_NPC",
                "ARCH_NPC",
                "ARTHUR_NPC",
                "AVIAR_NPC",
                "AVORIUS_NPC",
                "BAKER_NPC",
                "BANKER_BROADJAW_NPC",
                "BARBARIAN_EMISSARY_NPC",
                "BARTENDER_NPC",
                "BARTER_NPC",
                "BEA_NPC",
                "BEDNOM_NPC",
                "BELANOR_NPC",
                "BESTIARY_NPC",
                "BETH_NPC",
                "BIBLIO_NPC",
                "BILLY_JOE_NPC",
                "BINGO_NPC",
                "BLACKSMITH_NPC",
                "BOBBY_JOE_NPC",
                "BOMIN_NPC",
                "BORIS_NPC",
                "BRAMASS_BEASTSLAYER_NPC",
                "BRIAN_NPC",
                "BROMM_NPC",
                "BRRASMASS_BEASTSLAYER_NPC",
                "BRUTO_NPC",
                "BRUUH_NPC",
                "BRYNMOR_NPC",
                "BUBU_NPC",
                "BUILDER_NPC",
                "BULVAR_NPC",
                "BYLMA_NPC",
                "CAPTAIN_BAHA_NPC",
                "CARNIVAL_COWBOY_NPC",
                "CARNIVAL_FISHERMAN_NPC",
                "CARNIVAL_LEADER_NPC",
                "CARNIVAL_PIRATEMAN_NPC",
                "CARPENTER_NPC",
                "CARROLYN_NPC",
                "CHANTELLE_NPC",
                "CHARLIE_NPC",
                "CHIEF_SCORN_NPC",
                "CHIHAI_NPC",
                "CHRISTOPHER_NPC",
                "CHUNK_NPC",
                "CLERK_SERAPHINE_NPC",
                "COLD_ENJOYER_NPC",
                "COLORE_NPC",
                "CORAL_NPC",
                "CORM_NPC",
                "CROESUS_NPC",
                "CURATOR_NPC",
                "CYNDARIN_NPC",
                "DALBREK_NPC",
                "DAMIA_NPC",
                "DAVID_HUNTERBOROUGH_NPC",
                "DAX_NPC",
                "DEAN_NPC",
                "DESPERATE_ENGINEER_NPC",
                "DIRT_GUY_NPC",
                "DOUG_NPC",
                "DRAKUU_NPC",
                "DR_STONE_NPC",
                "DUKE_NPC",
                "DULIN_NPC",
                "DUNCAN_NPC",
                "DUSK_NPC",
                "EDELIS_NPC",
                "EINARY_NPC",
                "ELISE_NPC",
                "ELIZABETH_NPC",
                "ELLE_NPC",
                "ELMAR_NPC",
                "EMISSARY_BRAUM_NPC",
                "EMISSARY_CARLTON_NPC",
                "EMISSARY_CEANNA_NPC",
                "EMISSARY_ELIZA_NPC",
                "EMISSARY_FRAISER_NPC",
                "EMISSARY_LILITH_NPC",
                "EMISSARY_LISSANDRA_NPC",
                "EMISSARY_SISKO_NPC",
                "EMISSARY_WILSON_NPC",
                "ERIHANN_NPC",
                "EZEKIEL_NPC",
                "FAIRYLOSOPHER_NPC",
                "FANN_NPC",
                "FARMER_JON_NPC",
                "FARMER_NPC",
                "FARMER_RIGBY_NPC",
                "FARMHAND_NPC",
                "FARM_MERCHANT_NPC",
                "FEAR_MONGERER_NPC",
                "FELIX_NPC",
                "FETCHUR_NPC",
                "FISHERMAN_GERALD_NPC",
                "FISHERMAN_NPC",
                "FISHERWOMAN_ENID_NPC",
                "FISHING_MERCHANT_NPC",
                "FISH_MERCHANT_NPC",
                "FORGE_FOREMAN_NPC",
                "FOSSIL_EXCAVATOR_NPC",
                "FRAGILIS_NPC",
                "FRED_NPC",
                "FRIENDLY_HIKER_NPC",
                "FROSTY_NPC",
                "FROZEN_ALEX_NPC",
                "GARY_NPC",
                "GAVIN_NPC",
                "GEMMA_NPC",
                "GEONATHAN_GREATFORGE_NPC",
                "GEORGE_NPC",
                "GEO_NPC",
                "GERALD_NPC",
                "GIMLEY_NPC",
                "GLADIATOR_NPC",
                "GNYL_NPC",
                "GOLDEN_DRAGON_EGG_NPC",
                "GOLD_FORGER_NPC",
                "GRANDMA_WOLF_NPC",
                "GREGORY_NPC",
                "GRELIUS_NPC",
                "GRIS_NPC",
                "GROG_NPC",
                "GRUMBLEFOOT_NPC",
                "GUARD_GORNUM_NPC",
                "GUBER_NPC",
                "GULLIVER_NPC",
                "GUSTAVE_NPC",
                "GUY_NPC",
                "GWENDOLYN_NPC",
                "GWYNNIE_NPC",
                "HATTIE_NPC",
                "HAYMITCH_NPC",
                "HENDRICK_NPC",
                "HILDA_NPC",
                "HINA_NPC",
                "HOOTIE_NPC",
                "HOPPITY_NPC",
                "HORNUM_NPC",
                "HUB_SELECTOR_NPC",
                "HUNGRY_HIKER_NPC",
                "HUNTER_AVA_NPC",
                "IAN_NPC",
                "IGOR_NPC",
                "IGRUPAN_NPC",
                "IKE_NPC",
                "IRON_FORGER_NPC",
                "ISLAND_NPC",
                "IVAN_NPC",
                "IVY_NPC",
                "JACK_NPC",
                "JACOBUS_NPC",
                "JACOB_NPC",
                "JADE_DRAGON_NPC",
                "JAEGER_NPC",
                "JAKE_NPC",
                "JAMIE_NPC",
                "JAX_NPC",
                "JIM_BOB_NPC",
                "JINE_NPC",
                "JOTRAELINE_GREATFORGE_NPC",
                "JOYFUL_VIKING_NPC",
                "JUNKER_JOEL_NPC",
                "KARIS_NPC",
                "KAT_NPC",
                "KAUS_NPC",
                "KERAN_NPC",
                "KHEHARAD_NPC",
                "KIARA_NPC",
                "KREVIUS_NPC",
                "KUTRAL_NPC",
                "KUUDRA_ARCHEOLOGIST_NPC",
                "KUUDRA_BELIEVER_NPC",
                "KUUDRA_GATEKEEPER_NPC",
                "KUUDRA_LOREMASTER_NPC",
                "KYSHA_NPC",
                "LAPIS_MINER_NPC",
                "LASEA_NPC",
                "LAZY_MINER_NPC",
                "LEO_NPC",
                "LIAM_NPC",
                "LIBRARIAN_NPC",
                "LIZ_NPC",
                "LONELY_PHILOSOPHER_NPC",
                "LONE_ADVENTURER_NPC",
                "LORAS_NPC",
                "LUCIUS_NPC",
                "LUDLETH_NPC",
                "LUKAS_THE_AQUARIST_NPC",
                "LUMBER_JACK_NPC",
                "LUMBER_MERCHANT_NPC",
                "LUMINA_NPC",
                "LYNN_NPC",
                "LYS_NPC",
                "MADAME_ELEANOR_Q_GOLDSWORTH_III_NPC",
                "MADDOX_THE_SLAYER_NPC",
                "MAD_REDSTONE_ENGINEER_NPC",
                "MAGE_EMISSARY_NPC",
                "MALIK_NPC",
                "MARCO_NPC",
                "MARIGOLD_NPC",
                "MARTHOS_NPC",
                "MASON_NPC",
                "MASTER_TACTICIAN_FUNK_NPC",
                "MASTER_TACTICIAN_NPC",
                "MASTER_TAO_NPC",
                "MATHS_ENJOYER_NPC",
                "MAXWELL_NPC",
                "MAZAKALA_NPC",
                "MELANCHOLIC_VIKING_NPC",
                "MELODY_NPC",
                "MICHAEL_NPC",
                "MINE_MERCHANT_NPC",
                "MINIKLOON_NPC",
                "MOBY_NPC",
                "MOLLIM_NPC",
                "MUSHROOM_GUY_NPC",
                "NALL_NPC",
                "NEMO_NPC",
                "NICOLE_NPC",
                "ODAWA_NPC",
                "ODEN_NPC",
                "ODEXAR_NPC",
                "ODGER_NPC",
                "OFFEA_NPC",
                "OLD_MAN_GARRY_NPC",
                "OLD_SHAMAN_NYKO_NPC",
                "OPHELIA_NPC",
                "ORINGO_NPC",
                "OZANNE_NPC",
                "PABLO_NPC",
                "PAM_NPC",
                "PAT_NPC",
                "PEARL_DEALER_NPC",
                "PESTHUNTER_PHILLIP_NPC",
                "PIG_SHOP_NPC",
                "PLENK_NPC",
                "PLUMBER_JOE_NPC",
                "POMTAIR_NPC",
                "PORC_NPC",
                "POUNCE_NPC",
                "PRIE_NPC",
                "PUZZLER_NPC",
                "QUEEN_MISMYLA_NPC",
                "QUEEN_NYX_NPC",
                "REDSTONE_MINER_NPC",
                "RHANORA_NPC",
                "RHYS_NPC",
                "RICHARD_NPC",
                "RICK_NPC",
                "RODDY_NPC",
                "ROLLIM_NPC",
                "RORNORA_NPC",
                "ROSEMARY_NPC",
                "ROSETTA_NPC",
                "ROYAL_RESIDENT_NEIGHBOR_NPC",
                "ROYAL_RESIDENT_NPC",
                "ROYAL_RESIDENT_SNOOTY_NPC",
                "RULENOR_NPC",
                "RUSTY_NPC",
                "RYAN_NPC",
                "RYU_NPC",
                "SALESMAN_NPC",
                "SALVAGE_OLD_ATTRIBUTES_NPC",
                "SARGWYN_NPC",
                "SAWYER_NPC",
                "SCOOP_NPC",
                "SCOUT_PLINIUS_NPC",
                "SCOUT_SCARDIUS_NPC",
                "SEFFEA_NPC",
                "SELENAR_NPC",
                "SEYMOUR_NPC",
                "SHAGGY_NPC",
                "SHENS_AGENT_NPC",
                "SHEPHERD_NPC",
                "SHERRY_NPC",
                "SHIFTY_NPC",
                "SILNAR_NPC",
                "SIRIH_NPC",
                "SIRIUS_NPC",
                "SKYBLOCK_ANIMATION_NPC",
                "SKYMART_NPC",
                "SMITHMONGER_NPC",
                "SPIDER_TAMER_NPC",
                "STELLA_NPC",
                "STRUX_NPC",
                "ST_JERRY_NPC",
                "SUN_GECKO_ESSENCE_SHOP_NPC",
                "SUUS_NPC",
                "TALBOT_NPC",
                "TALIA_NPC",
                "TAL_KER_NPC",
                "TAMMY_NPC",
                "TARWEN_NPC",
                "TAYLOR_NPC",
                "TEDDY_NPC",
                "TERRY_NPC",
                "THE_HANDLER_NPC",
                "TIA_THE_FAIRY_NPC",
                "TOMIOKA_NPC",
                "TOM_NPC",
                "TONY_SHOP_NPC",
                "TREASURE_HUNTER_NPC",
                "TREVOR_NPC",
                "TRUU_NPC",
                "TYASHOI_ALCHEMIST_NPC",
                "TYZZO_NPC",
                "UDEL_NPC",
                "UDIUM_NPC",
                "ULYN_NPC",
                "VAERI_NPC",
                "VANESSA_NPC",
                "VANGUARD_NPC",
                "VARGUL_NPC",
                "VELYNA_NPC",
                "VEX_NPC",
                "VINCENT_NPC",
                "VULCAN_NPC",
                "WALTER_NPC",
                "WEAPONSMITH_NPC",
                "WINDMILL_OPERATOR_NPC",
                "WINONA_NPC",
                "WIZARDS_ASSISTANT_NPC",
                "WIZARD_NPC",
                "WOOL_WEAVER_NPC",
                "YOINK_NPC",
                "ZARINA_NPC",
                "ZIRI_NPC",
                "ZODD_NPC",
                "ZOG_NPC"
              ]
            }
            """;

    /**
     * Returns true if the internal SkyBlock name should be excluded from tracking.
     * Only exact blacklist matches are used — no partial token matching, so there
     * are no accidental blacklistings.
     * IDs with a ';' suffix are also matched by the part before the first ';'.
     */
    public static boolean isBlacklisted(String internalName) {
        // Upper-cases with Locale.ROOT to match loadBlacklist, which stores every entry
        // upper-cased, so the check ignores letter case.
        String upper = internalName.toUpperCase(Locale.ROOT);
        if (BLACKLIST_EXACT.contains(upper)) return true;
        // For suffixed IDs the part before the first semicolon is tried as well, so an entry X
        // blocks X;1, X;2 and so on; getDisplayName splits at the last semicolon instead, so for
        // A;B;3 this checks A while the display logic uses A;B.
        if (upper.contains(";")) {
            String base = upper.substring(0, upper.indexOf(';'));
            if (BLACKLIST_EXACT.contains(base)) return true;
        }
        return false;
    }

    // ── Item recording ───────────────────────────────────────────────────────

    /**
     * Returns true if this item was newly added (was not previously obtained).
     * Silently skips blacklisted items.
     */
    public static boolean recordItem(String internalName) {
        // Blacklisted IDs never reach either set, and the false result looks the same to callers
        // as an item that was already obtained.
        if (isBlacklisted(internalName)) return false;
        // Also added to the catalogue, so items missing from the repository still appear in
        // getAllItems once picked up.
        ALL_ITEMS.add(internalName);
        // Set.add returns false for a repeat, which keeps the first date and avoids rewriting the
        // file for items already held.
        boolean isNew = OBTAINED.add(internalName);
        if (isNew) {
            OBTAINED_DATES.put(internalName, LocalDateTime.now().format(DATE_FMT));
            // Rewrites the whole save file for each new item; if no save file has been chosen yet,
            // save returns at once and the item is kept in memory only.
            save();
        }
        return isNew;
    }

    // ── Profile switching ────────────────────────────────────────────────────

    public static void setProfileId(String profileId) {
        // Null or blank IDs are ignored and leave the gate as it was.
        if (profileId == null || profileId.isBlank()) return;
        // Same profile as the one loaded, for example after reconnecting: nothing is saved or
        // reloaded, only the gate reopens.
        if (profileId.equals(currentProfileId)) { profileReady = true; return; }

        // The outgoing profile is saved and backed up while OBTAINED, saveFile and
        // currentProfileId still describe it; clearing first would write an empty map over the old
        // file and skip the backup, because writeBackup returns on an empty OBTAINED.
        save();
        writeBackup("profile-switch");

        // ALL_ITEMS is not touched, so the catalogue keeps items from the outgoing profile.
        OBTAINED.clear();
        OBTAINED_DATES.clear();
        // Restarts the hourly count so the first timed backup of the new profile comes a full
        // interval after loading.
        backupTickCounter = 0;
        currentProfileId  = profileId;

        Path profilesDir = FabricLoader.getInstance().getGameDir().resolve("itemtracker").resolve("profiles");
        // Makes sure the folder exists; a new profile has no file yet, so loadFromFile returns
        // with empty sets and the file is first created by save when recordItem adds an item.
        profilesDir.toFile().mkdirs();
        saveFile = profilesDir.resolve(profileId + ".json").toFile();
        loadFromFile(saveFile);
        // Backup of the freshly loaded data, skipped when the profile has nothing obtained yet.
        writeBackup("on-load");
        // The gate opens only once the new profile's data is in place.
        profileReady = true;
        System.out.println("[ItemTracker] Switched to profile: " + profileId + " | " + OBTAINED.size() + " items loaded.");
    }

    // ── Firmament repo loader ────────────────────────────────────────────────

    public static void loadFromFirmamentRepo() {
        // Returns quietly when no repository folder is found; the catalogue then grows only
        // through loaded profiles and recorded items.
        Path itemsDir = findFirmamentItemsDir();
        if (itemsDir == null) return;

        int loaded = 0, skipped = 0;
        // Files.list reads only the top level of the items folder and holds an open directory
        // handle, hence the try-with-resources.
        try (Stream<Path> files = Files.list(itemsDir)) {
            // The method reference turns the stream into an Iterable so an ordinary loop with
            // continue can walk it; each file is handled once.
            for (Path file : (Iterable<Path>) files::iterator) {
                if (!file.toString().endsWith(".json")) continue;
                try (Reader r = new InputStreamReader(new FileInputStream(file.toFile()), StandardCharsets.UTF_8)) {
                    // Parsed into a raw map; a file whose top level is not a JSON object makes
                    // Gson throw, and the inner catch logs it and moves on.
                    Map<String, Object> obj = GSON.fromJson(r, Map.class);
                    // An empty file parses to null and is skipped without a message.
                    if (obj == null) continue;

                    // A non-string internalname makes this cast throw ClassCastException, which
                    // the inner catch logs like any other bad file.
                    String internalName = (String) obj.get("internalname");
                    // Missing or blank IDs skip the file; the rest are trimmed so surrounding
                    // spaces do not produce a second catalogue entry for the same item.
                    if (internalName == null || internalName.isBlank()) continue;
                    internalName = internalName.trim();

                    // Skip blacklisted items entirely — don't load them at all
                    if (isBlacklisted(internalName)) continue;

                    String rawDisplay = (String) obj.get("displayname");
                    // Formatting codes are stripped from the display name; when it is missing or
                    // blank the internal ID stands in as its own name.
                    String displayName = (rawDisplay != null && !rawDisplay.isBlank()) ? stripFormatting(rawDisplay) : internalName;

                    // Skip the "Max Enchanted Book" entry
                    if (displayName.equalsIgnoreCase("Max Enchanted Book")) continue;

                    // A later file with the same internal ID replaces the earlier display name,
                    // while the counters below count it as already known.
                    INTERNAL_TO_DISPLAY.put(internalName, displayName);

                    // loaded counts IDs new to the catalogue; skipped counts IDs already present,
                    // whether from an earlier file or from items recorded or loaded before this
                    // scan.
                    if (ALL_ITEMS.add(internalName)) loaded++;
                    else skipped++;
                } catch (Exception e) {
                    // Per-file errors are logged and the scan goes on with the next file, so one
                    // bad entry does not stop the rest from loading.
                    System.err.println("[ItemTracker] Skipped file " + file.getFileName() + ": " + e.getMessage());
                }
            }
        } catch (Exception e) {
            // A failure while listing ends the scan without the summary line, but entries added
            // before it stay in the catalogue and the name map.
            System.err.println("[ItemTracker] Failed to scan Firmament repo: " + e.getMessage());
            return;
        }
        // The total includes items that were already in the catalogue before the scan, such as
        // those from a loaded profile.
        System.out.println("[ItemTracker] Loaded " + loaded + " new items from Firmament repo (" + skipped + " already known). Total: " + ALL_ITEMS.size());
    }

    private static String stripFormatting(String s) {
        // Removes each section sign followed by one formatting character, a digit, a to f, k to o
        // or r in either case, and trims the result, so §6Golden §lTooth becomes Golden Tooth; a
        // section sign followed by any other character is left in place.
        return s.replaceAll("§[0-9a-fk-orA-FK-OR]", "").trim();
    }

    private static Path findFirmamentItemsDir() {
        // Starts from the absolute, normalised game folder so getParent walks real parent folders
        // instead of running out at the start of a relative path.
        Path gameDir = FabricLoader.getInstance().getGameDir().toAbsolutePath().normalize();
        List<Path> roots = new ArrayList<>();
        // Search the game dir and up to three of its parents
        int i = 0;
        // Collects the game folder and at most three ancestors, fewer if the filesystem root is
        // reached: for /a/b/c/d the roots are /a/b/c/d, /a/b/c, /a/b and /a.
        for (Path walk = gameDir; i < 4 && walk != null; walk = walk.getParent(), i++) roots.add(walk);
        // Nearest folder first, so a repository next to the game folder wins over one further up.
        for (Path root : roots) {
            Path candidate = root.resolve(".firmament").resolve("repo-extracted").resolve("items");
            if (candidate.toFile().isDirectory()) {
                System.out.println("[ItemTracker] Found Firmament repo at: " + candidate);
                return candidate;
            }
        }
        // Returning null tells the loader to skip the scan rather than treat it as an error.
        System.out.println("[ItemTracker] Firmament repo not found. Searched from: " + gameDir);
        System.out.println("[ItemTracker] Item list will only populate as you pick up items.");
        return null;
    }

    // ── Load / save ──────────────────────────────────────────────────────────

    private static void loadBlacklist() {
        Path file = FabricLoader.getInstance().getGameDir().resolve("itemtracker").resolve("blacklist.json");
        // Creates the itemtracker folder when it is missing so the default file below can be
        // written.
        file.toFile().getParentFile().mkdirs();
        // Only a missing file is replaced by the default list; an existing, possibly edited file
        // is never overwritten here, so later additions to the default list do not reach it.
        if (!file.toFile().exists()) {
            // Files.writeString writes UTF-8, matching the charset of the reader below.
            try { Files.writeString(file, BLACKLIST_DEFAULT_JSON); }
            catch (Exception e) { System.err.println("[ItemTracker] Could not create blacklist file: " + e.getMessage()); }
        }
        // Cleared before reading so a reload replaces the set instead of adding to it; if the read
        // then fails, the set stays empty and nothing is blacklisted.
        BLACKLIST_EXACT.clear();
        try (Reader r = new InputStreamReader(new FileInputStream(file.toFile()), StandardCharsets.UTF_8)) {
            Map<String, Object> root = GSON.fromJson(r, Map.class);
            if (root != null) {
                // Only the exact array is read; the top-level _comment keys are ignored simply
                // because they are never looked up.
                Object exactObj = root.get("exact");
                if (exactObj instanceof List<?> list) {
                    for (Object o : list) {
                        if (o instanceof String s) {
                            String upper = s.trim().toUpperCase(Locale.ROOT);
                            // Entries are trimmed and upper-cased to match isBlacklisted; strings
                            // in the list starting with _comment in any case count as notes and
                            // are skipped, non-string entries are ignored, and duplicates collapse
                            // in the set, so the logged count can be lower than the number of
                            // listed lines.
                            if (!upper.startsWith("_COMMENT")) BLACKLIST_EXACT.add(upper);
                        }
                    }
                }
            }
        } catch (Exception e) { System.err.println("[ItemTracker] Could not read blacklist file: " + e.getMessage()); }
        System.out.println("[ItemTracker] Blacklist loaded: " + BLACKLIST_EXACT.size() + " exact entries.");
    }

    /**
     * Prepares folders and the blacklist only; no profile is loaded here, so saveFile stays null
     * until setProfileId or unlockProfileReady runs.
     */
    public static void load() {
        Path dir = FabricLoader.getInstance().getGameDir().resolve("itemtracker");
        dir.toFile().mkdirs();
        dir.resolve("profiles").toFile().mkdirs();
        // The backups folder is created here as well as by writeBackup before each write.
        dir.resolve("profiles").resolve("backups").toFile().mkdirs();
        loadBlacklist();
    }

    /** Loads profile data from a file into OBTAINED/OBTAINED_DATES. Handles both old and new save formats. */
    private static void loadFromFile(File file) {
        // A missing file is the normal case for a new profile and leaves the sets untouched;
        // callers clear them beforehand because this method only adds.
        if (file == null || !file.exists()) return;
        try (Reader r = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            Map<String, Object> raw = GSON.fromJson(r, Map.class);
            if (raw == null) return;

            // Detect old format: has an "obtained" or "obtainedDates" key
            if (raw.containsKey("obtained") || raw.containsKey("obtainedDates")) {
                Object obtainedObj = raw.get("obtained");
                // Non-string entries in the list or the map are skipped silently.
                if (obtainedObj instanceof List<?> list)
                    for (Object o : list) if (o instanceof String s) OBTAINED.add(s);
                Object datesObj = raw.get("obtainedDates");
                if (datesObj instanceof Map<?, ?> map)
                    for (Map.Entry<?, ?> e : map.entrySet())
                        if (e.getKey() instanceof String k && e.getValue() instanceof String v)
                            OBTAINED_DATES.put(k, v);
                // save in new format immediately so the old format is gone
                System.out.println("[ItemTracker] Migrating save file to new paired format.");
                // Rewrites saveFile, which both callers set to this same file before loading, in
                // the flat layout: only IDs from the obtained list are written, dates with no
                // matching ID are dropped, and listed IDs without a date are written as unknown.
                save();
            } else {
                // New format: flat map of { itemName: dateString }
                for (Map.Entry<String, Object> e : raw.entrySet()) {
                    String key = e.getKey();
                    // Keys starting with an underscore are treated as notes, so an item ID
                    // beginning with an underscore would not be loaded.
                    if (key.startsWith("_")) continue; // skip underscore-prefixed keys
                    // Values that are not strings, such as numbers or nested objects, are skipped,
                    // so an entry counts as obtained only when it carries a date string.
                    if (!(e.getValue() instanceof String date)) continue;
                    OBTAINED.add(key);
                    OBTAINED_DATES.put(key, date);
                }
            }

            // Keeps the catalogue a superset of what this profile has obtained, even for items
            // absent from the repository.
            ALL_ITEMS.addAll(OBTAINED);
        } catch (Exception e) {
            // Unreadable or malformed JSON is logged and the file is left as it was; a parse error
            // happens before anything is added, so the profile starts empty in memory.
            System.err.println("[ItemTracker] Failed to load from " + file + ": " + e.getMessage());
        }
    }

    // ── Backups ──────────────────────────────────────────────────────────────

    /**
     * Counts ticks and fires a backup once {@link #BACKUP_INTERVAL_TICKS}
     * have elapsed since the last one (or since the profile was loaded).
     */
    public static void tickBackup() {
        // No counting happens while no profile is ready, so time spent waiting for a profile ID
        // does not count toward the interval.
        if (!profileReady || saveFile == null || currentProfileId == null) return;
        backupTickCounter++;
        // The backup fires on the call that brings the count to the interval, and the count then
        // restarts from zero, so timed backups are evenly spaced in calls.
        if (backupTickCounter >= BACKUP_INTERVAL_TICKS) {
            backupTickCounter = 0;
            writeBackup("hourly");
        }
    }

    /**
     * Writes a timestamped backup to {@code profiles/backups/<profileId>_<timestamp>.json}
     * in the new paired format. Caps the number of backups per profile at {@link #MAX_BACKUPS}
     * by deleting the oldest when the limit is reached.
     */
    private static void writeBackup(String reason) {
        // A profile with nothing obtained is not backed up, so loading or leaving an empty profile
        // writes no file.
        if (currentProfileId == null || saveFile == null || OBTAINED.isEmpty()) return;
        try {
            Path backupDir = FabricLoader.getInstance().getGameDir()
                    .resolve("itemtracker").resolve("profiles").resolve("backups");
            // Created on each call so a folder removed while the game runs is recreated before
            // writing.
            backupDir.toFile().mkdirs();

            // ── Prune old files for this profile ─────────────────────────────
            String prefix = currentProfileId + "_";
            // Counts only this profile's backups, matched by name prefix, the profile ID plus an
            // underscore, and the .json suffix.
            File[] existing = backupDir.toFile().listFiles(
                    (d, name) -> name.startsWith(prefix) && name.endsWith(".json")
            );
            // Only one file is removed per call, so the count is held at the limit rather than
            // brought below it.
            if (existing != null && existing.length >= MAX_BACKUPS) {
                // Oldest is judged by modification time, not by the timestamp in the file name.
                Arrays.sort(existing, Comparator.comparingLong(File::lastModified));
                // A failed delete is only logged, and the new backup is still written.
                boolean deleted = existing[0].delete();
                if (!deleted) System.err.println("[ItemTracker] Could not delete oldest backup: " + existing[0].getName());
            }

            // ── Write new backup ──────────────────────────────────────────────
            String timestamp   = LocalDateTime.now().format(BACKUP_FMT);
            Path   backupFile  = backupDir.resolve(prefix + timestamp + ".json");
            Map<String, String> paired = new LinkedHashMap<>();
            // Same flat layout as save, in OBTAINED order with unknown for items lacking a date,
            // so a backup has the layout loadFromFile reads.
            for (String name : OBTAINED) paired.put(name, OBTAINED_DATES.getOrDefault(name, "unknown"));
            // UTF-8 is named explicitly for every read and write here, so the files do not depend
            // on the platform's default charset.
            try (Writer w = new OutputStreamWriter(new FileOutputStream(backupFile.toFile()), StandardCharsets.UTF_8)) {
                GSON.toJson(paired, w);
            }
            System.out.println("[ItemTracker] Backup written (" + reason + "): " + backupFile.getFileName() + " | " + OBTAINED.size() + " items.");
        } catch (Exception e) {
            // Any I/O failure is logged and not rethrown, so a failed backup does not stop a
            // profile switch or a tick.
            System.err.println("[ItemTracker] Failed to write backup: " + e.getMessage());
        }
    }

    public static void save() {
        // Without a chosen file nothing is written, which is the case before any profile has been
        // set.
        if (saveFile == null) return;
        // FileOutputStream truncates the file on opening, so the whole profile is rewritten on
        // every call, and an empty OBTAINED writes an empty JSON object.
        try (Writer w = new OutputStreamWriter(new FileOutputStream(saveFile), StandardCharsets.UTF_8)) {
            Map<String, String> paired = new LinkedHashMap<>();
            // Each obtained ID maps to its date text, or unknown when none is recorded; this is
            // the flat layout that loadFromFile reads back.
            for (String name : OBTAINED) paired.put(name, OBTAINED_DATES.getOrDefault(name, "unknown"));
            GSON.toJson(paired, w);
        } catch (Exception e) {
            System.err.println("[ItemTracker] Failed to save: " + e.getMessage());
        }
    }
}
